/*
 * Holds the views of a pop-up with an icon, a title, tip text, an OK text and a close image inside
 * a content layout, all exposed as fields. It binds no variables, so each rebind pass only clears
 * the dirty flag. Click handling and text come from code that holds the binding.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;

public class SigninPopBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Six child views are found by id at slots 1 to 6. The root is slot 0 and is not listed.
        sViewsWithIds.put(R.id.signin_pop_layout_content, 1);
        sViewsWithIds.put(R.id.signin_pop_iv1, 2);
        sViewsWithIds.put(R.id.signin_pop_title, 3);
        sViewsWithIds.put(R.id.signin_pop_tip, 4);
        sViewsWithIds.put(R.id.signin_pop_ok, 5);
        sViewsWithIds.put(R.id.signin_pop_iv_close, 6);
    }
    // views
    public final ImageView closeButton;
    public final ConstraintLayout contentLayout;
    public final ImageView iconImage;
    public final TextView okButton;
    private final RelativeLayout rootLayout;
    public final TextView tipText;
    public final TextView titleText;

    public SigninPopBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 slots, indices 0 to 6. The casts below must match the view type at each slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.closeButton = (ImageView) bindings[6];
        this.contentLayout = (ConstraintLayout) bindings[1];
        this.iconImage = (ImageView) bindings[2];
        this.okButton = (TextView) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root's tag is cleared. The id-mapped views keep theirs.
        this.rootLayout.setTag(null);
        this.tipText = (TextView) bindings[4];
        this.titleText = (TextView) bindings[3];
        // Records this binding on the root view, so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }
    private long dirtyFlags = -1l;
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 1 is used. It is set here and cleared by executeBindings.
            dirtyFlags = 1l;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, final Object variable)  {
            // Any id is reported as accepted and nothing is stored.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Nothing is written to the views. Clearing the flag ends the pass and makes
            // hasPendingBindings false.
            this.dirtyFlags = 0;
        }
    }
}
