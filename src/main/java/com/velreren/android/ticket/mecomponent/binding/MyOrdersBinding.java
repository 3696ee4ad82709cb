/*
 * Binds the my-orders layout, exposing a HorTitleStrip indicator and a FrameLayout container as
 * fields for the screen to drive. It declares no variables, so a binding pass only clears the
 * dirty flag.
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

public class MyOrdersBinding extends ViewDataBinding {
    public final FrameLayout container;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public final HorTitleStrip indicator;
    /**
     * Maps the indicator id to slot 1 and the container id to slot 2 of the 3-slot array; the root
     * takes slot 0.
     */
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.my_orders_activity_indicator, 1);
        sViewsWithIds.put(R.id.my_orders_activity_container, 2);
    }

    public MyOrdersBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.container = (FrameLayout) bindings[2];
        this.indicator = (HorTitleStrip) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // There are no layout variables, so every id is reported as set without anything being
        // stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags under the lock ends the pending state that
        // hasPendingBindings reports; there are no expressions to bind.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
