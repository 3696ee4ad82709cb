/*
 * Binds the send-coupons screen layout. The constructor finds six views by id plus the root once
 * and exposes them as fields. The layout declares no binding variables, so the dirty-flag cycle of
 * invalidateAll, hasPendingBindings and executeBindings only tracks whether a rebind is pending
 * and sets nothing on the views.
 */
package com.velreren.android.ticket.main.databinding;

import android.view.View;

import com.velreren.android.ticket.R;

public  class ActivitySendCouponsBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its slot in the bindings array; slot 0 is the root, which has no entry
        // here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_send_coupons_iv_head, 1);
        sViewsWithIds.put(R.id.activity_send_coupons_layout_content, 2);
        sViewsWithIds.put(R.id.activity_send_coupons_lv_content, 3);
        sViewsWithIds.put(R.id.activity_send_coupons_layout_bottom, 4);
        sViewsWithIds.put(R.id.activity_send_coupons_tv_btn, 5);
        sViewsWithIds.put(R.id.activity_send_coupons_iv_close, 6);
    }
    // views
    public final android.widget.ImageView closeImage;
    public final com.velreren.android.ticket.view.baseView.TicketBaseImageView headImage;
    public final android.widget.RelativeLayout bottomLayout;
    public final android.widget.RelativeLayout contentLayout;
    public final android.support.v7.widget.RecyclerView contentList;
    public final android.widget.TextView sendButton;

    private final android.widget.LinearLayout rootLayout;
    // runtime
    private long dirtyFlags = -1L;


    public ActivitySendCouponsBinding(android.databinding.DataBindingComponent bindingComponent,
                         View root) {
        super(bindingComponent, root, 0);
        // 7 slots: the root plus the six mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.closeImage = (android.widget.ImageView) bindings[6];
        this.headImage = (com.velreren.android.ticket.view.baseView.TicketBaseImageView) bindings[1];
        this.bottomLayout = (android.widget.RelativeLayout) bindings[4];
        this.contentLayout = (android.widget.RelativeLayout) bindings[2];
        this.contentList = (android.support.v7.widget.RecyclerView) bindings[3];
        this.sendButton = (android.widget.TextView) bindings[5];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // One bit 0x1 is enough since nothing is bound individually. It keeps
                // hasPendingBindings true until executeBindings runs.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Accepts any variable id and stores nothing, since the layout has no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Only clears the flags; with no expressions there is nothing else to apply.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

}
