/*
 * Binds one order-list row for a movie ticket that is waiting to be used. The row's views are
 * taken from the inflated layout, and the row accepts a click listener and a UsingItem view model.
 * Each setter records which input changed as a bit in dirtyFlags and asks for a rebind.
 * executeBindings then takes and clears those bits under the lock and refreshes only the views
 * tied to the changed inputs. Bit 0x1 is the listener, 0x2 is the view model, and 0x4, set by
 * invalidateAll, counts as both.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.mecomponent.viewmodel.UsingItem;
import com.velreren.android.ticket.network.bean.me.OrderItemData;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;

public class OrderMovieItemWaitUsingBinding extends ViewDataBinding {
    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps a layout view id to its slot in the bindings array. Only the status text is located by
     * id; slots 1 to 5 are found through their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView ticketCountText;
    public final TextView seatInfoText;
    public final TextView timeDescText;
    public final TextView statusText;
    private final LinearLayout rootLayout;
    public final TicketBaseTextView cinemaNameText;
    public final TicketBaseImageView posterImage;
    private View.OnClickListener clickListener;
    private UsingItem viewModel;
    /**
     * Starting at -1 sets every bit until the constructor's invalidateAll narrows the value to
     * 0x4.
     */
    private long dirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.order_movie_item_wait_using_tv_status, 6);
    }

    public OrderMovieItemWaitUsingBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);
        // Seven slots: 0 is the root layout, 1 to 5 are the views that receive data, and 6 is the
        // status text found through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7,
                sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.posterImage = (TicketBaseImageView) bindings[2];
        this.posterImage.setTag(null);
        this.cinemaNameText = (TicketBaseTextView) bindings[1];
        this.cinemaNameText.setTag(null);
        this.ticketCountText = (TextView) bindings[3];
        this.ticketCountText.setTag(null);
        this.seatInfoText = (TextView) bindings[5];
        this.seatInfoText.setTag(null);
        this.timeDescText = (TextView) bindings[4];
        this.timeDescText.setTag(null);
        // statusText was found by id, so unlike the views above its tag is not cleared.
        this.statusText = (TextView) bindings[6];
        setRootTag(root);
        // Marks everything dirty so the first pass binds every view, with null or 0 values if no
        // variable has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x4 alone already passes both the 0x6 and 0x5
            // checks in executeBindings.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 26 and 56 route to the two setters. Any other id returns false so the caller can
        // tell this layout has no such variable.
        if (26 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (56 == variableId) {
            setViewModel((UsingItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // Bit 0x1 only reaches the listener block (mask 0x5), so a new listener leaves the
            // poster and texts untouched.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public void setViewModel(UsingItem viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 matches mask 0x6 but not 0x5, so a new view model redraws the poster and
            // texts without reattaching the click listener.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor declares zero observed fields, so a field change never marks anything
        // dirty here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a setter that runs meanwhile sets bits
        // for the next pass instead of having them wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final android.view.View.OnClickListener clickListener = this.clickListener;
        OrderItemData.DataBeanX.DataBean orderBean = null;
        UsingItem viewModel = this.viewModel;
        int movieTicketCount = 0;
        OrderItemData.DataBeanX.DataBean.MovieTicketBean movieTicketBean = null;

        java.lang.String movieTicketSeatInfo = null;
        java.lang.String movieTicketPoster = null;
        java.lang.String movieTicketTimeDesc = null;
        java.lang.String movieTicketCinemaName = null;
        java.lang.String movieTicketMovieName = null;
        java.lang.String stringOfMovieTicketCountresMe_zhang = null;
        java.lang.String movieTicketTimeDescjavaLangStringOfTimeDescandString = null;

        if ((dirtyFlags & 0x6L) != 0) {
            // Each step of the chain stops at null and leaves the later locals at null or 0, and
            // the views then show those values.
            if (viewModel != null) {
                // read viewModel.orderBean
                orderBean = viewModel.getOrderBean();
            }

            if (orderBean != null) {
                // read orderBean.movieTicket
                movieTicketBean = orderBean.getMovieTicket();
            }


            if (movieTicketBean != null) {
                // read bean.movieTicket.count
                movieTicketCount = movieTicketBean.getCount();
                // read bean.movieTicket.timeDesc
                movieTicketTimeDesc = movieTicketBean.getTimeDesc();
                // read bean.movieTicket.cinemaName
                movieTicketCinemaName = movieTicketBean.getCinemaName();
                // read bean.movieTicket.movieName
                movieTicketMovieName = movieTicketBean.getMovieName();
                // read bean.movieTicket.seatInfo
                movieTicketSeatInfo = movieTicketBean.getSeatInfo();
                // read bean.movieTicket.poster
                movieTicketPoster = movieTicketBean.getPoster();
            }

            // String.valueOf(movieTicketTimeDesc)
            movieTicketTimeDescjavaLangStringOfTimeDescandString = java.lang.String.valueOf(movieTicketTimeDesc);

            // (movieTicketMovieName + " ") + movieTicketCount
            java.lang.String movieTicketCountjavaLangStringOfMovieTicketCount = movieTicketMovieName + " " + movieTicketCount;
            // Example: movie name A with count 2 gives "A 2" followed by the me_zhang resource
            // text. With no ticket bean it gives "null 0" followed by that text, because string
            // concatenation writes a null as null.
            java.lang.String movieTicketCountresMe_zhang = ticketCountText.getResources().getString(R.string.me_zhang);
            stringOfMovieTicketCountresMe_zhang = movieTicketCountjavaLangStringOfMovieTicketCount + movieTicketCountresMe_zhang;
        }

        // Uses the same mask as the read block, so the locals are only pushed to views right after
        // they were filled.
        if ((dirtyFlags & 0x6L) != 0) {
            // bind view
            ViewUtils.loadImage(this.posterImage, movieTicketPoster);
            // bind view
            android.databinding.adapters.TextViewBindingAdapter.setText(this.cinemaNameText, movieTicketCinemaName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.ticketCountText, stringOfMovieTicketCountresMe_zhang);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.seatInfoText, movieTicketSeatInfo);
            // String.valueOf turns a null timeDesc into the text null, while the other text views
            // receive their values unchanged.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeDescText, movieTicketTimeDescjavaLangStringOfTimeDescandString);
        }
        // Mask 0x5 matches a listener change or a full invalidate. The listener is attached to the
        // cinema name text, not to the row root.
        if ((dirtyFlags & 0x5L) != 0) {
            // bind view
            this.cinemaNameText.setOnClickListener(clickListener);
        }
    }
}
