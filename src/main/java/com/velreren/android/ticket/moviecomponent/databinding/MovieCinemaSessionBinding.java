/*
 * Binds a session-date cell whose TicketsBaseRelativeLayout root holds a week description, a date
 * and a selected indicator, and exposes each as a public field for callers to set. No binding
 * variables exist, so the rebind that invalidateAll schedules from the constructor only clears the
 * dirty flags.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout;

public class MovieCinemaSessionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;
    public final TextView date;
    public final ImageView selectedIndicator;
    public final TicketsBaseRelativeLayout root;
    public final TextView weekDesc;

    private long dirtyFlags = -1;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.movie_cinema_session_week_desc, 1);
        viewsWithIds.put(R.id.movie_cinema_session_date, 2);
        // Indices 1 to 3 come from this table and 0 is the root, so mapBindings gets 4 slots.
        viewsWithIds.put(R.id.movie_cinema_session_selected_indicator, 3);
    }

    public MovieCinemaSessionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds);
        this.date = (TextView) bindings[2];
        this.selectedIndicator = (ImageView) bindings[3];
        // The public field named root holds the mapped root view. Inside the constructor the
        // parameter of the same name shadows it, so setRootTag below receives the parameter.
        this.root = (TicketsBaseRelativeLayout) bindings[0];
        this.root.setTag(null);
        this.weekDesc = (TextView) bindings[1];
        setRootTag(root);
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
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing the flags makes hasPendingBindings report false until invalidateAll runs
            // again.
            this.dirtyFlags = 0;
        }
        // batch finished
    }
}
