/*
 * Binds the cinema session page: a title bar with back and collect buttons, a refresh layout
 * around a RecyclerView, movie name, score and date rows, and a tip page included inside the
 * content layout. The page binds no data of its own; its only tracked state is the included
 * TipPageBinding, registered as local field 0. invalidateAll, hasPendingBindings and
 * executeBindings each pass through to the tip page, so the tip page's changes are applied during
 * this binding's passes.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.smartrefreshlayout.SmartRefreshLayoutNew;

public class CinemaSessionPageBinding extends ViewDataBinding {
    /**
     * Fifteen entries, matching the slot count passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(15);
    private static final SparseIntArray viewIds;

    static {
        // The view in slot 1 holds the included tk_tip_page layout, whose binding is placed in
        // slot 2.
        includes.setIncludes(1, new String[]{"tk_tip_page"}, new int[]{2}, new int[]{R.layout.tk_tip_page});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.cinema_session_title_back, 3);
        viewIds.put(R.id.cinema_session_collect, 4);
        viewIds.put(R.id.cinema_session_title_text, 5);
        viewIds.put(R.id.movie_detail_title_divider_line, 6);
        viewIds.put(R.id.movie_cinema_session_refreshly, 7);
        viewIds.put(R.id.movie_cinema_session_recycleview, 8);
        viewIds.put(R.id.flow_layout, 9);
        viewIds.put(R.id.flow_layout_movie_name, 10);
        viewIds.put(R.id.flow_movie_name, 11);
        viewIds.put(R.id.flow_movie_score, 12);
        viewIds.put(R.id.flow_movie_score_des, 13);
        viewIds.put(R.id.date_flow_layout, 14);
    }

    public final TicketBaseImageView collectButton;
    public final LinearLayout dateFlowLayout;
    public final LinearLayout flowLayout;
    public final LinearLayout flowLayoutMovieName;
    public final TextView flowMovieName;
    public final CustomizedFontTextView flowMovieScore;
    public final TextView flowMovieScoreDes;
    public final TicketBaseImageView backButton;
    public final TextView titleText;
    public final RecyclerView sessionRecycleView;
    public final SmartRefreshLayoutNew sessionRefreshLayout;
    public final View titleDivider;
    public final RelativeLayout contentLayout;
    public final LinearLayout rootLayout;
    public final TipPageBinding tipPageBinding;
    /**
     * Bit 0x1 is set when the tip page reports a change and bit 0x2 by invalidateAll; it starts
     * with all bits set and the constructor replaces it.
     */
    private long dirtyFlags = -1L;

    public CinemaSessionPageBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument, 1, reserves one observed local field, id 0, which onFieldChange
        // treats as the tip page.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 15, includes, viewIds);
        collectButton = (TicketBaseImageView) bindings[4];
        backButton = (TicketBaseImageView) bindings[3];
        titleText = (TextView) bindings[5];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        dateFlowLayout = (LinearLayout) bindings[14];
        flowLayout = (LinearLayout) bindings[9];
        flowLayoutMovieName = (LinearLayout) bindings[10];
        flowMovieName = (TextView) bindings[11];
        flowMovieScore = (CustomizedFontTextView) bindings[12];
        flowMovieScoreDes = (TextView) bindings[13];
        contentLayout = (RelativeLayout) bindings[1];
        contentLayout.setTag(null);
        sessionRecycleView = (RecyclerView) bindings[8];
        sessionRefreshLayout = (SmartRefreshLayoutNew) bindings[7];
        // The tip page binding comes from slot 2 and is registered as a binding contained in this
        // one.
        tipPageBinding = (TipPageBinding) bindings[2];
        setContainedBinding(tipPageBinding);
        titleDivider = (View) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // Invalidating the tip page as well means a full rebind of the page also rebinds the
        // included layout.
        tipPageBinding.invalidateAll();
        requestRebind();
    }

    // Whether this binding or the included tip page still has bindings to execute.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Checked after this page's own flag, so the page still reports pending work when only the
        // tip page needs a pass.
        if (tipPageBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and stores nothing, since the page has no variable field.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTipPage((TipPageBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTipPage(TipPageBinding tipPage, int fieldId) {
        // Only field id 0 marks the page dirty with bit 0x1; any other id returns false and
        // changes nothing.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    // Only the included tip page has bindings to execute.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The pass clears this page's bits and then runs the tip page's own pending bindings.
        executeBindingsOn(tipPageBinding);
    }
}
