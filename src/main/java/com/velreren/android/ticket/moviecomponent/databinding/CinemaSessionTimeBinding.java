/*
 * Binds a layout whose root LinearLayout holds a nested LinearLayout and a RecyclerView, and
 * exposes both as fields. It declares no binding variables, so no data is pushed into these views.
 * The constructor maps the views and then calls invalidateAll, which marks the binding dirty and
 * schedules a rebind; executeBindings only takes and clears the dirty flags.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.velreren.android.ticket.R;

public class CinemaSessionTimeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;
    public final RecyclerView timeRecycler;
    public final LinearLayout timeRecycleLayout;
    public final LinearLayout rootLayout;

    private long dirtyFlags = -1;

    static {
        viewsWithIds = new SparseIntArray();
        // Index 0 is the root, so the id entries start at 1, and the array from mapBindings needs
        // 3 slots, one past the highest index.
        viewsWithIds.put(R.id.movie_cinema_session_time_recycle_layout, 1);
        viewsWithIds.put(R.id.movie_cinema_session_time_recycle, 2);
    }

    public CinemaSessionTimeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root's plain view tag is cleared here; the two children mapped by id keep
        // theirs.
        this.rootLayout.setTag(null);
        this.timeRecycler = (RecyclerView) bindings[2];
        this.timeRecycleLayout = (LinearLayout) bindings[1];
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
            // Any set bit counts as pending, including the all-ones starting value of -1.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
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
            // Reading and clearing under the lock means a flag set by another thread cannot be
            // lost between the two steps.
            this.dirtyFlags = 0;
        }
        // batch finished
    }
}
