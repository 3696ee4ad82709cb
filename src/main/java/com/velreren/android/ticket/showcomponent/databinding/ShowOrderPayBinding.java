/*
 * Gives callers direct, typed references to the root and seven identified views of a price and
 * payment layout that has no data variables. The constructor resolves them in one mapBindings pass
 * and keeps them all, the root included, in public final fields. It then calls invalidateAll so a
 * first executeBindings runs. That pass only resets mDirtyFlags to 0, after which
 * hasPendingBindings reports false until invalidateAll is called again.
 */
package com.velreren.android.ticket.showcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.CustomizedFontTextView;

public class ShowOrderPayBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other layouts.
     */
    private static final IncludedLayouts includes;
    /**
     * Id-to-slot table: slot 0 is the root and the ids fill slots 1 to 7. Each constructor cast
     * must match the view class at its slot; for example, slots 3 and 7 must hold
     * CustomizedFontTextView views.
     */
    private static final SparseIntArray viewsWithIds;
    public final ImageView closeImage;
    public final LinearLayout payLinear;
    public final TextView priceAllDiscountTv;
    public final ImageView priceAllDiviImage;
    public final CustomizedFontTextView priceAllTv;
    public final RelativeLayout priceExpressLayout;
    public final CustomizedFontTextView priceExpressTv;
    public final RelativeLayout rootLayout;
    /**
     * Only bit 1 is ever set (by invalidateAll), and executeBindings resets the value to 0.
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
            // The flags are cleared under the lock that invalidateAll and hasPendingBindings also
            // take, so none of them reads a partly written long.
            this.mDirtyFlags = 0;
        }
    }
    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.show_order_pay_linear, 1);
        viewsWithIds.put(R.id.show_order_pay_close_imgv, 2);
        viewsWithIds.put(R.id.show_order_pay_price_all_tv, 3);
        viewsWithIds.put(R.id.show_order_pay_price_all_discount_tv, 4);
        viewsWithIds.put(R.id.show_order_pay_price_all_divider_imgv, 5);
        viewsWithIds.put(R.id.show_order_pay_price_expessage_rela, 6);
        viewsWithIds.put(R.id.show_order_pay_price_expessage_tv, 7);
    }

    public ShowOrderPayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // -1 sets every bit, so the binding counts as pending from the start; invalidateAll at the
        // end narrows the value to 1.
        this.mDirtyFlags = -1;
        // Eight slots hold the root plus seven ids. Because includes is null, no nested bindings
        // are built.
        Object[] bindings = mapBindings(bindingComponent, root, 8, includes, viewsWithIds);
        this.closeImage = (ImageView) bindings[2];
        this.payLinear = (LinearLayout) bindings[1];
        this.priceAllDiscountTv = (TextView) bindings[4];
        this.priceAllDiviImage = (ImageView) bindings[5];
        this.priceAllTv = (CustomizedFontTextView) bindings[3];
        this.priceExpressLayout = (RelativeLayout) bindings[6];
        this.priceExpressTv = (CustomizedFontTextView) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Unlike the other views, the root is found by its binding tag, which is cleared now that
        // rootLayout holds it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value is overwritten rather than ORed, since 1 is the only bit this binding has.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            boolean pending;
            if (this.mDirtyFlags != 0) {
                // Any nonzero value counts, including the -1 that stands while the constructor is
                // mapping views.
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
