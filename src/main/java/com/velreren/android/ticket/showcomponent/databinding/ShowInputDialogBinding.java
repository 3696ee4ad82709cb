/*
 * Gives callers direct, typed access to the views of a layout with a text field, a title, a tips
 * text, a submit view and a cancel image, and it has no data variables. The constructor finds the
 * root and the five views with ids in one mapBindings pass and keeps them in final fields. It then
 * calls invalidateAll so the framework schedules a first executeBindings. Since the layout has no
 * expressions, that pass only clears mDirtyFlags, and hasPendingBindings reports false until
 * invalidateAll runs again.
 */
package com.velreren.android.ticket.showcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;

public class ShowInputDialogBinding extends ViewDataBinding {
    private static final IncludedLayouts includes;
    /**
     * Maps each view id to a slot in the array that mapBindings returns. Slot 0 is the root, so
     * the five ids fill slots 1 to 5, and each cast in the constructor must match the view class
     * at its slot.
     */
    private static final SparseIntArray viewsWithIds;
    public final ImageView cancelImage;
    public final EditText editText;
    private final LinearLayout mboundView0;
    public final TextView submitBtn;
    public final TextView tipsView;
    public final TextView titleView;
    /**
     * Pending-change bits, guarded by this. invalidateAll sets the value to 1 and executeBindings
     * resets it to 0, and hasPendingBindings tests it against 0.
     */
    private long mDirtyFlags;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // The flags are cleared under the same lock that invalidateAll and hasPendingBindings
            // use, so none of them can see a partly written long.
            this.mDirtyFlags = 0;
        }
    }
    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.title_view, 1);
        viewsWithIds.put(R.id.cancel_action, 2);
        viewsWithIds.put(R.id.edit_text, 3);
        viewsWithIds.put(R.id.tips_view, 4);
        viewsWithIds.put(R.id.submit_btn, 5);
    }

    public ShowInputDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Six slots hold the root at 0 plus the five ids. Because includes is null, no nested
        // bindings are built.
        Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
        this.cancelImage = (ImageView) bindings[2];
        this.editText = (EditText) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root is found through its binding tag rather than by id, and that tag is cleared
        // once the field holds the view.
        this.mboundView0.setTag(null);
        this.submitBtn = (TextView) bindings[5];
        this.tipsView = (TextView) bindings[4];
        this.titleView = (TextView) bindings[1];
        setRootTag(root);
        // The constructor ends with the flags at 1, so a first executeBindings is scheduled even
        // though it sets nothing.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            boolean pending;
            // Any nonzero value counts as pending, including the -1 written at the top of the
            // constructor.
            if (this.mDirtyFlags != 0) {
                pending = true;
            } else {
                pending = false;
            }
            return pending;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
