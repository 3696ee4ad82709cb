/*
 * Binds a movie ticket display board. setResult stores the ticket result, marks it dirty and
 * schedules a rebind. executeBindings then pulls the poster, names, seat and a combined time,
 * language and type line from the result's movie ticket into the views. Views in slots 1 to 5 are
 * filled by bindings, while the ticket number, password, tip and QR code views in slots 6 to 13
 * are only exposed as fields for the screen to fill.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.android.ticket.utils.ViewUtils;
import com.velreren.android.ticket.R;
import com.velreren.android.ticket.network.bean.me.DisplayBoardData;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

public class DisplayBoardBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View ids without bound expressions, mapped to slots 6 through 13 of the 14-slot array; the
     * bound views take slots 1 to 5 and the root takes slot 0.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.my_display_board_wait_using_tv_top_tip, 6);
        sViewsWithIds.put(R.id.me_display_board_layout_ticket_number, 7);
        sViewsWithIds.put(R.id.me_display_board_tv_ticket_number_tip, 8);
        sViewsWithIds.put(R.id.me_display_board_tv_ticket_number, 9);
        sViewsWithIds.put(R.id.me_display_board_layout_ticket_password, 10);
        sViewsWithIds.put(R.id.me_display_board_tv_ticket_password_tip, 11);
        sViewsWithIds.put(R.id.me_display_board_tv_ticket_password, 12);
        sViewsWithIds.put(R.id.my_display_board_wait_using_iv_qrcode, 13);
    }

    public final TextView cinemaNameText;
    public final TextView movieInfoText;
    public final TextView movieNameText;
    public final TicketBaseImageView posterImage;
    public final ImageView qrCodeImage;
    public final TextView seatInfoText;
    public final LinearLayout ticketNumberLayout;
    public final CustomizedFontTextView ticketNumberText;
    public final TextView ticketNumberTip;
    public final LinearLayout ticketPasswordLayout;
    public final CustomizedFontTextView ticketPasswordText;
    public final TextView ticketPasswordTip;
    public final TextView waitUsingTopTip;
    private final LinearLayout rootLayout;
    private View.OnClickListener clickListener;
    /**
     * Bit 1 is set by setResult and bit 4 by invalidateAll. executeBindings tests both through
     * mask 5 and then clears every bit.
     */
    private long mDirtyFlags = -1;
    private DisplayBoardData.DataBean.ResultBean result;

    public DisplayBoardBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ticketNumberLayout = (LinearLayout) bindings[7];
        this.ticketPasswordLayout = (LinearLayout) bindings[10];
        this.ticketNumberText = (CustomizedFontTextView) bindings[9];
        this.ticketNumberTip = (TextView) bindings[8];
        this.ticketPasswordText = (CustomizedFontTextView) bindings[12];
        this.ticketPasswordTip = (TextView) bindings[11];
        this.posterImage = (TicketBaseImageView) bindings[1];
        this.posterImage.setTag(null);
        this.qrCodeImage = (ImageView) bindings[13];
        this.cinemaNameText = (TextView) bindings[4];
        this.cinemaNameText.setTag(null);
        this.movieNameText = (TextView) bindings[2];
        this.movieNameText.setTag(null);
        this.seatInfoText = (TextView) bindings[5];
        this.seatInfoText.setTag(null);
        this.movieInfoText = (TextView) bindings[3];
        this.movieInfoText.setTag(null);
        this.waitUsingTopTip = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // Id 29 is the result and id 26 the click listener. Any other id returns false, so the
        // caller knows it was not consumed.
        if (29 == variableId) {
            setResult((DisplayBoardData.DataBean.ResultBean) variable);
        } else if (26 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setResult(final DisplayBoardData.DataBean.ResultBean Result) {
        this.result = Result;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies observers of property 29, the same id that setVariable accepts for the result.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    public void setClickListener(final View.OnClickListener ClickListener) {
        // Only stores the listener; no dirty bit is set and no rebind is requested.
        this.clickListener = ClickListener;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        DisplayBoardData.DataBean.ResultBean.MovieTicketBean movieTicketCopy = null;
        String movieTypeCopy = null;
        String languageCopy = null;
        String movieNameCopy = null;
        String posterCopy = null;
        String seatInfoCopy = null;
        String cinemaNameCopy = null;
        String paramString = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass works from a single result reference.
        final DisplayBoardData.DataBean.ResultBean result = this.result;
        String timeDesc1 = null;
        String movieType1 = null;
        String language1 = null;
        String cinemaName1 = null;
        String movieName1 = null;
        String poster1 = null;
        // Runs when the result changed or everything was invalidated. With a null result or no
        // movie ticket, every copy stays null and the info line reduces to an empty string.
        if ((dirtyFlags & 5) != 0) {
            if (result != null) {
                movieTicketCopy = result.getMovieTicket();
            }
            if (movieTicketCopy != null) {
                movieTypeCopy = movieTicketCopy.getMovieType();
                languageCopy = movieTicketCopy.getLanguage();
                movieNameCopy = movieTicketCopy.getMovieName();
                posterCopy = movieTicketCopy.getPoster();
                seatInfoCopy = movieTicketCopy.getSeatInfo();
                cinemaNameCopy = movieTicketCopy.getCinemaName();
                paramString = movieTicketCopy.getTimeDesc();
            }
            timeDesc1 = paramString != null ? paramString : "";
            // Despite the names, movieType1 holds the language and language1 holds the movie type,
            // so the parenthesised part reads language first.
            movieType1 = languageCopy != null ? languageCopy : "";
            language1 = movieTypeCopy != null ? movieTypeCopy : "";
            // Joined and trimmed so that a missing half leaves no stray space; language English
            // and type IMAX give English IMAX.
            cinemaName1 = (movieType1 + " " + language1).trim();
            // When both language and type are empty, this is just the time description; otherwise
            // the time is followed by them in parentheses. Time Today 19:30 with English IMAX
            // becomes Today 19:30 (English IMAX), and a null time with English alone gives
            // (English) after the trim.
            movieName1 = cinemaName1.isEmpty() ? timeDesc1 : (timeDesc1 + " (" + cinemaName1 + ")").trim();
            poster1 = movieName1;
        }
        if ((dirtyFlags & 5) != 0) {
            // The poster, cinema, movie name and seat views get the raw getter values, which stay
            // null when there is no ticket; only movieInfoText gets the composed string.
            ViewUtils.loadImage(this.posterImage, posterCopy);
            TextViewBindingAdapter.setText(this.cinemaNameText, cinemaNameCopy);
            TextViewBindingAdapter.setText(this.movieNameText, movieNameCopy);
            TextViewBindingAdapter.setText(this.seatInfoText, seatInfoCopy);
            TextViewBindingAdapter.setText(this.movieInfoText, poster1);
        }
    }
}
