/*
 * Holds typed references to the seventeen views of an order-refund layout, which mapBindings finds
 * once in the constructor using the id-to-slot table sViewsWithIds. The binding declares no
 * variables, and executeBindings writes nothing to the views. Its only state is the dirty-flag
 * word: invalidateAll sets it and executeBindings clears it, both under the object's lock. Callers
 * fill in the reason, count and price texts through the public view fields.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;

public class OrderRefundBinding extends ViewDataBinding {

    /**
     * Null because the layout includes no other layouts, so mapBindings has no include slots to
     * fill.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the ids
     * take slots 1 to 16 and the constructor's array must have 17 entries.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.order_refund_activity_layout_not_support, 1);
        sViewsWithIds.put(R.id.order_refund_activity_tv_reason, 2);
        sViewsWithIds.put(R.id.order_refund_activity_tv_h5, 3);
        sViewsWithIds.put(R.id.order_refund_activity_tv_count, 4);
        sViewsWithIds.put(R.id.order_refund_activity_tv_refund_count, 5);
        sViewsWithIds.put(R.id.order_refund_activity_layout_order_price, 6);
        sViewsWithIds.put(R.id.order_refund_activity_tv_order_price, 7);
        sViewsWithIds.put(R.id.order_refund_activity_layout_service_price, 8);
        sViewsWithIds.put(R.id.order_refund_activity_tv_service_price_tip, 9);
        sViewsWithIds.put(R.id.order_refund_activity_tv_refund_tip_icon, 10);
        sViewsWithIds.put(R.id.order_refund_activity_tv_service_price, 11);
        sViewsWithIds.put(R.id.order_refund_activity_layout_refund_price, 12);
        sViewsWithIds.put(R.id.order_refund_activity_tv_refund_price, 13);
        sViewsWithIds.put(R.id.order_refund_activity_tv_refund_tip, 14);
        sViewsWithIds.put(R.id.order_refund_activity_layout_confirm, 15);
        sViewsWithIds.put(R.id.order_refund_activity_tv_confirm, 16);
    }

    public final RelativeLayout layoutConfirm;
    public final LinearLayout layoutNotSupport;
    public final RelativeLayout layoutOrderPrice;
    public final RelativeLayout layoutRefundPrice;
    public final RelativeLayout layoutServicePrice;
    private final RelativeLayout mRootLayout;
    public final TicketBaseTextView tvConfirm;
    public final TextView tvCount;
    public final TextView tvH5;
    public final TextView tvOrderPrice;
    public final TextView tvReason;
    public final TextView tvRefundCount;
    public final TextView tvRefundPrice;
    public final TextView tvRefundTip;
    public final TextView tvRefundTipIcon;
    public final TextView tvServicePrice;
    public final TextView tvServicePriceTip;
    /**
     * Nonzero means a rebind is pending. It starts at -1, with every bit set, and invalidateAll
     * narrows it to 0x1, the only bit this binding uses.
     */
    private long mDirtyFlags = -1L;

    public OrderRefundBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Places each view found under root by its slot. For example,
        // order_refund_activity_tv_confirm maps to 16, so bindings[16] becomes the confirm text
        // view cast below. The count 17 covers slots 0 to 16.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.layoutConfirm = (RelativeLayout) bindings[15];
        this.layoutNotSupport = (LinearLayout) bindings[1];
        this.layoutOrderPrice = (RelativeLayout) bindings[6];
        this.layoutRefundPrice = (RelativeLayout) bindings[12];
        this.layoutServicePrice = (RelativeLayout) bindings[8];
        this.mRootLayout = (RelativeLayout) bindings[0];
        // The root sits in slot 0 and has no id entry; its tag is cleared once it has been found.
        this.mRootLayout.setTag(null);
        this.tvConfirm = (TicketBaseTextView) bindings[16];
        this.tvCount = (TextView) bindings[4];
        this.tvH5 = (TextView) bindings[3];
        this.tvOrderPrice = (TextView) bindings[7];
        this.tvReason = (TextView) bindings[2];
        this.tvRefundCount = (TextView) bindings[5];
        this.tvRefundPrice = (TextView) bindings[13];
        this.tvRefundTip = (TextView) bindings[14];
        this.tvRefundTipIcon = (TextView) bindings[10];
        this.tvServicePrice = (TextView) bindings[11];
        this.tvServicePriceTip = (TextView) bindings[9];
        // Stores this binding as the root view's tag so the binding can later be recovered from
        // the view.
        setRootTag(root);
        // Must come after every view field is assigned, because it marks the binding dirty and
        // schedules executeBindings through requestRebind.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, so any pending bits are replaced by the full-refresh bit before the
     * base class is asked to schedule a rebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that invalidateAll and executeBindings use, so a
        // flag set on another thread is seen.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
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
        // Takes and zeroes the flags in one locked step. A later invalidateAll sets fresh bits and
        // triggers another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
