/*
 * Wraps a layout whose only bound view is a root LinearLayout and carries no data. The constructor
 * takes that root from slot 0 of a one-slot mapBindings array, clears its tag and invalidates.
 * dirtyFlags is the single shared state: invalidateAll sets it, hasPendingBindings checks it and
 * executeBindings clears it, each under the object lock.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class SingleLinearLayoutBinding2 extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout rootView;
    /**
     * The initial value of all ones marks the binding pending from construction onwards.
     */
    private long dirtyFlags = -1L;

    public SingleLinearLayoutBinding2(DataBindingComponent bindingComponent, View root) {
        // 初始化
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 1,
                sIncludes, sViewsWithIds);
                this.rootView = (LinearLayout) bindings[0];
                // The root's tag is cleared after it has been used to locate the view.
                this.rootView.setTag(null);
            setRootTag(root);
            invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;

                // Every id gives true, and no variable is held.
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
            dirtyFlags = this.dirtyFlags;
            // Once the flags are zero, hasPendingBindings returns false; no view is updated.
            this.dirtyFlags = 0;
        }
    }
}
