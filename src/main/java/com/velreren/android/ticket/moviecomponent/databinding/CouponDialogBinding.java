/*
 * Holds references to a coupon dialog's views (title, close button, coupon list and submit button)
 * without binding any data to them. Callers reach the views through the public fields and set them
 * up themselves. Nothing is declared or watched, so executeBindings only clears the dirty flags.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;

public class CouponDialogBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Keys are view ids and values are the slots in the array that mapBindings fills; slot 0
        // is the root, which has no entry here.
        viewsWithIds.put(R.id.tv_title, 1);
        viewsWithIds.put(R.id.iv_close, 2);
        viewsWithIds.put(R.id.rv_coupon, 3);
        viewsWithIds.put(R.id.tv_submit, 4);
    }

    public final ImageView closeButton;
    public final RecyclerView couponList;
    public final TicketBaseTextView submitButton;
    private final LinearLayout root;
    public final TextView titleView;
    private long dirtyFlags = -1L;

    public CouponDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The five slots are the root plus the four id-mapped views; the super call's 0 means no
        // observable fields are registered.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.closeButton = (ImageView) bindings[2];
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.couponList = (RecyclerView) bindings[3];
        this.submitButton = (TicketBaseTextView) bindings[4];
        this.titleView = (TextView) bindings[1];
        this.setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist: any id is reported as set, and the value is not stored.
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
        synchronized (this) {
            // Nothing is bound, so the only effect of this pass is that hasPendingBindings returns
            // false afterwards.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
