/*
 * Attaches a single click-listener variable to one text view in a layout that shows a person-count
 * text. setVariable or setClickListener stores the listener, sets dirty bit 1, notifies property
 * id 4 and requests a rebind. executeBindings then sets the listener on actionText. invalidateAll
 * instead sets bit 2, and the pass acts on either bit, so a full refresh also reapplies whatever
 * listener is current, null included.
 */
package com.velreren.android.ticket.showcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.view.CustomizedFontTextView;

public class ShowOrderConfirmationBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    /**
     * Only slots 2 and 3 come from ids. actionText at slot 1 is found by its binding tag, as is
     * the root at 0.
     */
    private static final SparseIntArray viewsWithIds;
    public final TextView actionText;
    private final LinearLayout mboundView0;
    public final CustomizedFontTextView personCountTv;
    public final LinearLayout personLinear;
    private View.OnClickListener mClickListener;
    /**
     * Bit 1 means the listener changed, bit 2 means invalidate all, and 0 means nothing is
     * pending.
     */
    private long mDirtyFlags;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(com.velreren.android.ticket.R.id.show_order_confirmation_purchase_person_count_tv, 2);
        viewsWithIds.put(com.velreren.android.ticket.R.id.show_order_confirmation_purchase_person_linear, 3);
    }

    public ShowOrderConfirmationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // All bits are set while the views are mapped; invalidateAll at the end narrows the value
        // to 2.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.actionText = (TextView) bindings[1];
        // actionText holds a binding expression, so it is located by tag like the root, and its
        // tag is cleared here.
        this.actionText.setTag(null);
        this.personCountTv = (CustomizedFontTextView) bindings[2];
        this.personLinear = (LinearLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            boolean pending;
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
        // 4 is the id this binding uses for its listener. Any other id returns false, telling the
        // caller the value was not applied.
        if (4 != variableId) {
            return false;
        }
        // A value that is not a View.OnClickListener throws ClassCastException at this cast.
        setClickListener((View.OnClickListener) variable);
        return true;
    }

    public void setClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            // The OR keeps an invalidate-all bit (2) that may already be pending.
            this.mDirtyFlags |= 1;
        }
        // Property listeners are told that variable 4 changed before the rebind is queued.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.mClickListener;
        // Mask 3 covers bits 1 and 2. For example, after setClickListener the flags are 1, and 1 &
        // 3 = 1, so the listener is set; with flags at 0 the view is left alone.
        if ((dirtyFlags & 3) != 0) {
            this.actionText.setOnClickListener(clickListener);
        }
    }
}
