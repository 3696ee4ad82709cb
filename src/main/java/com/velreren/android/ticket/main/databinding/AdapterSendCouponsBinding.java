/*
 * Binds a layout holding title, tip and price text views inside right-hand and price containers.
 * The constructor resolves each view once from its slot and exposes it as a field. With no binding
 * variables, the dirty-flag methods only record that a rebind is pending, and executeBindings just
 * clears that flag.
 */
package com.velreren.android.ticket.main.databinding;

import android.view.View;

import com.velreren.android.ticket.R;

public  class AdapterSendCouponsBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids map to slots 1 to 6; slot 0 is the root RelativeLayout, which has no entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.adapter_send_coupons_tv_title, 1);
        sViewsWithIds.put(R.id.adapter_send_coupons_tv_tip, 2);
        sViewsWithIds.put(R.id.adapter_send_coupons_layout_right, 3);
        sViewsWithIds.put(R.id.adapter_send_coupons_layout_price, 4);
        sViewsWithIds.put(R.id.adapter_send_coupons_tv_price, 5);
        sViewsWithIds.put(R.id.adapter_send_coupons_tv_price_tip, 6);
    }
    // views
    public final android.widget.LinearLayout layoutPrice;
    public final android.widget.RelativeLayout layoutRight;
    public final android.widget.TextView tvPrice;
    public final android.widget.TextView tvPriceTip;
    public final android.widget.TextView tvTip;
    public final android.widget.TextView tvTitle;

    private final android.widget.RelativeLayout rootLayout;
    // runtime
    private long dirtyFlags = -1L;


    public AdapterSendCouponsBinding(android.databinding.DataBindingComponent bindingComponent,
                         View root) {
        super(bindingComponent, root, 0);
        // 7 slots: the root plus six views; a view missing from the inflated layout leaves its
        // field null.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.layoutPrice = (android.widget.LinearLayout) bindings[4];
        this.layoutRight = (android.widget.RelativeLayout) bindings[3];
        this.tvPrice = (android.widget.TextView) bindings[5];
        this.tvPriceTip = (android.widget.TextView) bindings[6];
        this.tvTip = (android.widget.TextView) bindings[2];
        this.tvTitle = (android.widget.TextView) bindings[1];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 stands for a full rebind; it stays set until the next binding pass
                // clears it.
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
        // Returns true for any id without storing anything, because there are no variables.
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
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Resetting to 0 makes hasPendingBindings false until invalidateAll runs again.
            this.dirtyFlags = 0;
        }
    }

}
