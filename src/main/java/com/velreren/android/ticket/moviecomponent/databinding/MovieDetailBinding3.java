/*
 * Holds references to the views of a movie detail screen with quick-buy controls. These include
 * the gallery, score, movie and cinema names, a session schedule, ticket-count options, the seat
 * button, a pay bar and a popup layer. The layout has no variables or expressions. The constructor
 * locates the 47 views once, callers use them through the public fields, and a bind pass only
 * clears the pending bit. setVariable accepts every id and stores nothing, and onFieldChange never
 * reports a change.
 */
package com.velreren.android.ticket.moviecomponent.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.moviecomponent.view.MovieQuickBuyIndicatorView;
import com.velreren.android.ticket.moviecomponent.view.MyGalleryView;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.MyRecyclerView;
import com.velreren.android.ticket.view.baseView.TicketBaseLinearLayout;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;
import com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout;

public class MovieDetailBinding3 extends ViewDataBinding {

    /**
     * No include tags appear in this layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Every named view is found by id. Ids take slots 1 to 46, so with the root in slot 0 the
     * bindings array needs 47 entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.top_bg_iv, 1);
        sViewsWithIds.put(R.id.fix_view, 2);
        sViewsWithIds.put(R.id.ll, 3);
        sViewsWithIds.put(R.id.back_view, 4);
        sViewsWithIds.put(R.id.quick_buy_txt_layout, 5);
        sViewsWithIds.put(R.id.quick_buy_txt, 6);
        sViewsWithIds.put(R.id.movies_gallery, 7);
        sViewsWithIds.put(R.id.movie_name_layout, 8);
        sViewsWithIds.put(R.id.ll_movie_score, 9);
        sViewsWithIds.put(R.id.tv_movie_score, 10);
        sViewsWithIds.put(R.id.tv_movie_score_des, 11);
        sViewsWithIds.put(R.id.tv_movie_no_score_tip, 12);
        sViewsWithIds.put(R.id.movie_name, 13);
        sViewsWithIds.put(R.id.cinema_name_layout, 14);
        sViewsWithIds.put(R.id.cinema_name, 15);
        sViewsWithIds.put(R.id.switch_cimema_btn, 16);
        sViewsWithIds.put(R.id.session_layout, 17);
        sViewsWithIds.put(R.id.session_scroll, 18);
        sViewsWithIds.put(R.id.movie_schedule_indicator, 19);
        sViewsWithIds.put(R.id.movie_schedule_listview, 20);
        sViewsWithIds.put(R.id.tickets_num_layout, 21);
        sViewsWithIds.put(R.id.one_ticket_layout, 22);
        sViewsWithIds.put(R.id.one_ticket_bg, 23);
        sViewsWithIds.put(R.id.one_ticket_num, 24);
        sViewsWithIds.put(R.id.one_ticket, 25);
        sViewsWithIds.put(R.id.two_ticket_layout, 26);
        sViewsWithIds.put(R.id.two_ticket_bg, 27);
        sViewsWithIds.put(R.id.two_ticket_num, 28);
        sViewsWithIds.put(R.id.two_ticket, 29);
        sViewsWithIds.put(R.id.three_ticket_layout, 30);
        sViewsWithIds.put(R.id.three_ticket_bg, 31);
        sViewsWithIds.put(R.id.three_ticket_num, 32);
        sViewsWithIds.put(R.id.three_ticket, 33);
        sViewsWithIds.put(R.id.other_ticket_layout, 34);
        sViewsWithIds.put(R.id.other_ticket_bg, 35);
        sViewsWithIds.put(R.id.other_ticket, 36);
        sViewsWithIds.put(R.id.seat_btn_layout, 37);
        sViewsWithIds.put(R.id.seat_btn, 38);
        sViewsWithIds.put(R.id.popup_window_mongolian_layer, 39);
        sViewsWithIds.put(R.id.pay_layout, 40);
        sViewsWithIds.put(R.id.pay_right_now, 41);
        sViewsWithIds.put(R.id.total_price, 42);
        sViewsWithIds.put(R.id.total_price_des, 43);
        sViewsWithIds.put(R.id.price_detail_btn, 44);
        sViewsWithIds.put(R.id.price_detail_arrow, 45);
        sViewsWithIds.put(R.id.confirm_btn, 46);
    }
    // views
    public final LinearLayout backView;
    public final TextView cinemaName;
    public final RelativeLayout cinemaNameLayout;
    public final TicketBaseTextView confirmButton;
    public final RelativeLayout fixView;
    public final LinearLayout contentLayout;
    public final LinearLayout movieScoreLayout;
    public final TextView movieName;
    public final TicketBaseLinearLayout movieNameLayout;
    public final MovieQuickBuyIndicatorView scheduleIndicator;
    public final MyRecyclerView scheduleList;
    public final MyGalleryView moviesGallery;
    /**
     * The first three ticket options each have a layout, a background view, a count text and a
     * label. The "other" option has no count text.
     */
    public final TextView oneTicket;
    public final View oneTicketBg;
    public final TicketsBaseRelativeLayout oneTicketLayout;
    public final CustomizedFontTextView oneTicketNum;
    public final TextView otherTicket;
    public final View otherTicketBg;
    public final TicketsBaseRelativeLayout otherTicketLayout;
    public final LinearLayout payLayout;
    public final LinearLayout payRightNow;
    public final LinearLayout popupLayer;
    public final ImageView priceDetailArrow;
    public final TicketBaseLinearLayout priceDetailButton;
    public final TextView quickBuyText;
    public final RelativeLayout quickBuyTextLayout;
    public final TextView seatButton;
    public final TicketBaseLinearLayout seatButtonLayout;
    public final RelativeLayout sessionLayout;
    public final ScrollView sessionScroll;
    public final TicketBaseTextView switchCinemaButton;
    public final TextView threeTicket;
    public final View threeTicketBg;
    public final TicketsBaseRelativeLayout threeTicketLayout;
    public final CustomizedFontTextView threeTicketNum;
    public final RelativeLayout ticketsNumLayout;
    public final ImageView topBackground;
    public final CustomizedFontTextView totalPrice;
    public final TextView totalPriceDesc;
    public final TextView noScoreTip;
    public final CustomizedFontTextView movieScore;
    public final TextView movieScoreDes;
    public final TextView twoTicket;
    public final View twoTicketBg;
    public final TicketsBaseRelativeLayout twoTicketLayout;
    public final CustomizedFontTextView twoTicketNum;
    /**
     * Slot 0, the root. It is the only view found through its binding tag rather than an id, so it
     * is the only one whose tag is cleared.
     */
    private final RelativeLayout rootLayout;
    // dirty bits: 0x1 full rebind
    private long dirtyFlags = -1L;


    public MovieDetailBinding3(android.databinding.DataBindingComponent bindingComponent,
            View root) {
        // Zero observable slots, because nothing on this screen is bound to data.
        super(bindingComponent, root, 0);
        // Fills the 47-slot array from the root tag and the sViewsWithIds map. An id missing from
        // the inflated layout would leave a null slot, and the casts below pass null through.
        final Object[] bindings = mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds);
        this.backView = (LinearLayout) bindings[4];
        this.cinemaName = (TextView) bindings[15];
        this.cinemaNameLayout = (RelativeLayout) bindings[14];
        this.confirmButton = (TicketBaseTextView) bindings[46];
        this.fixView = (RelativeLayout) bindings[2];
        this.contentLayout = (LinearLayout) bindings[3];
        this.movieScoreLayout = (LinearLayout) bindings[9];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root. The root tag set next is a
        // separate view tag that links the view to this binding.
        this.rootLayout.setTag(null);
        this.movieName = (TextView) bindings[13];
        this.movieNameLayout = (TicketBaseLinearLayout) bindings[8];
        // The schedule indicator and list sit inside sessionScroll, per their slots 19 and 20
        // following slot 18.
        this.scheduleIndicator = (MovieQuickBuyIndicatorView) bindings[19];
        this.scheduleList = (MyRecyclerView) bindings[20];
        this.moviesGallery = (MyGalleryView) bindings[7];
        this.oneTicket = (TextView) bindings[25];
        this.oneTicketBg = (View) bindings[23];
        this.oneTicketLayout = (TicketsBaseRelativeLayout) bindings[22];
        this.oneTicketNum = (CustomizedFontTextView) bindings[24];
        this.otherTicket = (TextView) bindings[36];
        this.otherTicketBg = (View) bindings[35];
        this.otherTicketLayout = (TicketsBaseRelativeLayout) bindings[34];
        this.payLayout = (LinearLayout) bindings[40];
        this.payRightNow = (LinearLayout) bindings[41];
        // The popup layer is slot 39, just before the pay bar views in slots 40 to 43.
        this.popupLayer = (LinearLayout) bindings[39];
        this.priceDetailArrow = (ImageView) bindings[45];
        this.priceDetailButton = (TicketBaseLinearLayout) bindings[44];
        this.quickBuyText = (TextView) bindings[6];
        this.quickBuyTextLayout = (RelativeLayout) bindings[5];
        this.seatButton = (TextView) bindings[38];
        this.seatButtonLayout = (TicketBaseLinearLayout) bindings[37];
        this.sessionLayout = (RelativeLayout) bindings[17];
        this.sessionScroll = (ScrollView) bindings[18];
        this.switchCinemaButton = (TicketBaseTextView) bindings[16];
        this.threeTicket = (TextView) bindings[33];
        this.threeTicketBg = (View) bindings[31];
        this.threeTicketLayout = (TicketsBaseRelativeLayout) bindings[30];
        this.threeTicketNum = (CustomizedFontTextView) bindings[32];
        this.ticketsNumLayout = (RelativeLayout) bindings[21];
        // Slot 1, the first id mapped in sViewsWithIds.
        this.topBackground = (ImageView) bindings[1];
        this.totalPrice = (CustomizedFontTextView) bindings[42];
        this.totalPriceDesc = (TextView) bindings[43];
        this.noScoreTip = (TextView) bindings[12];
        this.movieScore = (CustomizedFontTextView) bindings[10];
        this.movieScoreDes = (TextView) bindings[11];
        this.twoTicket = (TextView) bindings[29];
        this.twoTicketBg = (View) bindings[27];
        this.twoTicketLayout = (TicketsBaseRelativeLayout) bindings[26];
        this.twoTicketNum = (CustomizedFontTextView) bindings[28];
        setRootTag(root);
        // Schedules a pass that only resets dirtyFlags, so hasPendingBindings becomes false after
        // it runs.
        invalidateAll();
    }

    /**
     * Sets a single bit because this layout has one kind of change, a full rebind.
     */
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
            this.dirtyFlags = 0;
        }
    }
}
