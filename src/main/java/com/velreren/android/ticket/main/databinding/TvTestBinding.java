/*
 * Binds a small layout with one text view under a LinearLayout root. The constructor resolves both
 * from their slots and exposes the text view. With no variables, binding only sets and clears a
 * dirty bit.
 */
package com.velreren.android.ticket.main.databinding;

import android.view.View;

import com.velreren.android.ticket.R;

public  class TvTestBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The text view's id takes slot 1; slot 0 is the root.
        sViewsWithIds.put(R.id.tv_test, 1);
    }
    // views
    public final android.widget.TextView tvTest;

    private final android.widget.LinearLayout rootLayout;
    // runtime
    private long dirtyFlags = -1L;


    public TvTestBinding(android.databinding.DataBindingComponent bindingComponent,
                         View root) {
        super(bindingComponent, root, 0);
        // 2 slots: root and text view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTest = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 marks a pending rebind until executeBindings clears it.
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
        boolean variableSet = true;
            // Reports every id as set while storing nothing.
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
            // Clears the flag; nothing else is applied.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

}
