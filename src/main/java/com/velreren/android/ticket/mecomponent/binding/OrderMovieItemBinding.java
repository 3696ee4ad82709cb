/*
 * Shows one finished movie order in a list row: poster, cinema name, movie name with ticket count,
 * time and seat. All of these are read from the MyOrderFinishedItem view model's order and its
 * movie ticket. setViewModel and setClickHandler each set their own dirty bit and request a
 * rebind. executeBindings recomputes the texts and poster only when the model bit or the full bit
 * is set. It reattaches the listener on the cinema name only when the listener bit or the full bit
 * is set. The status text is exposed by id and is never written here.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.mecomponent.viewmodel.MyOrderFinishedItem;
import com.velreren.android.ticket.network.bean.me.OrderItemData;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;

public class OrderMovieItemBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private View.OnClickListener clickHandler;
    public final TicketBaseTextView cinemaNameText;
    public final TextView countText;
    private final LinearLayout rootLayout;
    public final TicketBaseImageView posterImage;
    public final TextView seatInfoText;
    public final TextView statusText;
    public final TextView timeText;
    private long mDirtyFlags = -1;
    private MyOrderFinishedItem viewModel;

    static {
        // Only the status text is found by id. Slots 1 to 5 are tagged views whose tags the
        // constructor clears.
        sViewsWithIds.put(R.id.order_movie_item_finished_tv_status, 6);
    }

    public OrderMovieItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.posterImage = (TicketBaseImageView) bindings[2];
        this.posterImage.setTag(null);
        this.cinemaNameText = (TicketBaseTextView) bindings[1];
        this.cinemaNameText.setTag(null);
        this.countText = (TextView) bindings[3];
        this.countText.setTag(null);
        this.seatInfoText = (TextView) bindings[5];
        this.seatInfoText.setTag(null);
        this.statusText = (TextView) bindings[6];
        this.timeText = (TextView) bindings[4];
        this.timeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 makes both masks in executeBindings match: 4 & 6 and 4 & 5 are both nonzero,
            // so every view is written on the next pass.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 26 and 56 route to the two setters. Any other id returns false.
        if (26 == variableId) {
            setClickHandler((View.OnClickListener) variable);
        } else if (56 == variableId) {
            setViewModel((MyOrderFinishedItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickHandler(View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public void setViewModel(MyOrderFinishedItem viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 1 marks the model as changed. It selects the text and poster updates but not the
            // listener.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Every ticket value starts at null or 0, so a missing model, order or ticket falls
        // through with these defaults.
        String mViewModelGetOrderMovieTicketSeatInfo = null;
        String mViewModelGetOrderMovieTicketPoster = null;
        int mViewModelGetOrderMovieTicketCount = 0;
        View.OnClickListener clickHandler = this.clickHandler;
        String mViewModelGetOrderMovieTicketTimeDesc = null;
        String mViewModelGetOrderMovieTicketCinemaName = null;
        String mViewModelGetOrderMovieTicketMovieName = null;
        MyOrderFinishedItem viewModel = this.viewModel;
        String timeDescText;
        String movieCountText;
        // bit 0: click handler, bit 1: view model, bit 2: everything invalidated
        if ((6 & dirtyFlags) != 0) {
            // The null checks walk from model to order to movie ticket. If any step is null, all
            // the ticket values keep their defaults.
            OrderItemData.DataBeanX.DataBean viewModelOrder = null;
            if (viewModel != null) {
                viewModelOrder = viewModel.getOrder();
            }
            OrderItemData.DataBeanX.DataBean.MovieTicketBean mViewModelGetOrderMovieTicket = null;
            if (viewModelOrder != null) {
                mViewModelGetOrderMovieTicket = viewModelOrder.getMovieTicket();
            }
            if (mViewModelGetOrderMovieTicket != null) {
                mViewModelGetOrderMovieTicketSeatInfo = mViewModelGetOrderMovieTicket.getSeatInfo();
                mViewModelGetOrderMovieTicketPoster = mViewModelGetOrderMovieTicket.getPoster();
                mViewModelGetOrderMovieTicketCount = mViewModelGetOrderMovieTicket.getCount();
                mViewModelGetOrderMovieTicketTimeDesc = mViewModelGetOrderMovieTicket.getTimeDesc();
                mViewModelGetOrderMovieTicketCinemaName = mViewModelGetOrderMovieTicket.getCinemaName();
                mViewModelGetOrderMovieTicketMovieName = mViewModelGetOrderMovieTicket.getMovieName();
            }
            timeDescText = String.valueOf(mViewModelGetOrderMovieTicketTimeDesc);
            String stringBuilder = mViewModelGetOrderMovieTicketMovieName + " ";
            String movieNameWithCount = stringBuilder + mViewModelGetOrderMovieTicketCount;
            // Example: movie name Up with count 2 becomes Up, a space, 2, then the
            // R.string.me_zhang text. That string is read through the count view's resources.
            movieCountText = movieNameWithCount + this.countText.getResources().getString(R.string.me_zhang);
        } else {
            // Both stay null when only the listener changed. They are read only under the same
            // mask 6 below.
            movieCountText = null;
            timeDescText = null;
        }
        if ((6 & dirtyFlags) != 0) {
            // ViewUtils.loadImage receives the poster value as it is, including null when no
            // ticket was found.
            ViewUtils.loadImage(this.posterImage, mViewModelGetOrderMovieTicketPoster);
            TextViewBindingAdapter.setText(this.cinemaNameText, mViewModelGetOrderMovieTicketCinemaName);
            TextViewBindingAdapter.setText(this.countText, movieCountText);
            TextViewBindingAdapter.setText(this.seatInfoText, mViewModelGetOrderMovieTicketSeatInfo);
            TextViewBindingAdapter.setText(this.timeText, timeDescText);
        }
        // Mask 5 covers bits 0 and 2. After setClickHandler alone the flags are 1, so only the
        // listener is reset and the texts are left as they were.
        if ((dirtyFlags & 5) != 0) {
            this.cinemaNameText.setOnClickListener(clickHandler);
        }
    }
}
