/*
 * Binds one display-board card that is waiting for payment: the movie ticket inside a ResultBean
 * fills the poster, movie name, info line and cinema views, and a click listener goes to the pay
 * button. Setters mark a dirty bit (1 for result, 2 for the listener) under the instance lock and
 * request a rebind, while invalidateAll sets bit 4 for a full refresh. executeBindings copies and
 * clears the bits, then touches only the views those bits cover. A seventh view, the payment time
 * text, is found by id and exposed as a field, but executeBindings never writes to it.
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
import com.velreren.android.ticket.network.bean.me.DisplayBoardData;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;

/**
 * Binding for the display board's wait-paying card (me_display_board_wait_paying): the poster, movie name, a
 * "time (language type)" line and the cinema come from result; the click listener goes to the
 * pay button.
 */
public class DisplayBoardWaitPayingBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings resolves none.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // This view carries no binding tag. mapBindings finds it by this id and places it at index
        // 6, one past the five tagged views.
        sViewsWithIds.put(R.id.my_display_board_wait_paying_tv_time, 6);
    }

    public final TicketBaseImageView posterImage;
    public final TextView movieNameText;
    public final TextView movieInfoText;
    public final TextView cinemaNameText;
    public final TicketBaseTextView payButton;
    public final TextView paymentTimeText;
    private final LinearLayout rootLayout;
    private View.OnClickListener clickListener;
    /**
     * Pending-work bits: 1 is result, 2 is the listener and 4 is a full refresh. The constructor
     * replaces the starting -1 with 4 through invalidateAll, and 0 means nothing is left to bind.
     */
    private long mDirtyFlags = -1;
    /**
     * May be null. In that case executeBindings leaves the ticket views untouched.
     */
    private DisplayBoardData.DataBean.ResultBean result;

    public DisplayBoardWaitPayingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at 0, the tagged views at 1 to 5 and the id-mapped view at 6. Each
        // cast below depends on this order.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Binding tags are no longer needed once mapped, so each tagged view's tag is cleared.
        this.rootLayout.setTag(null);
        this.posterImage = (TicketBaseImageView) bindings[1];
        this.posterImage.setTag(null);
        this.movieNameText = (TextView) bindings[2];
        this.movieNameText.setTag(null);
        this.movieInfoText = (TextView) bindings[3];
        this.movieInfoText.setTag(null);
        this.cinemaNameText = (TextView) bindings[4];
        this.cinemaNameText.setTag(null);
        this.payButton = (TicketBaseTextView) bindings[5];
        this.payButton.setTag(null);
        // Found by id, not by tag, so its tag is not reset. executeBindings never writes to this
        // view.
        this.paymentTimeText = (TextView) bindings[6];
        // Attaches this binding to the root view so it can be retrieved from that view later.
        setRootTag(root);
        // Ensures the first executeBindings fills every bound view even before any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 4 alone suffices, because it matches both masks in executeBindings (5 and
            // 6).
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true after a setter until executeBindings clears the flags.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The ids DisplayBoardBinding uses: 29 result, 26 click listener.
        if (29 == variableId) {
            setResult((DisplayBoardData.DataBean.ResultBean) variable);
        } else if (26 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            // Any other id is reported as unknown by returning false.
            return false;
        }
        return true;
    }

    public void setResult(DisplayBoardData.DataBean.ResultBean result) {
        // The field is written outside the lock. executeBindings reads it only after taking the
        // flags, so the next pass uses this value.
        this.result = result;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Announces property 29 to observers and schedules a rebind instead of binding
        // immediately.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 observable fields given to super, no field change can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Copying and clearing together under the lock means a setter that runs mid-binding
            // sets a new bit and causes another pass.
            this.mDirtyFlags = 0;
        }
        DisplayBoardData.DataBean.ResultBean result = this.result;
        // A null result, or one with no ticket, leaves ticket null. The ticket views then keep
        // their previous content.
        DisplayBoardData.DataBean.ResultBean.MovieTicketBean ticket = result == null ? null : result.getMovieTicket();
        // Mask 5 covers the result bit and the full refresh, so a listener-only change (flags 2)
        // skips this block.
        if ((dirtyFlags & 5) != 0 && ticket != null) {
            ViewUtils.loadImage(this.posterImage, ticket.getPoster());
            TextViewBindingAdapter.setText(this.movieNameText, ticket.getMovieName());
            // "time (language type)", leaving out a missing part rather than writing null.
            String version = ((ticket.getLanguage() == null ? "" : ticket.getLanguage()) + " " + (ticket.getMovieType() == null ? "" : ticket.getMovieType())).trim();
            String time = ticket.getTimeDesc() == null ? "" : ticket.getTimeDesc();
            // For example, time "20:10" with language null and type "IMAX" gives version "IMAX"
            // and the line "20:10 (IMAX)". When language and type are both null, version is "" and
            // only "20:10" is shown.
            TextViewBindingAdapter.setText(this.movieInfoText, version.isEmpty() ? time : (time + " (" + version + ")").trim());
            TextViewBindingAdapter.setText(this.cinemaNameText, ticket.getCinemaName());
        }
        // Mask 6 covers the listener bit and the full refresh. The listener is set even when the
        // ticket is missing, and a null listener is passed on unchanged.
        if ((dirtyFlags & 6) != 0) {
            this.payButton.setOnClickListener(this.clickListener);
        }
    }
}
