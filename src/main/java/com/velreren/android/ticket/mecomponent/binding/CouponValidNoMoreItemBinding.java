/*
 * Binds the valid-coupons "no more" row. The constructor resolves its four views, setClickListener
 * sets bit 1 and requests a rebind, and executeBindings attaches the stored listener to
 * actionText. The flags are snapshotted and cleared under the instance lock. Because the
 * constructor calls invalidateAll, the first pass attaches the listener even if none was set, in
 * which case null is applied.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;

public class CouponValidNoMoreItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.my_coupons_activity_valid_no_more_item_tv_tips1, 2);
        sViewsWithIds.put(R.id.my_coupons_activity_valid_no_more_item_iv_tips2, 3);
    }

    public final TicketBaseImageView tipsImage;
    public final TicketBaseTextView actionText;
    private View.OnClickListener clickListener;
    public final LinearLayout rootLayout;
    public final TicketBaseTextView tipsText;
    // bit 1: click listener, bit 2: invalidate all
    private long mDirtyFlags = -1L;

    public CouponValidNoMoreItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 is the root and 1 is actionText, both found through layout tags, and 2 and
        // 3 are the tips text and image, found through sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.tipsImage = (TicketBaseImageView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.tipsText = (TicketBaseTextView) bindings[2];
        this.actionText = (TicketBaseTextView) bindings[1];
        this.actionText.setTag((Object) null);
        setRootTag(root);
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
        boolean variableSet = true;
        // Id 26 is the only variable taken; any other id returns false, and a value for 26 that is
        // not a listener fails the cast.
        if (26 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(View.OnClickListener clickListener2) {
        this.clickListener = clickListener2;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The snapshot and reset happen under one lock, so a listener set during the pass keeps
        // its bit for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener clickListener2 = this.clickListener;
        // Mask 3 covers the listener bit and invalidate-all. After the constructor the flags are
        // 2, and 2 & 3 is 2, so actionText receives the current listener, which may be null.
        if ((dirtyFlags & 3) != 0) {
            this.actionText.setOnClickListener(clickListener2);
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
