/*
 * Gives callers direct, typed references to the 69 identified views and the root of a large layout
 * that has no data variables. The constructor makes one mapBindings pass over the root, which puts
 * the root in slot 0 and each id from viewsWithIds in its listed slot, 1 to 69. It then casts
 * every slot to the class of the matching field. The binding pushes no values into these views;
 * callers fill them through the public fields. invalidateAll sets bit 1 so a first executeBindings
 * runs, and that pass only resets mDirtyFlags to 0.
 */
package com.velreren.android.ticket.showcomponent.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.view.baseView.TicketBaseLinearLayout;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;
import com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout;

public class ShowOrderDetailBinding extends ViewDataBinding {
    /**
     * Assigned null in the static block because the layout includes no other layouts, so
     * mapBindings builds no nested bindings.
     */
    private static final IncludedLayouts includes;
    /**
     * Maps each view id to a slot in the array that mapBindings returns. The slots run without
     * gaps from 1 to 69, and slot 0 is the root.
     */
    private static final SparseIntArray viewsWithIds;
    /**
     * Slot 4. Fields are declared in a different order from their slots; only the index used in
     * the constructor ties a field to its view.
     */
    public final TextView activityOrderStateTv;
    /**
     * Slot 68. Fields typed TicketBaseTextView, TicketBaseLinearLayout or
     * TicketsBaseRelativeLayout require the view in that slot to be of that class, or the
     * constructor cast throws ClassCastException.
     */
    public final TicketBaseTextView cancelOrderTv;
    public final LinearLayout cardLayout;
    /**
     * Slot 62, within the block of order-money views at slots 58 to 64.
     */
    public final TextView couponMoneyTv;
    /**
     * Slot 65, one of the TicketBaseTextView fields.
     */
    public final TicketBaseTextView contactServiceTv;
    /**
     * The deliver* fields take slots 36 to 41, in the same order as the
     * show_order_detail_*_delivery_deviver_* ids in the table.
     */
    public final TextView deliverAddressTv;
    public final LinearLayout deliverAddressLayout;
    public final LinearLayout deliverInfoLayout;
    public final TextView deliverPersonPhoneTv;
    public final TextView deliverPersonTv;
    public final LinearLayout deliverPersonsLayout;
    /**
     * Slot 21. The delivery ids run from 21 to 42, with deliveryTitleTv at 22 and
     * deliveryDiviLayout at 42.
     */
    public final LinearLayout deliveryInfoLayout;
    public final RelativeLayout deliveryDiviLayout;
    public final TextView deliveryTitleTv;
    /**
     * The express* fields take slots 43 to 49, and expressDiviLayout closes that run at 49.
     */
    public final LinearLayout expressCompanyLayout;
    public final TextView expressCompanyTv;
    public final RelativeLayout expressDiviLayout;
    public final LinearLayout expressIdLayout;
    public final TextView expressIdTv;
    public final LinearLayout expressInfoLayout;
    public final TextView expressInfoTv;
    /**
     * The getTicket* fields take slots 23 to 35, following the
     * show_order_detail_*_delivery_get_ticket_* ids.
     */
    public final TextView getTicketAddressTv;
    public final LinearLayout getTicketAddressLayout;
    public final LinearLayout getTicketInfoLayout;
    public final TextView getTicketPersonPhoneTv;
    public final TextView getTicketPersonTv;
    public final LinearLayout getTicketPersonLayout;
    public final TextView getTicketPhoneTv;
    public final LinearLayout getTicketPhoneLayout;
    public final TextView getTicketTimeTv;
    public final LinearLayout getTicketTimeLayout;
    public final TextView getTicketTipsTitleTv;
    public final TextView getTicketTipsTv;
    public final LinearLayout getTicketTipsLayout;
    /**
     * Slot 13; locaImage is slot 14 and locaLayout slot 12.
     */
    public final ImageView locaDiviImage;
    public final ImageView locaImage;
    /**
     * Typed TicketsBaseRelativeLayout, so the view at slot 12 must be of that class.
     */
    public final TicketsBaseRelativeLayout locaLayout;
    /**
     * Slot 66, one of the trailing run of views at slots 65 to 69.
     */
    public final ImageView logoImage;
    /**
     * Slot 67; cancelOrderTv (68) and payTv (69) follow it in the table.
     */
    public final RelativeLayout optionOrderLayout;
    /**
     * The order* fields take slots 53 to 64: the order-info block at 53 to 56, its divider at 57,
     * and the money block at 58 to 64.
     */
    public final RelativeLayout orderDetailDeliverLayout;
    public final LinearLayout orderDetailLayout;
    public final TextView orderDetailDeliverMoneyTv;
    public final RelativeLayout orderDiviLayout;
    public final LinearLayout orderInfoLayout;
    public final TextView orderDetailRealMoneyTipTv;
    public final TextView orderDetailRealMoneyTv;
    public final TextView orderDetailTotalMoneyTv;
    public final TextView orderIdTv;
    public final TextView orderStateTv;
    public final TextView orderTimeTv;
    /**
     * Slot 6, typed TicketBaseLinearLayout. The performance* texts follow in slots 7 to 11, and
     * performanceDiviLayout is slot 15.
     */
    public final TicketBaseLinearLayout performanceInfoLayout;
    public final TextView performanceAddressTv;
    public final RelativeLayout performanceDiviLayout;
    public final TextView performanceNameTv;
    public final TextView performancePrice1Tv;
    public final TextView performancePrice2Tv;
    public final TextView performanceTimeTv;
    /**
     * The root, at slot 0. It is private, so callers reach it only through the root view passed
     * in.
     */
    private final RelativeLayout mboundView0;
    /**
     * The person* fields take slots 50 to 52, with the divider last at 52.
     */
    public final RelativeLayout personDiviLayout;
    public final LinearLayout personInfoLayout;
    public final LinearLayout personListLayout;
    /**
     * The showNote* fields take slots 16 to 18; slot 16 is the layout and 17 and 18 are its two
     * texts.
     */
    public final TextView showNoteTv;
    public final TextView showNoteTipTv;
    public final RelativeLayout showNoteLayout;
    /**
     * Slots 19 and 20, the ticket-code layout and its divider.
     */
    public final LinearLayout ticketCodeLayout;
    public final RelativeLayout ticketCodeDiviLayout;
    /**
     * Slots 1 to 3, the first entries in the id table.
     */
    public final LinearLayout timeRemainLayout;
    public final TextView timeRemainMinTv;
    public final TextView timeRemainSecondTv;
    public final TicketBaseTextView payTv;
    /**
     * Pending-change bits, guarded by this. Only bit 1 is set (by invalidateAll), and
     * executeBindings resets the value to 0.
     */
    private long mDirtyFlags;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observed fields, and this method always returns false, so no
        // field change here triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // The pass only clears the flags, because the layout has no expressions whose values
            // would be pushed.
            this.mDirtyFlags = 0;
        }
    }
    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Entries are listed in slot order, so a view's slot is its position in this list. For
        // example, show_order_detail_tv_pay is the 69th entry and lands in slot 69.
        viewsWithIds.put(R.id.show_order_detail_activity_layout_time_remain, 1);
        viewsWithIds.put(R.id.show_order_detail_activity_tv_time_remain_min, 2);
        viewsWithIds.put(R.id.show_order_detail_activity_tv_time_remain_second, 3);
        viewsWithIds.put(R.id.show_order_detail_activity_tv_order_state, 4);
        viewsWithIds.put(R.id.show_order_detail_layout_card, 5);
        viewsWithIds.put(R.id.show_order_detail_layout_performance_info, 6);
        viewsWithIds.put(R.id.show_order_detail_tv_performace_name, 7);
        viewsWithIds.put(R.id.show_order_detail_tv_performace_time, 8);
        viewsWithIds.put(R.id.show_order_detail_tv_performace_address, 9);
        viewsWithIds.put(R.id.show_order_detail_tv_performace_price1, 10);
        viewsWithIds.put(R.id.show_order_detail_tv_performace_price2, 11);
        viewsWithIds.put(R.id.show_order_detail_layout_loca, 12);
        viewsWithIds.put(R.id.show_order_detail_iv_loca_divi, 13);
        viewsWithIds.put(R.id.show_order_detail_iv_loca, 14);
        viewsWithIds.put(R.id.show_order_detail_layout_divi1, 15);
        viewsWithIds.put(R.id.ll_show_order_detail_show_note, 16);
        viewsWithIds.put(R.id.tv_show_order_detail_show_note_tip, 17);
        viewsWithIds.put(R.id.tv_show_order_detail_show_note, 18);
        viewsWithIds.put(R.id.show_order_detail_layout_ticket_code, 19);
        viewsWithIds.put(R.id.show_order_detail_layout_divi_ticket_code, 20);
        viewsWithIds.put(R.id.show_order_detail_layout_delivery_info, 21);
        viewsWithIds.put(R.id.show_order_detail_layout_delivery_title, 22);
        viewsWithIds.put(R.id.show_order_detail_layout_delivery_get_ticket_info, 23);
        viewsWithIds.put(R.id.show_order_detail_layout_delivery_get_ticket_person, 24);
        viewsWithIds.put(R.id.show_order_detail_tv_delivery_get_ticket_person, 25);
        viewsWithIds.put(R.id.show_order_detail_tv_delivery_get_ticket_person_phone, 26);
        viewsWithIds.put(R.id.show_order_detail_layout_delivery_get_ticket_address, 27);
        viewsWithIds.put(R.id.show_order_detail_tv_delivery_get_ticket_address, 28);
        viewsWithIds.put(R.id.show_order_detail_layout_delivery_get_ticket_phone, 29);
        viewsWithIds.put(R.id.show_order_detail_tv_delivery_get_ticket_phone, 30);
        viewsWithIds.put(R.id.show_order_detail_layout_delivery_get_ticket_time, 31);
        viewsWithIds.put(R.id.show_order_detail_tv_delivery_get_ticket_time, 32);
        viewsWithIds.put(R.id.show_order_detail_layout_delivery_get_ticket_tips, 33);
        viewsWithIds.put(R.id.show_order_detail_tv_delivery_get_ticket_tips_title, 34);
        viewsWithIds.put(R.id.show_order_detail_tv_delivery_get_ticket_tips, 35);
        viewsWithIds.put(R.id.show_order_detail_layout_delivery_deviver_info, 36);
        viewsWithIds.put(R.id.show_order_detail_layout_delivery_deviver_persons, 37);
        viewsWithIds.put(R.id.show_order_detail_tv_delivery_deviver_person, 38);
        viewsWithIds.put(R.id.show_order_detail_tv_delivery_deviver_person_phone, 39);
        viewsWithIds.put(R.id.show_order_detail_layout_delivery_deviver_address, 40);
        viewsWithIds.put(R.id.show_order_detail_tv_delivery_deviver_address, 41);
        viewsWithIds.put(R.id.show_order_detail_layout_divi_delivery_info, 42);
        viewsWithIds.put(R.id.show_order_detail_layout_express_info, 43);
        viewsWithIds.put(R.id.show_order_detail_tv_express_info, 44);
        viewsWithIds.put(R.id.show_order_detail_layout_express_company, 45);
        viewsWithIds.put(R.id.show_order_detail_tv_express_company, 46);
        viewsWithIds.put(R.id.show_order_detail_layout_express_id, 47);
        viewsWithIds.put(R.id.show_order_detail_tv_express_id, 48);
        viewsWithIds.put(R.id.show_order_detail_layout_divi_express_info, 49);
        viewsWithIds.put(R.id.show_order_detail_layout_person_info, 50);
        viewsWithIds.put(R.id.show_order_detail_layout_person_list, 51);
        viewsWithIds.put(R.id.show_order_detail_layout_divi_person_info, 52);
        viewsWithIds.put(R.id.show_order_detail_layout_order_info, 53);
        viewsWithIds.put(R.id.show_order_detail_tv_order_id, 54);
        viewsWithIds.put(R.id.show_order_detail_tv_order_time, 55);
        viewsWithIds.put(R.id.show_order_detail_tv_order_state, 56);
        viewsWithIds.put(R.id.show_order_detail_layout_divi_order_info, 57);
        viewsWithIds.put(R.id.show_order_detail_layout_order_detail, 58);
        viewsWithIds.put(R.id.show_order_detail_tv_order_detail_total_money, 59);
        viewsWithIds.put(R.id.show_order_detail_layout_order_detail_deliver_money, 60);
        viewsWithIds.put(R.id.show_order_detail_tv_order_detail_deliver_money, 61);
        viewsWithIds.put(R.id.show_order_detail_tv_order_detail_coupon_money, 62);
        viewsWithIds.put(R.id.show_order_detail_tv_order_detail_real_money_tip, 63);
        viewsWithIds.put(R.id.show_order_detail_tv_order_detail_real_money, 64);
        // Slots 65 to 69 end the table, and their fields hold the three TicketBaseTextView views
        // (65, 68, 69) along with the logo and the option layout.
        viewsWithIds.put(R.id.show_order_detail_tv_contact_service, 65);
        viewsWithIds.put(R.id.show_order_detail_iv_logo, 66);
        viewsWithIds.put(R.id.show_order_detail_layout_option_order, 67);
        viewsWithIds.put(R.id.show_order_detail_tv_cancle_order, 68);
        viewsWithIds.put(R.id.show_order_detail_tv_pay, 69);
    }

    public ShowOrderDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the number of observed fields this binding registers.
        super(bindingComponent, root, 0);
        // -1 sets every bit, so the binding counts as pending while views are mapped;
        // invalidateAll at the end narrows the value to 1.
        this.mDirtyFlags = -1;
        // 70 slots hold the root at 0 plus the 69 ids. With includes null, no slot holds a nested
        // binding.
        Object[] bindings = mapBindings(bindingComponent, root, 70, includes, viewsWithIds);
        // Each cast must match the class of the view that mapBindings put in that slot. If a
        // layout edit changes a view's class without changing its field type, this constructor
        // throws ClassCastException.
        this.activityOrderStateTv = (TextView) bindings[4];
        this.cancelOrderTv = (TicketBaseTextView) bindings[68];
        this.cardLayout = (LinearLayout) bindings[5];
        this.couponMoneyTv = (TextView) bindings[62];
        this.contactServiceTv = (TicketBaseTextView) bindings[65];
        this.deliverAddressTv = (TextView) bindings[41];
        this.deliverAddressLayout = (LinearLayout) bindings[40];
        this.deliverInfoLayout = (LinearLayout) bindings[36];
        this.deliverPersonPhoneTv = (TextView) bindings[39];
        this.deliverPersonTv = (TextView) bindings[38];
        this.deliverPersonsLayout = (LinearLayout) bindings[37];
        this.deliveryInfoLayout = (LinearLayout) bindings[21];
        this.deliveryDiviLayout = (RelativeLayout) bindings[42];
        this.deliveryTitleTv = (TextView) bindings[22];
        this.expressCompanyLayout = (LinearLayout) bindings[45];
        this.expressCompanyTv = (TextView) bindings[46];
        this.expressDiviLayout = (RelativeLayout) bindings[49];
        this.expressIdLayout = (LinearLayout) bindings[47];
        this.expressIdTv = (TextView) bindings[48];
        this.expressInfoLayout = (LinearLayout) bindings[43];
        this.expressInfoTv = (TextView) bindings[44];
        this.getTicketAddressTv = (TextView) bindings[28];
        this.getTicketAddressLayout = (LinearLayout) bindings[27];
        this.getTicketInfoLayout = (LinearLayout) bindings[23];
        this.getTicketPersonPhoneTv = (TextView) bindings[26];
        this.getTicketPersonTv = (TextView) bindings[25];
        this.getTicketPersonLayout = (LinearLayout) bindings[24];
        this.getTicketPhoneTv = (TextView) bindings[30];
        this.getTicketPhoneLayout = (LinearLayout) bindings[29];
        this.getTicketTimeTv = (TextView) bindings[32];
        this.getTicketTimeLayout = (LinearLayout) bindings[31];
        this.getTicketTipsTitleTv = (TextView) bindings[34];
        this.getTicketTipsTv = (TextView) bindings[35];
        this.getTicketTipsLayout = (LinearLayout) bindings[33];
        this.locaDiviImage = (ImageView) bindings[13];
        this.locaImage = (ImageView) bindings[14];
        this.locaLayout = (TicketsBaseRelativeLayout) bindings[12];
        this.logoImage = (ImageView) bindings[66];
        this.optionOrderLayout = (RelativeLayout) bindings[67];
        this.orderDetailDeliverLayout = (RelativeLayout) bindings[60];
        this.orderDetailDeliverMoneyTv = (TextView) bindings[61];
        this.orderDetailLayout = (LinearLayout) bindings[58];
        this.orderDetailRealMoneyTipTv = (TextView) bindings[63];
        this.orderDetailRealMoneyTv = (TextView) bindings[64];
        this.orderDetailTotalMoneyTv = (TextView) bindings[59];
        this.orderDiviLayout = (RelativeLayout) bindings[57];
        this.orderIdTv = (TextView) bindings[54];
        this.orderInfoLayout = (LinearLayout) bindings[53];
        this.orderStateTv = (TextView) bindings[56];
        this.orderTimeTv = (TextView) bindings[55];
        this.payTv = (TicketBaseTextView) bindings[69];
        this.performanceAddressTv = (TextView) bindings[9];
        this.performanceDiviLayout = (RelativeLayout) bindings[15];
        this.performanceInfoLayout = (TicketBaseLinearLayout) bindings[6];
        this.performanceNameTv = (TextView) bindings[7];
        this.performancePrice1Tv = (TextView) bindings[10];
        this.performancePrice2Tv = (TextView) bindings[11];
        this.performanceTimeTv = (TextView) bindings[8];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root is found through its binding tag, which is cleared once the field holds it. The
        // other views are found by id and keep their tags.
        this.mboundView0.setTag(null);
        this.personInfoLayout = (LinearLayout) bindings[50];
        this.personListLayout = (LinearLayout) bindings[51];
        this.showNoteTv = (TextView) bindings[18];
        this.showNoteTipTv = (TextView) bindings[17];
        this.showNoteLayout = (RelativeLayout) bindings[16];
        this.ticketCodeLayout = (LinearLayout) bindings[19];
        this.ticketCodeDiviLayout = (RelativeLayout) bindings[20];
        this.timeRemainLayout = (LinearLayout) bindings[1];
        this.timeRemainMinTv = (TextView) bindings[2];
        this.timeRemainSecondTv = (TextView) bindings[3];
        this.personDiviLayout = (RelativeLayout) bindings[52];
        // Links this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets the flags to 1 and requests a rebind, so hasPendingBindings is true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value is overwritten with 1, the only bit this binding uses.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            boolean pending;
            // Any nonzero value counts as pending, including the -1 written in the constructor
            // before invalidateAll runs.
            if (this.mDirtyFlags != 0) {
                pending = true;
            } else {
                pending = false;
            }
            return pending;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables, so no variable id is handled and the value is not
        // stored.
        return false;
    }
}
