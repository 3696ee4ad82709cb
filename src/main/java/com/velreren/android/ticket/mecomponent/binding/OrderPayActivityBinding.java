/*
 * Holds typed references to the views of the order payment screen, which include the countdown,
 * movie details, the plus card and score switches, coupons, gift, phone number, price and pay
 * button. The constructor reads each of the 46 slots that mapBindings fills into a public final
 * field, except the root, which stays in its own field. The two setters only store their values.
 * executeBindings pushes no values into the views; it only resets dirtyFlags, which drives
 * hasPendingBindings.
 */
package com.velreren.android.ticket.mecomponent.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velreren.android.ticket.R;
import com.velreren.android.ticket.network.bean.me.OrderPayData;
import com.velreren.android.ticket.view.CustomizedFontTextView;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;
import com.velreren.android.ticket.view.baseView.TicketBaseLinearLayout;
import com.velreren.android.ticket.view.baseView.TicketBaseTextView;
import com.velreren.android.ticket.view.baseView.TicketsBaseRelativeLayout;

public class OrderPayActivityBinding extends ViewDataBinding {
    /**
     * There are no included layouts in this screen.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Every non-root view is found by id: slots 1 to 45 each map to exactly one id, and slot 0 is
     * the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout balanceProfitLayout;
    public final RelativeLayout balanceProfitTipLayout;
    public final TextView balanceProfitText;
    public final EditText phoneNumEdit;
    public final ImageView activityArrowImage;
    public final ImageView giftArrowImage;
    public final TicketBaseImageView orderDetailImage;
    public final ImageView phoneNumImage;
    public final ImageView refundNoticeArrowImage;
    public final TicketsBaseRelativeLayout activityAndCouponsLayout;
    public final TicketsBaseRelativeLayout giftLayout;
    public final View grayLayout;
    public final RelativeLayout plusCardLayout;
    public final LinearLayout priceAndPayLayout;
    public final RelativeLayout scoreLayout;
    public final ScrollView scrollView;
    public final TicketBaseLinearLayout totalPriceLayout;
    public final RelativeLayout scoreTipLayout;
    public final SwitchCompat plusCardSwitch;
    public final SwitchCompat scoreSwitch;
    public final TextView activityAndCouponsText;
    public final CustomizedFontTextView activityAndCouponsTipText;
    public final TextView cinemaNameText;
    public final TextView giftText;
    public final CustomizedFontTextView giftTipsText;
    public final TextView giftTips1Text;
    public final TextView giftTitleText;
    public final TextView giftUseText;
    public final TextView movieNameText;
    public final TextView movieTimeText;
    public final TicketBaseTextView payButton;
    public final TextView phoneNumText;
    public final TextView plusCardText;
    public final CustomizedFontTextView plusCardTipText;
    public final ImageView plusCardTipArrowImage;
    public final TextView refundNoticeText;
    public final TextView scoreText;
    public final TextView scoreTipText;
    public final TextView seatText;
    public final TextView subtotalText;
    public final CustomizedFontTextView subtotalTipText;
    public final CustomizedFontTextView timeRemainMinText;
    public final CustomizedFontTextView timeRemainSecondText;
    public final TextView tipsText;
    public final CustomizedFontTextView totalPriceText;
    public final RelativeLayout rootLayout;
    private OrderPayData.DataBean dataBean;
    private View.OnClickListener clickListener;
    /**
     * Starting at -1 marks all bits pending until the constructor's invalidateAll sets the value
     * to 0x4.
     */
    private long dirtyFlags = -1;

    static {
        // These slot numbers must match the indices the constructor reads. For example, the pay
        // button id maps to slot 45, which is read back as payButton.
        sViewsWithIds.put(R.id.order_pay_activity_layout_scroll_view, 1);
        sViewsWithIds.put(R.id.order_pay_activity_tv_time_remain_min, 2);
        sViewsWithIds.put(R.id.order_pay_activity_tv_time_remain_second, 3);
        sViewsWithIds.put(R.id.order_pay_activity_tv_movie_name, 4);
        sViewsWithIds.put(R.id.order_pay_activity_tv_movie_time, 5);
        sViewsWithIds.put(R.id.order_pay_activity_tv_cinema_name, 6);
        sViewsWithIds.put(R.id.order_pay_activity_tv_seat, 7);
        sViewsWithIds.put(R.id.order_pay_activity_layout_plus_card, 8);
        sViewsWithIds.put(R.id.order_pay_activity_tv_plus_card, 9);
        sViewsWithIds.put(R.id.order_pay_activity_tv_plus_card_tip, 10);
        sViewsWithIds.put(R.id.order_pay_activity_tv_plus_card_tip_arrow, 11);
        sViewsWithIds.put(R.id.order_pay_activity_switch_plus_card, 12);
        sViewsWithIds.put(R.id.order_pay_activity_layout_activity_and_conpous, 13);
        sViewsWithIds.put(R.id.order_pay_activity_tv_activity_and_conpous, 14);
        sViewsWithIds.put(R.id.order_pay_activity_tv_gift_use, 15);
        sViewsWithIds.put(R.id.order_pay_activity_tv_activity_and_conpous_tip, 16);
        sViewsWithIds.put(R.id.order_pay_activity_iv_activity_and_conpous_arrow, 17);
        sViewsWithIds.put(R.id.order_pay_activity_layout_score, 18);
        sViewsWithIds.put(R.id.order_pay_activity_tv_score, 19);
        sViewsWithIds.put(R.id.order_pay_activity_ll_score_tip, 20);
        sViewsWithIds.put(R.id.order_pay_activity_tv_score_tip, 21);
        sViewsWithIds.put(R.id.order_pay_activity_switch_score, 22);
        sViewsWithIds.put(R.id.order_pay_activity_tv_subtotal, 23);
        sViewsWithIds.put(R.id.order_pay_activity_tv_subtotal_tip, 24);
        sViewsWithIds.put(R.id.order_pay_activity_layout_gift, 25);
        sViewsWithIds.put(R.id.order_pay_activity_tv_gift, 26);
        sViewsWithIds.put(R.id.order_pay_activity_tv_gift_title, 27);
        sViewsWithIds.put(R.id.order_pay_activity_tv_gift_tips, 28);
        sViewsWithIds.put(R.id.order_pay_activity_tv_gift_tips1, 29);
        sViewsWithIds.put(R.id.order_pay_activity_iv_gift_arrow, 30);
        sViewsWithIds.put(R.id.order_pay_activity_tv_phone_num, 31);
        sViewsWithIds.put(R.id.order_pay_activity_et_phone_num, 32);
        sViewsWithIds.put(R.id.order_pay_activity_iv_phone_num, 33);
        sViewsWithIds.put(R.id.order_pay_activity_balanceProfit_linear, 34);
        sViewsWithIds.put(R.id.order_pay_activity_balanceProfit_tv, 35);
        sViewsWithIds.put(R.id.order_pay_activity_balanceProfit_tip_rela, 36);
        sViewsWithIds.put(R.id.order_pay_activity_tv_tips, 37);
        sViewsWithIds.put(R.id.order_pay_activity_layout_gray, 38);
        sViewsWithIds.put(R.id.order_pay_activity_layout_price_and_pay, 39);
        sViewsWithIds.put(R.id.order_pay_activity_tv_refund_notice, 40);
        sViewsWithIds.put(R.id.order_pay_activity_iv_refund_notice_arrow, 41);
        sViewsWithIds.put(R.id.order_pay_activity_layout_total_price, 42);
        sViewsWithIds.put(R.id.order_pay_activity_tv_total_price, 43);
        sViewsWithIds.put(R.id.order_pay_activity_iv_order_detail, 44);
        sViewsWithIds.put(R.id.order_pay_activity_tv_pay, 45);
    }

    public OrderPayActivityBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);
        // 46 is the root slot 0 plus the 45 slots listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 46,
                sIncludes, sViewsWithIds);
        // Each cast relies on the view type declared in the layout. A mismatch throws
        // ClassCastException while the binding is constructed.
        this.balanceProfitLayout = (LinearLayout) bindings[34];
        this.balanceProfitTipLayout = (RelativeLayout) bindings[36];
        this.balanceProfitText = (TextView) bindings[35];
        this.phoneNumEdit = (EditText) bindings[32];
        this.activityArrowImage = (ImageView) bindings[17];
        this.giftArrowImage = (ImageView) bindings[30];
        this.orderDetailImage = (TicketBaseImageView) bindings[44];
        this.phoneNumImage = (ImageView) bindings[33];
        this.refundNoticeArrowImage = (ImageView) bindings[41];
        this.activityAndCouponsLayout = (TicketsBaseRelativeLayout) bindings[13];
        this.giftLayout = (TicketsBaseRelativeLayout) bindings[25];
        // grayLayout is typed as a plain View, so any view class fits this slot.
        this.grayLayout = (View) bindings[38];
        this.plusCardLayout = (RelativeLayout) bindings[8];
        this.priceAndPayLayout = (LinearLayout) bindings[39];
        this.scoreLayout = (RelativeLayout) bindings[18];
        this.scrollView = (ScrollView) bindings[1];
        this.totalPriceLayout = (TicketBaseLinearLayout) bindings[42];
        this.scoreTipLayout = (RelativeLayout) bindings[20];
        this.plusCardSwitch = (SwitchCompat) bindings[12];
        this.scoreSwitch = (SwitchCompat) bindings[22];
        this.activityAndCouponsText = (TextView) bindings[14];
        this.activityAndCouponsTipText = (CustomizedFontTextView) bindings[16];
        this.cinemaNameText = (TextView) bindings[6];
        this.giftText = (TextView) bindings[26];
        this.giftTipsText = (CustomizedFontTextView) bindings[28];
        this.giftTips1Text = (TextView) bindings[29];
        this.giftTitleText = (TextView) bindings[27];
        this.giftUseText = (TextView) bindings[15];
        this.movieNameText = (TextView) bindings[4];
        this.movieTimeText = (TextView) bindings[5];
        this.payButton = (TicketBaseTextView) bindings[45];
        this.phoneNumText = (TextView) bindings[31];
        this.plusCardText = (TextView) bindings[9];
        this.plusCardTipText = (CustomizedFontTextView) bindings[10];
        this.plusCardTipArrowImage = (ImageView) bindings[11];
        this.refundNoticeText = (TextView) bindings[40];
        this.scoreText = (TextView) bindings[19];
        this.scoreTipText = (TextView) bindings[21];
        this.seatText = (TextView) bindings[7];
        this.subtotalText = (TextView) bindings[23];
        this.subtotalTipText = (CustomizedFontTextView) bindings[24];
        this.timeRemainMinText = (CustomizedFontTextView) bindings[2];
        this.timeRemainSecondText = (CustomizedFontTextView) bindings[3];
        this.tipsText = (TextView) bindings[37];
        this.totalPriceText = (CustomizedFontTextView) bindings[43];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root has its tag cleared, because every other view was located by id.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts the first bind pass; since executeBindings binds nothing, that pass only clears
        // the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the only bit this class ever sets, because the setters set none of their own.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from invalidateAll until executeBindings has taken the flags.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 30 goes to the data bean and id 26 to the listener. Unknown ids return false without
        // a cast, and a known id with the wrong object type throws ClassCastException.
        if (30 == variableId) {
            setDataBean((OrderPayData.DataBean) variable);
        } else if (26 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDataBean(OrderPayData.DataBean dataBean) {
        // Only stores the bean. It sets no dirty bit, sends no notifyPropertyChanged and requests
        // no rebind, unlike the setters in the order item binding.
        this.dataBean = dataBean;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        // Like setDataBean, it stores the listener without marking anything dirty or scheduling a
        // pass.
        this.clickListener = clickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor declares no observed fields, so there is never a change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags makes hasPendingBindings return false; nothing is bound
        // after that.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
