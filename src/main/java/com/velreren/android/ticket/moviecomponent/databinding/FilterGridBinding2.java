/*
 * Gives typed access to a filter panel made of a grid RecyclerView and two text views (clear all
 * and confirm), with no bound data. mapBindings fills a four-slot array: slot 0 is the root and
 * slots 1 to 3 come from the ids in sViewsWithIds. The constructor casts each slot into a field
 * and then invalidates the binding. The dirtyFlags word, guarded by the object lock, is the only
 * state shared by invalidateAll, hasPendingBindings and executeBindings.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;

public class FilterGridBinding2 extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers here must match the indexes read in the constructor; for example, the
        // recycler id maps to slot 1, which is cast to RecyclerView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.movie_filter_grid_recyc, 1);
        sViewsWithIds.put(R.id.movie_filter_grid_clear_all, 2);
        sViewsWithIds.put(R.id.movie_filter_grid_ok, 3);
    }

    private final RelativeLayout rootLayout;
    public final TextView clearAllView;
    public final TextView okView;
    public final RecyclerView gridRecycler;

    /**
     * Starts with all bits set so the binding counts as pending until invalidateAll narrows the
     * value to 0x1.
     */
    private long dirtyFlags = -1L;

    public FilterGridBinding2(DataBindingComponent bindingComponent, View root) {
        // 初始化
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4,
                sIncludes, sViewsWithIds);
                this.rootLayout = (RelativeLayout) bindings[0];
                // Only the root loses its tag, because the three child views are located by id
                // instead.
                this.rootLayout.setTag(null);
                this.clearAllView = (TextView) bindings[2];
                this.okView = (TextView) bindings[3];
                this.gridRecycler = (RecyclerView) bindings[1];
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

                // Returns true for every id; no variable is stored by this binding.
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
            // Reading and clearing the flags in one synchronized block keeps a concurrent
            // invalidateAll from being lost between the read and the reset.
            this.dirtyFlags = 0;
        }
    }
}
