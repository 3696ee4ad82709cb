/*
 * Holds typed references to the views of a search-history row layout and takes part in the
 * data-binding lifecycle without binding any data. The constructor finds the views once through
 * mapBindings. It then calls invalidateAll, which marks the binding dirty and requests a rebind.
 * The later executeBindings pass only clears the dirty flags, because no view here depends on a
 * variable.
 */
package com.velreren.android.ticket.showcomponent.databinding;

import android.view.View;

import com.velreren.android.ticket.R;

public class SearchHistoryBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Keys are view ids and values are slots in the array that mapBindings returns. Slot 0 is
        // the root, found by its layout tag rather than by id, so the array size passed below is
        // 3.
        sViewsWithIds.put(R.id.show_search_history_clear_imgv, 1);
        sViewsWithIds.put(R.id.show_search_history_tv, 2);
    }
    // views
    public final android.widget.ImageView clearImage;
    public final android.widget.RelativeLayout historyLayout;
    public final android.widget.TextView historyText;

    public SearchHistoryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.clearImage = (android.widget.ImageView) bindings[1];
        this.historyLayout = (android.widget.RelativeLayout) bindings[0];
        this.historyLayout.setTag(null);
        this.historyText = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts as all ones, but the constructor's invalidateAll call replaces it with 0x1. A fresh
     * binding therefore reports pending bindings until its first executeBindings run.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every id as handled, although nothing is stored.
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
        // The flags are read and cleared together under the lock; with no bound expressions, the
        // pass does nothing else.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
