/*
 * Holds the close image and the detail container of the order payment detail layout. The layout
 * has no variables and nothing to bind, so the dirty flag only records whether a pass is pending.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velreren.android.ticket.R;

public class OrderPayDetailBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView closeImage;
    public final LinearLayout detailLayout;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    static {
        // Slots 1 and 2 are found by id; slot 0 is the root.
        sViewsWithIds.put(R.id.order_pay_deatil_iv_close, 1);
        sViewsWithIds.put(R.id.order_pay_deatil_ll_detail, 2);
    }

    public OrderPayDetailBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);
        // Three slots: the root, the close image and the detail container.
        final Object[] bindings = mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds);
        this.closeImage = (ImageView) bindings[1];
        this.detailLayout = (LinearLayout) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit, 0x1, stands for everything, since there are no inputs to tell apart.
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
        boolean variableSet = true;
        // Accepts any id and stores nothing.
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
            // Clearing the flag is all a pass does, and it ends the pending state.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
