/*
 * Resolves the two views of the invalid-coupons "no more" row into fields and stores a click
 * listener when one is passed under id 26. Neither the setter nor executeBindings applies a value
 * to a view; a binding pass only clears the pending flags.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;

public class CouponInvalidNoMoreItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.my_coupons_activity_invalid_no_more_item_tv_tips, 1);
    }

    public final RelativeLayout rootLayout;
    public final TicketBaseTextView tipsText;
    private View.OnClickListener clickListener;
    // bit 2: invalidate all
    private long mDirtyFlags = -1L;

    public CouponInvalidNoMoreItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the tagged root, and slot 1 is the tips text found by id through
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.tipsText = (TicketBaseTextView) bindings[1];
        setRootTag(root);
        // Sets bit 2, so hasPendingBindings reports true until the first pass runs.
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 26 is taken; any other id returns false.
        boolean variableSet = true;
        if (26 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(View.OnClickListener clickListener2) {
        // Stores the listener without setting a dirty bit or requesting a rebind.
        this.clickListener = clickListener2;
    }

    @Override
    protected void executeBindings() {
        // Resets mDirtyFlags to 0 under the lock and changes no view.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
