/*
 * Wraps an inflated date cell layout. The constructor finds the week description text, the date
 * text and the selected indicator through mapBindings and exposes them as public fields for
 * callers to fill. No data is bound here, so the only state is dirtyFlags, which invalidateAll
 * sets and executeBindings clears.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout;

public class CinemaDateBinding extends ViewDataBinding {
    /**
     * Null because this layout includes no other bound layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    public final TextView dateText;
    public final ImageView selectedIndicator;

    public final TicketsBaseRelativeLayout rootLayout;
    public final TextView weekDescText;
    // runtime
    private long dirtyFlags = -1;

    static {
        // Maps each view id to its slot in the array that mapBindings returns; slot 0 is the root,
        // so these ids take slots 1 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.movie_cinema_week_desc, 1);
        sViewsWithIds.put(R.id.movie_cinema_date, 2);
        sViewsWithIds.put(R.id.movie_cinema_selected_indicator, 3);
    }

    public CinemaDateBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots in all: the root plus the three views named in sViewsWithIds.
        Object[] objects = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.dateText = (TextView) objects[2];
        this.selectedIndicator = (ImageView) objects[3];
        this.rootLayout = (TicketsBaseRelativeLayout) objects[0];
        this.rootLayout.setTag(null);
        this.weekDescText = (TextView) objects[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag this binding uses, and this call also replaces the starting
            // value of -1, which has every bit set.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int locatorId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock is the whole pass, so hasPendingBindings
        // reports false once it has run.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
