/*
 * Holds direct references to a HorTitleStrip and a FrameLayout inside a LinearLayout root. Android
 * data binding's mapBindings finds these views once, in the constructor. The layout has no
 * variables and no bound expressions. The dirty flags therefore only record that a rebind was
 * requested: invalidateAll sets them, hasPendingBindings reads them, and executeBindings clears
 * them.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.HorTitleStrip;

public class MyOrdersStatusActivityBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view's resource id to its slot in the array that mapBindings returns. The
     * three-slot array is root 0, indicator 1 and container 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final LinearLayout rootLayout;
    public final FrameLayout container;
    public final HorTitleStrip indicator;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.my_orders_status_activity_indicator, 1);
        sViewsWithIds.put(R.id.my_orders_status_activity_container, 2);
    }

    public MyOrdersStatusActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root is the one view located by its layout tag, and the tag is cleared once the root
        // is found.
        this.rootLayout.setTag(null);
        this.container = (FrameLayout) bindings[2];
        this.indicator = (HorTitleStrip) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding ever sets, so a value of 0 means nothing is
            // pending.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables, so any id is accepted, true is returned and the value is
        // dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
