/*
 * Gives typed access to the forty-nine id-tagged views of an order detail screen inside a
 * ScrollView root. These cover status tips, the buy-again and pay-now bars, movie and seat
 * details, ticket collection codes with a QR image, order and price details, and cinema
 * information. The constructor runs mapBindings once to locate every view and keeps each in a
 * final field, so callers read and update these views directly. The layout holds no variables or
 * expressions. The dirty flags therefore only record that a rebind is pending, and executeBindings
 * just clears them.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseLinearLayout;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;
import com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout;

public class OrderDetailBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Resource-id-to-slot table, filled in the static block. Slot 0 holds the root view passed to
     * the constructor and is not listed here. Slots 1 to 49 are each listed exactly once.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Buy-again bar: the layout is in slot 6, its tip text in 7 and its action text in 8.
     */
    public final RelativeLayout buyAgainLayout;
    public final TextView buyAgainText;
    public final TextView buyAgainTipsText;
    public final LinearLayout cardLayout;
    public final ImageView cinemaInfoCollectIcon;
    public final TicketsBaseRelativeLayout cinemaInfoCollectLayout;
    public final TicketsBaseRelativeLayout cinemaInfoLayout;
    public final TextView cinemaInfoAddressText;
    public final TextView cinemaInfoNameText;
    public final TextView cinemaInfoPhoneText;
    public final TextView cinemaNameText;
    public final TextView contactServiceText;
    /**
     * Three separating rows between the card sections, in slots 20, 34 and 41.
     */
    public final RelativeLayout dividerLayout1;
    public final RelativeLayout dividerLayout2;
    public final RelativeLayout dividerLayout3;
    public final RelativeLayout eggLayout;
    public final TextView eggText;
    /**
     * The two ticket-collection choices, machine in slot 24 and front in 25, sit in the selector
     * layout at slot 23, below the tip text in 22.
     */
    public final TicketBaseTextView getTicketFrontText;
    public final TicketBaseTextView getTicketMachineText;
    public final LinearLayout getTicketSelectorLayout;
    public final TextView getTicketTipText;
    public final ImageView logoImage;
    public final LinearLayout movieInfoLayout;
    public final TextView movieNameText;
    public final TextView movieTimeText;
    public final LinearLayout orderInfoLayout;
    /**
     * Order details: container 35, id 36, time 37, price 38, real price 39 and refund text 40.
     */
    public final TextView orderIdText;
    public final TextView orderPriceText;
    public final TextView orderRealPriceText;
    public final TextView orderTimeText;
    public final ImageView outingSuccessIcon;
    public final LinearLayout outingTipsLayout;
    public final TextView outingTipsText;
    /**
     * Pay-now bar in slots 9 to 11, arranged in the same order as the buy-again bar: layout, tip
     * text, action text.
     */
    public final RelativeLayout payNowLayout;
    public final TextView payNowText;
    public final TextView payNowTipsText;
    public final ImageView qrCodeImage;
    public final TextView refundText;
    /**
     * Only the constructor touches the root, to clear its tag. Callers reach the root through the
     * base class's getRoot.
     */
    private final ScrollView rootScrollView;
    public final TicketBaseLinearLayout saveScreenShotLayout;
    public final TextView seatText;
    public final LinearLayout ticketIdAndPwdLayout;
    /**
     * ticketIdText and ticketPwdText are CustomizedFontTextView instances. Their labels are plain
     * TextViews in slots 27 and 29.
     */
    public final CustomizedFontTextView ticketIdText;
    public final TextView ticketIdTipText;
    public final RelativeLayout ticketInfoLayout;
    public final ImageView ticketInfoShadeImage;
    public final CustomizedFontTextView ticketPwdText;
    public final TextView ticketPwdTipText;
    public final TicketBaseImageView topTicketingIcon;
    public final TextView topTipsText;
    
    /**
     * All bits are set until the constructor's invalidateAll replaces the value with the single
     * bit 1.
     */
    private long mDirtyFlags = -1;

    static {
        // Each put maps a view id in the layout to its slot. The slot numbers must match the
        // indexes the constructor reads; otherwise a field gets the wrong view or construction
        // throws ClassCastException.
        sViewsWithIds.put(R.id.order_detail_ll_outing_tips, 1);
        sViewsWithIds.put(R.id.order_detail_tv_outing_tips, 2);
        sViewsWithIds.put(R.id.order_detail_iv_out_success, 3);
        sViewsWithIds.put(R.id.order_detail_tv_top_tips, 4);
        sViewsWithIds.put(R.id.order_detail_iv_top_ticketing, 5);
        sViewsWithIds.put(R.id.order_detail_layout_buy_again, 6);
        sViewsWithIds.put(R.id.order_detail_tv_buy_again_tips, 7);
        sViewsWithIds.put(R.id.order_detail_tv_buy_again, 8);
        sViewsWithIds.put(R.id.order_detail_layout_pay_now, 9);
        sViewsWithIds.put(R.id.order_detail_tv_pay_now_tips, 10);
        sViewsWithIds.put(R.id.order_detail_tv_pay_now, 11);
        sViewsWithIds.put(R.id.order_detail_layout_card, 12);
        sViewsWithIds.put(R.id.order_detail_layout_movie_info, 13);
        sViewsWithIds.put(R.id.order_detail_tv_movie_name, 14);
        sViewsWithIds.put(R.id.order_detail_tv_movie_time, 15);
        sViewsWithIds.put(R.id.order_detail_tv_cinema_name, 16);
        sViewsWithIds.put(R.id.order_detail_tv_seat, 17);
        sViewsWithIds.put(R.id.order_detail_ll_egg, 18);
        sViewsWithIds.put(R.id.order_detail_tv_egg, 19);
        sViewsWithIds.put(R.id.order_detail_layout_divi1, 20);
        sViewsWithIds.put(R.id.order_detail_layout_ticket_info, 21);
        sViewsWithIds.put(R.id.order_detail_tv_get_ticket_tip, 22);
        sViewsWithIds.put(R.id.order_detail_ll_get_ticket_selector, 23);
        sViewsWithIds.put(R.id.order_detail_tv_get_ticket_machine, 24);
        sViewsWithIds.put(R.id.order_detail_tv_get_ticket_front, 25);
        sViewsWithIds.put(R.id.order_detail_layout_ticket_id_and_pwd, 26);
        sViewsWithIds.put(R.id.order_detail_tv_ticket_id_tip, 27);
        sViewsWithIds.put(R.id.order_detail_tv_ticket_id, 28);
        sViewsWithIds.put(R.id.order_detail_tv_ticket_pwd_tip, 29);
        sViewsWithIds.put(R.id.order_detail_tv_ticket_pwd, 30);
        sViewsWithIds.put(R.id.order_detail_iv_qrcode, 31);
        sViewsWithIds.put(R.id.order_detail_layout_save_screen_shot, 32);
        sViewsWithIds.put(R.id.order_detail_layout_ticket_info_shade, 33);
        sViewsWithIds.put(R.id.order_detail_layout_divi2, 34);
        sViewsWithIds.put(R.id.order_detail_layout_order_info, 35);
        sViewsWithIds.put(R.id.order_detail_tv_order_id, 36);
        sViewsWithIds.put(R.id.order_detail_tv_order_time, 37);
        sViewsWithIds.put(R.id.order_detail_tv_order_price, 38);
        sViewsWithIds.put(R.id.order_detail_tv_order_real_price, 39);
        sViewsWithIds.put(R.id.order_detail_tv_refund, 40);
        sViewsWithIds.put(R.id.order_detail_layout_divi3, 41);
        sViewsWithIds.put(R.id.order_detail_layout_cinema_info, 42);
        sViewsWithIds.put(R.id.order_detail_tv_cinema_info_name, 43);
        sViewsWithIds.put(R.id.order_detail_tv_cinema_info_address, 44);
        sViewsWithIds.put(R.id.order_detail_tv_cinema_info_phone, 45);
        sViewsWithIds.put(R.id.order_detail_layout_cinema_info_collect, 46);
        sViewsWithIds.put(R.id.order_detail_iv_cinema_info_collect, 47);
        sViewsWithIds.put(R.id.order_detail_tv_contact_service, 48);
        sViewsWithIds.put(R.id.order_detail_iv_logo, 49);
    }

    public OrderDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 50 is the slot count: the root plus the 49 ids above. An id missing from the layout
        // leaves its slot null, so the matching field is null.
        Object[] bindings = mapBindings(bindingComponent, root, 50, sIncludes, sViewsWithIds);
        // Each cast must match the widget type declared in the layout. A mismatch throws
        // ClassCastException while the binding is being built.
        this.buyAgainLayout = (RelativeLayout) bindings[6];
        this.buyAgainText = (TextView) bindings[8];
        this.buyAgainTipsText = (TextView) bindings[7];
        this.cardLayout = (LinearLayout) bindings[12];
        this.cinemaInfoCollectIcon = (ImageView) bindings[47];
        this.cinemaInfoCollectLayout = (TicketsBaseRelativeLayout) bindings[46];
        this.cinemaInfoLayout = (TicketsBaseRelativeLayout) bindings[42];
        this.cinemaInfoAddressText = (TextView) bindings[44];
        this.cinemaInfoNameText = (TextView) bindings[43];
        this.cinemaInfoPhoneText = (TextView) bindings[45];
        this.cinemaNameText = (TextView) bindings[16];
        this.contactServiceText = (TextView) bindings[48];
        this.dividerLayout1 = (RelativeLayout) bindings[20];
        this.dividerLayout2 = (RelativeLayout) bindings[34];
        this.dividerLayout3 = (RelativeLayout) bindings[41];
        this.eggLayout = (RelativeLayout) bindings[18];
        this.eggText = (TextView) bindings[19];
        this.getTicketFrontText = (TicketBaseTextView) bindings[25];
        this.getTicketMachineText = (TicketBaseTextView) bindings[24];
        this.getTicketSelectorLayout = (LinearLayout) bindings[23];
        this.getTicketTipText = (TextView) bindings[22];
        this.logoImage = (ImageView) bindings[49];
        this.movieInfoLayout = (LinearLayout) bindings[13];
        this.movieNameText = (TextView) bindings[14];
        this.movieTimeText = (TextView) bindings[15];
        this.orderInfoLayout = (LinearLayout) bindings[35];
        this.orderIdText = (TextView) bindings[36];
        this.orderPriceText = (TextView) bindings[38];
        this.orderRealPriceText = (TextView) bindings[39];
        this.orderTimeText = (TextView) bindings[37];
        this.outingSuccessIcon = (ImageView) bindings[3];
        this.outingTipsLayout = (LinearLayout) bindings[1];
        this.outingTipsText = (TextView) bindings[2];
        this.payNowLayout = (RelativeLayout) bindings[9];
        this.payNowText = (TextView) bindings[11];
        this.payNowTipsText = (TextView) bindings[10];
        this.qrCodeImage = (ImageView) bindings[31];
        this.refundText = (TextView) bindings[40];
        // Only the root's tag is cleared here. The views found through sViewsWithIds keep their
        // tags.
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.saveScreenShotLayout = (TicketBaseLinearLayout) bindings[32];
        this.seatText = (TextView) bindings[17];
        this.ticketIdAndPwdLayout = (LinearLayout) bindings[26];
        this.ticketIdText = (CustomizedFontTextView) bindings[28];
        this.ticketIdTipText = (TextView) bindings[27];
        this.ticketInfoLayout = (RelativeLayout) bindings[21];
        this.ticketInfoShadeImage = (ImageView) bindings[33];
        this.ticketPwdText = (CustomizedFontTextView) bindings[30];
        this.ticketPwdTipText = (TextView) bindings[29];
        this.topTicketingIcon = (TicketBaseImageView) bindings[5];
        this.topTipsText = (TextView) bindings[4];
        // Stores this binding on the root view so the binding can be looked up from that view
        // later.
        setRootTag(root);
        // Starts with a pending rebind even though nothing is bound. hasPendingBindings therefore
        // reports true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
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
        // There are no variables, so every id is ignored and true is returned.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass. Afterwards hasPendingBindings returns false until
        // invalidateAll runs again.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
