/*
 * Runs the movie ticket order confirmation screen: it loads one order from the server, renders it
 * into the activity's view binding, and lets the user change the plus card, balance and coupon
 * options before paying. Each of those three changes sends getOrderPayPrice, and the reply is
 * merged back into the shared orderData, which is then re-rendered by the bind and refresh
 * methods. A Timer posts a tick to a main-thread Handler once a second to count down orderData's
 * remaining time, and a dialog appears when it runs out. Paying calls payOrderCommon and then
 * either opens the cashier, whose result returns through onActivityResult, or finishes directly
 * when the server reports the order as paid. EventBus subscriptions are registered in onCreated
 * and removed in onDestroy, and they react to plus card purchases, new-user gifts and gift packet
 * purchases.
 */
package com.velreren.android.ticket.mecomponent.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.service.ServiceFactory;
import com.velreren.android.ticket.eventbean.GiftPacketBuySuccessBean;
import com.velreren.android.ticket.eventbean.NewUserGiftBean;
import com.velreren.android.ticket.eventbean.OrderPaySuccessBean;
import com.velreren.android.ticket.eventbean.PlusCardPaySuccessBean;
import com.velreren.android.ticket.mecomponent.MeUtils;
import com.velreren.android.ticket.mecomponent.ResourceIds;
import com.velreren.android.ticket.mecomponent.ResourceIds.ColorIds;
import com.velreren.android.ticket.mecomponent.ResourceIds.LayoutIds;
import com.velreren.android.ticket.mecomponent.ResourceIds.StringIds;
import com.velreren.android.ticket.mecomponent.binding.OrderPayActivityBinding;
import com.velreren.android.ticket.mecomponent.view.CustomTipsDialog;
import com.velreren.android.ticket.mecomponent.view.OrderPayCouponsPopup;
import com.velreren.android.ticket.mecomponent.view.OrderPayDetailPopup;
import com.velreren.android.ticket.mecomponent.view.RefundPopupWindow;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.me.CouponTypeEnum;
import com.velreren.android.ticket.network.bean.me.OrderPayData;
import com.velreren.android.ticket.network.bean.me.OrderPayPriceData;
import com.velreren.android.ticket.network.bean.me.PayCommonData;
import com.velreren.android.ticket.network.bean.me.SendPayResultToServerData;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.ActivityStack;
import com.velreren.android.ticket.utils.AnalyticsTracker;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.EventBusUtils;
import com.velreren.android.ticket.utils.LoadingManager;
import com.velreren.android.ticket.utils.PayUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.webview.WebViewActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.basecore.utils.KeyboardUtils;

/**
 * Presenter for one order, identified by orderId. orderData is the single source of truth for what
 * is shown, and every price callback mutates it in place before re-rendering. canChange is checked
 * before most user edits, such as switches, the coupon block, the gift block and the phone field.
 */
public class OrderPayPresenter extends BasePresenter<OrderPayActivityBinding>{
    private TkBaseActivity activity;
    /**
     * Set only by a successful loadOrder. The price callbacks then replace its discount, plus
     * card, balance, total price and balance profit parts. updateCountdown decrements its
     * timeLeft, so it also serves as the countdown clock.
     */
    private OrderPayData.DataBean orderData;
    private String orderId;
    /**
     * Sent with getOrderConfirm. bindOrderView compares it to "app:myorder" to decide whether to
     * show the read-only dialog.
     */
    private String route;
    private OrderPayCouponsPopup discountPopup;
    private OrderPayDetailPopup balancePopup;
    private RefundPopupWindow refundPopup;
    /**
     * Written only by the use-type-2 branch of bindPlusCard. It is sent as flag 1 (on) or 2 (off)
     * in price requests, and it selects whether a plus id is sent when paying.
     */
    private boolean plusDiscountChecked = false;
    /**
     * Taken from the balance info's isHasDiscount in bindBalance. When true, price requests for
     * the plus card carry the balance count; otherwise they carry 0.
     */
    private boolean balanceChecked = false;
    //订单是否可修改
    private boolean canChange = true;
    /**
     * The task and its Timer are both kept so that startCountdown and cancelCountdown can stop
     * them. Both are null until the first countdown starts.
     */
    private TimerTask countdownTask = null;
    private Timer countdownTimer = null;
    /**
     * Bound to the main looper so that updateCountdown, which writes to views, always runs on the
     * UI thread even though the TimerTask fires on the Timer's own thread.
     */
    private Handler countdownHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                // 10000 is the message code posted by the countdown task in startCountdown. Any
                // other code is ignored.
                case 10000 :
                    updateCountdown();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Stores the order id and route. The order itself is fetched later through loadData.
     */
    public OrderPayPresenter(TkBaseActivity activity, String orderId, String route){
        super(activity);
        this.activity = activity;
        this.orderId = orderId;
        // A null or empty route falls back to "app:myorder". With that value, a read-only order
        // whose discount is invalid is closed through a dialog.
        if(!TextUtils.isEmpty(route)){
            this.route = route;
        }else{
            this.route = "app:myorder";
        }
    }
    @Override
    protected void initView(){
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // Registering here is paired with the unregister in onDestroy, so the @Subscribe methods
        // below only receive events while the screen exists.
        EventBusUtils.register(this);
    }

    @Override
    protected void loadData(){
        // The first load always shows the full-page loading view.
        loadOrder(true);
    }

    /**
     * Fetches the order confirmation. On success it replaces orderData and rebuilds the whole
     * screen. A null body or an error shows the error page, whose retry button calls this method
     * again with the loading view.
     */
    private void loadOrder(boolean showLoading){
        if(showLoading) { showLoadingPage(null); }
        activity.subscribe(activity.getNetworkApi().getOrderConfirm(orderId, route),
                new BaseCallback<OrderPayData>() {
                    @Override
                    protected void handleData(OrderPayData data) {
                        if(showLoading) { hideLoadingPage(null); }
                        // Both the wrapper and its data must be present. Otherwise the response is
                        // treated as a load failure, not as an empty order.
                        if (data != null && data.getData() != null) {
                            orderData = data.getData();
                            // bindOrderView restarts the countdown, so a reload caused by a gift
                            // purchase does not leave two timers running.
                            bindOrderView();
                            //pingback
                            AnalyticsTracker.setPageNameWithCommodity(getActivity(), "订单确认页-电影票", data.getData().getMovieName());
                        } else {
                            showLoadErrorPage(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadOrder(true);
                                }
                            }, null);
                        }
                    }

                    @Override
                    protected void handleError(String code, String msg, String detail) {
                        showLoadErrorPage(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadOrder(true);
                            }
                        }, null);
                        ToastUtils2.showToast(context, msg);
                    }
                });
    }

    /**
     * Renders every section from orderData and attaches all listeners. It runs after each
     * successful load, so listeners are reattached on each reload. Sections whose info object is
     * null are hidden.
     */
    private void bindOrderView() {
        // Must be set before the listeners below run, because each of them checks canChange on
        // every tap.
        canChange = !orderData.isReadOnly();
        // For example, with route "app:myorder", isDiscountValid false and isReadOnly true, only
        // the dialog is shown and the countdown never starts, so the activity closes when the
        // button is pressed. Any other combination counts down instead.
        if(route.equals("app:myorder") && !orderData.isDiscountValid() && orderData.isReadOnly()){
            //从我的订单进入，订单只读且优惠不可用
            DialogUtils.showSingleButtonDialog(getActivity(), "", orderData.getDiscountValidTip(), "", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            }, null, false);
        }else{
            // Runs one tick right away so the remaining time is decremented and shown before the
            // Timer's first delayed tick.
            updateCountdown();
            startCountdown();
        }
        // Uses the root layout's bottom edge to detect the soft keyboard. Zero values are skipped
        // so the first layout pass is not treated as a change. For example, a bottom moving from
        // 1800 to 1100 (a shrink of 700, more than 100) hides the pay bar.
        binding.rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if(oldBottom != 0 && bottom != 0 && oldBottom - bottom > 100){
                    //键盘弹出，隐藏底部支付栏
                    binding.priceAndPayLayout.setVisibility(View.GONE);
                }else if(oldBottom != 0 && bottom != 0 && bottom - oldBottom > 100){
                    binding.priceAndPayLayout.setVisibility(View.VISIBLE);
                    binding.phoneNumEdit.clearFocus();
                }
            }
        });
        binding.movieNameText.setText(orderData.getMovieName());
        // Produces the start time followed by two spaces and the movie type in parentheses.
        binding.movieTimeText.setText(orderData.getWholeTime() + "  (" + orderData.getMovieTypeShow() + ")");
        binding.cinemaNameText.setText(orderData.getCinemaName());
        binding.seatText.setText(orderData.getSeats());
        if(orderData.getPlusCardInfo() != null) {
            binding.plusCardText.setText(orderData.getPlusCardInfo().getName());
            bindPlusCard();
            // Clears any click listener, so only the checked-change listener below reacts to the
            // switch.
            binding.plusCardSwitch.setOnClickListener(null);
            binding.plusCardSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // isPressed separates real taps from programmatic setChecked calls, such as
                    // the one in bindPlusCard, so rebinding does not trigger a new price request.
                    if(buttonView.isPressed()){
                        if(!canChange){
                            // Undoes the tap when the order can no longer change, leaving the
                            // switch at its previous state.
                            buttonView.setChecked(isChecked ? false : true);
                            ToastUtils2.showToastRes(getActivity(), ResourceIds.StringIds.order_pay_cant_change_discount);
                            return;
                        }
                        // The request carries the state the user wanted. The switch is then
                        // flipped back at once, and only bindPlusCard, after a successful reply,
                        // moves it to the server's isHasDiscount value. On failure or a server
                        // tip, the switch stays where it was.
                        refreshPlusCardPrice(isChecked);
                        buttonView.setChecked(isChecked ? false : true);
                    }
                }
            });
        }else{
            binding.plusCardLayout.setVisibility(View.GONE);
        }

        if(orderData.getDiscountInfo() != null) {
            // The popup is built once per bind with the current orderData and this presenter. The
            // layout click below opens it.
            discountPopup = new OrderPayCouponsPopup(activity, orderData, this);
            discountPopup.setOutsideTouchable(true);
            //pingback
            binding.activityAndCouponsLayout.setPingbackData(PageTagTable.PingbackKeys.couponBlock());
            binding.activityAndCouponsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!canChange){
                        ToastUtils2.showToastRes(getActivity(), ResourceIds.StringIds.order_pay_cant_change_discount);
                        return ;
                    }
                    // Opens only when the popup is not already showing, so repeated taps do not
                    // stack views. The start time is recorded each time it opens.
                    if(!discountPopup.isShowing()){
                        //pingback
                        PingbackSender.getInstance().reportPageView(getActivity(), PageTagTable.PingbackKeys.couponPopupPage());
                        //统计
                        AnalyticsTracker.setPageName(getActivity(), "活动与优惠券页-半屏");
                        discountPopup.bindView(binding.rootLayout);
                        discountPopup.setStartTime(System.currentTimeMillis());
                    }
                }
            });
            binding.activityAndCouponsText.setText(orderData.getDiscountInfo().getName());
        }else{
            binding.activityAndCouponsLayout.setVisibility(View.GONE);
        }
        if(orderData.getBalanceInfo() != null) {
            // bindBalance sets balanceChecked and the switch state, so it must run before the
            // switch listener can react.
            bindBalance();
            binding.scoreSwitch.setOnClickListener(null);
        }else{
            binding.scoreLayout.setVisibility(View.GONE);
        }
        // Attached even when the balance section is hidden. It follows the same rule as the plus
        // card switch: revert when canChange is false, otherwise request the new price and flip
        // back until the server reply rebinds the switch.
        binding.scoreSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isPressed()) {
                    if(!canChange){
                        buttonView.setChecked(isChecked ? false : true);
                        ToastUtils2.showToastRes(getActivity(), ResourceIds.StringIds.order_pay_cant_change_discount);
                        return ;
                    }
                    // Requests the price with or without the balance deduction according to the
                    // tapped state.
                    refreshBalancePrice(isChecked);
                    buttonView.setChecked(isChecked ? false : true);
                }
            }
        });
        binding.scoreTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomTipsDialog tipsDialog = new CustomTipsDialog(getActivity(), LayoutIds.order_pay_score_dialog);
                tipsDialog.show();
            }
        });
        // The gift block shows only when gift package info exists and its isHasShow flag is set.
        // Its promotion line depends on isHasPromotion.
        if(orderData.getGiftPackageInfo() != null && orderData.getGiftPackageInfo().isHasShow()){
            //pingback
            binding.giftLayout.setPingbackData(PageTagTable.PingbackKeys.giftPackageBlock());
            binding.giftLayout.setVisibility(View.VISIBLE);
            binding.giftTips1Text.setVisibility(orderData.getGiftPackageInfo().isHasPromotion() ? View.VISIBLE : View.GONE);
            binding.giftText.setText(orderData.getGiftPackageInfo().getName());
            binding.giftTitleText.setText(orderData.getGiftPackageInfo().getDisplayName());
            binding.giftTipsText.setText(orderData.getGiftPackageInfo().getPriceMsg());
            binding.giftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!canChange){
                        ToastUtils2.showToastRes(getActivity(), ResourceIds.StringIds.order_pay_cant_change_discount);
                        return ;
                    }
                    // Leaves this screen for the movie home. No price change happens here.
                    ServiceFactory.getMovieService().openMovieHome(getActivity());
                }
            });
        }else{
            binding.giftLayout.setVisibility(View.GONE);
        }
        // The icon only focuses the field and opens the keyboard while the order can change. Once
        // payment has started, it shows the cannot-change toast.
        binding.phoneNumImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(canChange) {
                    binding.phoneNumEdit.requestFocus();
                    KeyboardUtils.showKeyboard(binding.phoneNumEdit);
                }else{
                    ToastUtils2.showToastRes(getActivity(), ResourceIds.StringIds.order_pay_cant_change_discount);
                }
            }
        });
        if(!canChange){
            binding.phoneNumEdit.setEnabled(false);
        }else{
            binding.phoneNumEdit.setEnabled(true);
        }
        // A null or empty phone number from the server is shown as an empty field.
        binding.phoneNumEdit.setText(TextUtils.isEmpty(orderData.getPhone()) ? "" : orderData.getPhone());
        bindBalanceProfit();
        // The detail popup is built with the current plus card state. refreshPriceViews rebinds it
        // with fresh data after each price change.
        balancePopup = new OrderPayDetailPopup(activity, orderData, binding.grayLayout, binding.orderDetailImage, plusDiscountChecked);
        //pingback
        binding.totalPriceLayout.setPingbackData(PageTagTable.PingbackKeys.priceDetailBlock());
        binding.totalPriceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismissPopups closes the refund popup first, so the detail popup and the refund
                // popup never overlap.
                if(!balancePopup.getShown()) {
                    dismissPopups();
                    balancePopup.show(binding.priceAndPayLayout);
                }
            }
        });
        binding.payButton.setPingbackData(PageTagTable.PingbackKeys.payButtonBlock());
        binding.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Payment starts only for a string that StringUtils2 accepts as a phone number.
                // Otherwise the user gets a toast and nothing is sent.
                if(StringUtils2.isPhoneNumber(binding.phoneNumEdit.getText().toString())) {
                    // An exchange coupon (use type 4) that brings the total to 0 needs
                    // confirmation first. For example, with type 4 and totalPrice 0, the dialog's
                    // positive button calls submitOrder and the negative one only dismisses. Any
                    // other case submits directly.
                    if (orderData.getDiscountInfo() != null && orderData.getDiscountInfo().getUseType() == 4 && orderData.getTotalPrice() == 0) {
                        DialogUtils.showDoubleButtonDialog(activity, "", "本订单需使⽤电影兑换券换购，是否继续？", null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitOrder();
                            }
                        }, "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null, false);
                    } else {
                        submitOrder();
                    }
                }else{
                    ToastUtils2.showShortToast(activity, "请填写正确的手机号");
                }
            }
        });
        // Runs after balancePopup exists, so that bindData in refreshPriceViews reaches the new
        // popup.
        refreshPriceViews();
        // Without refund info, both the arrow and the text are hidden. With it, isCanRefund
        // chooses between the refundable text and the non-refundable text.
        if (orderData.getRefundInfo() == null) {
            binding.refundNoticeArrowImage.setVisibility(View.GONE);
            binding.refundNoticeText.setVisibility(View.GONE);
        } else {
            binding.refundNoticeArrowImage.setVisibility(View.VISIBLE);
            binding.refundNoticeText.setVisibility(View.VISIBLE);
            if (orderData.getRefundInfo().isCanRefund()){
                //显示【可退款】文字
                binding.refundNoticeText.setText(StringIds.order_refund_notice);
            }else{
                binding.refundNoticeText.setText(StringIds.order_pay_not_refund);
            }
            binding.refundNoticeArrowImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The refund popup is created lazily on the first tap and reused afterwards.
                    // The arrow and the text share this same logic.
                    if (refundPopup == null) {
                        refundPopup = new RefundPopupWindow(getActivity(), orderData.getRefundInfo(), binding.grayLayout, binding.refundNoticeArrowImage);
                    }
                    // A tap while the popup is already showing does nothing. Otherwise the other
                    // popups are closed before it opens.
                    if (!refundPopup.getShowing()) {
                        dismissPopups();
                        refundPopup.toggleRefundDetail(binding.priceAndPayLayout);
                    }
                }
            });
            binding.refundNoticeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (refundPopup == null) {
                        refundPopup = new RefundPopupWindow(getActivity(), orderData.getRefundInfo(), binding.grayLayout, binding.refundNoticeArrowImage);
                    }
                    if (!refundPopup.getShowing()) {
                        dismissPopups();
                        refundPopup.toggleRefundDetail(binding.priceAndPayLayout);
                    }
                }
            });
        }
        String tips = context.getResources().getString(StringIds.order_pay_phone_tips2);
        // The last 13 characters of the tip string are colored and made clickable. For example,
        // for a 40-character string, the span covers indexes 27 to 40. The resource string must be
        // at least 13 characters long for these offsets to be valid.
        SpannableStringBuilder spannableStringBuilder = StringUtils2.colorSpan(tips, context, tips.length() - 13, tips.length(), ColorIds.color_orange_red);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the user agreement page in the in-app web view.
                WebViewActivity.openUrl(context, "https://ticket.example/f/h5/v1/static/user/agreement/page", "qymweb");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the span's color but drops the underline that ClickableSpan draws by
                // default.
                ds.setUnderlineText(false);
            }
        }, tips.length() - 13, tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tipsText.setText(spannableStringBuilder);
        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        binding.tipsText.setMovementMethod(LinkMovementMethod.getInstance());

        //禁止底部支付层点击穿透
        binding.priceAndPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    /**
     * Sends the pay request first, then reports that the order was placed. The first discount flag
     * is true for use type 1, and the second is true for type 2 or 4. The detail message is sent
     * only in the 2 or 4 case and is empty otherwise. For example, type 2 sends false, true and
     * the detail message joined with its suffix.
     */
    private void submitOrder(){
        payOrder();
        //统计
        AnalyticsTracker.trackOrderPlaced(
                orderData.getOrderId(),
                orderData.getMovieName(),
                orderData.getCinemaName(),
                "1",
                plusDiscountChecked,
                orderData.getDiscountInfo() != null ? orderData.getDiscountInfo().getUseType() == 1 : false,
                orderData.getDiscountInfo() != null ? (orderData.getDiscountInfo().getUseType() == 2 || orderData.getDiscountInfo().getUseType() == 4) : false,
                (orderData.getDiscountInfo() != null ? (orderData.getDiscountInfo().getUseType() == 2 || orderData.getDiscountInfo().getUseType() == 4) : false) ? orderData.getDiscountInfo() != null ?  orderData.getDiscountInfo().getDetailMsg() + orderData.getDiscountInfo().getDetailSuffixMsg() : "" : ""
        );
    }

    /**
     * Chooses the plus card layout by use type. When the info is null or the type is 5, the block
     * is hidden. Types 1, 3 and 4 show a purchase prompt that opens the buy page. Type 2 shows the
     * switch, checked from isHasDiscount. Any other type leaves the block as it was. Only type 2
     * updates plusDiscountChecked, so the other types keep its previous value.
     */
    private void bindPlusCard() {
        if (orderData.getPlusCardInfo() == null) {
            //不显示
            binding.plusCardLayout.setVisibility(View.GONE);
        } else if (orderData.getPlusCardInfo().getUseType() == 5) {
            binding.plusCardLayout.setVisibility(View.GONE);
        } else if (orderData.getPlusCardInfo().getUseType() == 1 || orderData.getPlusCardInfo().getUseType() == 3 || orderData.getPlusCardInfo().getUseType() == 4) {
            //可购买
            binding.plusCardLayout.setVisibility(View.VISIBLE);
            binding.plusCardTipArrowImage.setVisibility(View.VISIBLE);
            binding.plusCardSwitch.setVisibility(View.GONE);
            binding.plusCardTipText.setText(StringUtils2.highlightHashtags(orderData.getPlusCardInfo().getPlusOpenMsg(), context.getResources().getColor(ColorIds.color_black), true));
            if (orderData.getPlusCardInfo().getUseType() == 1 || orderData.getPlusCardInfo().getUseType() == 3 || orderData.getPlusCardInfo().getUseType() == 4) {
                binding.plusCardTipArrowImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The block click is reported before the canChange check, so taps are
                        // counted even when they are blocked.
                        PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.plusCardBuyBlock());
                        if(!canChange){
                            ToastUtils2.showToastRes(getActivity(), ResourceIds.StringIds.order_pay_cant_change_discount);
                            return ;
                        }
                        // The buy URL is read from orderData when the tap happens, so it reflects
                        // any plus card info that arrived later.
                        WebViewActivity.openUrl(context, orderData.getPlusCardInfo().getBuyPlusUrl(), "enjoycarddetail");
                    }
                });
                binding.plusCardTipText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.plusCardBuyBlock());
                        if(!canChange){
                            ToastUtils2.showToastRes(getActivity(), ResourceIds.StringIds.order_pay_cant_change_discount);
                            return ;
                        }
                        WebViewActivity.openUrl(context, orderData.getPlusCardInfo().getBuyPlusUrl(), "enjoycarddetail");
                    }
                });
            }

        } else if (orderData.getPlusCardInfo().getUseType() == 2) {
            //可使用
            binding.plusCardLayout.setVisibility(View.VISIBLE);
            binding.plusCardTipArrowImage.setVisibility(View.GONE);
            binding.plusCardSwitch.setVisibility(View.VISIBLE);
            binding.plusCardSwitch.setChecked(orderData.getPlusCardInfo().isHasDiscount());
            // Removes the purchase link left on the text by the buy branch, in case a price
            // refresh moved the card from buyable to usable.
            binding.plusCardTipText.setOnClickListener(null);
            // With a discount applied, the price message is shown; otherwise the close message.
            // Hashtag-marked parts are highlighted in black.
            if (orderData.getPlusCardInfo().isHasDiscount()) {
                binding.plusCardTipText.setText(StringUtils2.highlightHashtags(orderData.getPlusCardInfo().getPriceMsg(), activity.getResources().getColor(ColorIds.color_black), true));
            } else {
                binding.plusCardTipText.setText(StringUtils2.highlightHashtags(orderData.getPlusCardInfo().getCloseMsg(), activity.getResources().getColor(ColorIds.color_black), true));
            }
            plusDiscountChecked = orderData.getPlusCardInfo().isHasDiscount();
        }
    }

    /**
     * Keeps balanceChecked in step with the server's isHasDiscount. When isShowButton is false,
     * the switch is hidden and the user cannot toggle the deduction.
     */
    private void bindBalance() {
        if (orderData.getBalanceInfo() == null) {
            binding.scoreLayout.setVisibility(View.GONE);
        } else {
            binding.scoreLayout.setVisibility(View.VISIBLE);
            balanceChecked = orderData.getBalanceInfo().isHasDiscount();
            if (orderData.getBalanceInfo().isShowButton()) {
                binding.scoreSwitch.setVisibility(View.VISIBLE);
                binding.scoreSwitch.setChecked(orderData.getBalanceInfo().isHasDiscount());
            } else {
                binding.scoreSwitch.setVisibility(View.GONE);
            }
            binding.scoreText.setText(orderData.getBalanceInfo().getDisplayName());
        }
    }

    /**
     * Disables the button and shows the confirming label so that a second tap cannot send a second
     * request. onKeyDown also blocks back while the button is disabled. Without a discount, "" and
     * use type 0 are sent. The plus id is sent only when plusDiscountChecked is true. The balance
     * count is truncated to an int and sent only when the balance info's isHasDiscount is true;
     * otherwise it is 0.
     */
    private void payOrder() {
        binding.payButton.setEnabled(false);
        binding.payButton.setText(StringIds.btn_confirming);
        activity.subscribe(activity.getNetworkApi().payOrderCommon(orderId, orderData.getDiscountInfo() != null ? orderData.getDiscountInfo().getDiscountId() : "", orderData.getDiscountInfo() != null ? orderData.getDiscountInfo().getUseType() : 0, plusDiscountChecked == true ? (orderData.getPlusCardInfo() != null ? orderData.getPlusCardInfo().getPlusId() : "") : "", binding.phoneNumEdit.getText().toString(),
                (orderData.getBalanceInfo() != null && orderData.getBalanceInfo().isHasDiscount() ? (int)orderData.getBalanceInfo().getBalanceCount() : 0)), new BaseCallback<PayCommonData>() {
            @Override
            protected void handleData(PayCommonData data) {
                // Status 1 means the order needs the cashier, 4 means it was paid without the
                // cashier, and 2 means it was already paid. Any other status, or a null data
                // object, shows the server message.
                if (data.getData() != null) {
                    if (data.getData().getStatus() == 1){
                        //校验金额是否一致
                        if(data.getData().getRealPrice() == orderData.getTotalPrice()) {
                            // Locks the order before the cashier opens. The cashier's result comes
                            // back through onActivityResult.
                            canChange = false;
                            PayUtils.startCashier(activity, orderId);
                            binding.phoneNumEdit.setEnabled(false);
                        }else{
                            ToastUtils2.showShortToast(activity, "价格校验失败");
                            logEvent("无法正常购票", getActivity().getClass().getSimpleName(), UserLogData.LogType.BIZLOG, "[payCommon 价格校验失败]订单号" + orderId + "服务端价格" + data.getData().getRealPrice() + "本地价格" + orderData.getTotalPrice() + ",requestId:" + data.getRequestId());
                        }
                    }else if (data.getData().getStatus() == 4) {
                        //统计
                        if(orderData != null) {
                            AnalyticsTracker.trackOrderPurchased(
                                    orderData.getOrderId(),
                                    orderData.getMovieName(),
                                    orderData.getCinemaName(),
                                    "1",
                                    plusDiscountChecked,
                                    false,
                                    true,
                                    orderData.getDiscountInfo() != null ? orderData.getDiscountInfo().getDetailMsg() + orderData.getDiscountInfo().getDetailSuffixMsg() : ""
                            );
                        }
                        // The order is complete without the cashier. The success event is posted,
                        // the profile page opens at the order, and this screen closes.
                        canChange = false;
                        EventBus.getDefault().post(new OrderPaySuccessBean(orderId));
                        MeUtils.getMeService().openUserProfile(getActivity(), orderId, "app:seatmap");
                        getActivity().finish();
                    }else if(data.getData().getStatus() == 2){
                        ToastUtils2.showShortToast(activity, "订单已支付");
                        MeUtils.getMeService().openUserProfile(getActivity(), orderId, "app:seatmap");
                        getActivity().finish();
                    }else{
                        ToastUtils2.showShortToast(activity, data.getMsg());
                    }
                } else {
                    ToastUtils2.showShortToast(activity, data.getMsg());
                }
                // Every branch restores the label. The button is re-enabled only after a 1000 ms
                // sleep on a background thread, so quick repeated taps after a reply are still
                // blocked, as is back in onKeyDown.
                binding.payButton.setText(StringIds.order_pay_confirm_pay);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(1000);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binding.payButton.setEnabled(true);
                            }
                        });
                    }
                }).start();
            }

            @Override
            protected void handleError(String code, String msg, String detail) {
                // A timeout or no connection shows a dialog instead of a toast. Either way, the
                // button is restored at once, with no delay.
                if(code.equals("NET_ERROR_HTTP_TIMEOUT") || code.equals("NET_ERROR_HTTP_UNCONNECTED")){
                    DialogUtils.showSingleButtonDialog(getActivity(), "", context.getResources().getString(StringIds.order_confirm_time_out_tip), "", null, null, true);
                }else{
                    ToastUtils2.showShortToast(activity, msg);
                }
                binding.payButton.setText(StringIds.order_pay_confirm_pay);
                binding.payButton.setEnabled(true);
            }
        });
    }



    //切换奇享卡开关，刷新价格
    private void refreshPlusCardPrice(final boolean open){
        LoadingManager.getInstance().showLoading(activity);
        activity.subscribe(activity.getNetworkApi().getOrderPayPrice(orderId, orderData.getDiscountInfo() != null ? orderData.getDiscountInfo().getUseType() : 0, orderData.getDiscountInfo() != null ? orderData.getDiscountInfo().getDiscountId() : "" , open ? 1 : 2,
                (balanceChecked && orderData.getBalanceInfo() != null ? (int)orderData.getBalanceInfo().getBalanceCount() : 0)), new BaseCallback<OrderPayPriceData>() {
            @Override
            protected void handleData(OrderPayPriceData data) {
                LoadingManager.getInstance().dismissLoading();
                // The reply must carry both discount info and plus card info. Otherwise it counts
                // as a failure and orderData is left untouched.
                if (data != null && data.getData() != null && data.getData().getDiscountInfo() != null && data.getData().getPlusCardInfo() != null) {
                    // The total price is taken even when the server returns a tip. The tip path
                    // keeps the old discount, plus card and balance info, so the switch stays at
                    // its reverted state.
                    orderData.setTotalPrice(data.getData().getTotalPrice());
                    if(data.getData().getHasTostInfo().isHasTostTip()){
                        //有参数校验将不会做真正的动作
                        ToastUtils2.showShortToast(activity, data.getData().getHasTostInfo().getTostTip());
                    }else{
                        orderData.setPlusCardInfo(data.getData().getPlusCardInfo());
                        orderData.setDiscountInfo(data.getData().getDiscountInfo());
                        orderData.setBalanceInfo(data.getData().getBalanceInfo());
                        bindPlusCard();
                        bindBalance();
                    }
                    // The balance profit and the price views refresh on both paths, because the
                    // server returns them in either case.
                    orderData.setBalanceProfit(data.getData().getBalanceProfit());
                    bindBalanceProfit();

                    //刷新金额
                    refreshPriceViews();

                    //记录后端日志
                    logEvent("奇享卡问题", getActivity().getClass().getSimpleName(), UserLogData.LogType.BIZLOG, "[orderConfirmPrice]订单号" + orderId + "奇享卡开关Success" + open + ",requestId:" + data.getRequestId());
                } else {
                    ToastUtils2.showToastRes(activity, StringIds.tk_operate_fail);
                }
            }

            @Override
            protected void handleError(String code, String msg, String detail) {
                LoadingManager.getInstance().dismissLoading();
                ToastUtils2.showToastRes(activity, StringIds.tk_operate_fail);
            }
        });
    }

    //切换电影币开关，刷新价格
    private void refreshBalancePrice(final boolean checked){
        LoadingManager.getInstance().showLoading(activity);
        activity.subscribe(activity.getNetworkApi().getOrderPayPrice(orderId, orderData.getDiscountInfo() != null ? orderData.getDiscountInfo().getUseType() : 0, orderData.getDiscountInfo() != null ? orderData.getDiscountInfo().getDiscountId() : "", plusDiscountChecked ? 1 : 2,
                (checked ? (int)orderData.getBalanceInfo().getBalanceCount() : 0)), new BaseCallback<OrderPayPriceData>() {

            @Override
            protected void handleData(OrderPayPriceData data) {
                LoadingManager.getInstance().dismissLoading();
                // Only the data and the balance info are required here. Missing discount or plus
                // card info is stored as null, which the bind methods treat as a hidden section.
                if (data.getData() != null && data.getData().getBalanceInfo() != null) {
                    orderData.setTotalPrice(data.getData().getTotalPrice());
                    if(data.getData().getHasTostInfo() != null && data.getData().getHasTostInfo().isHasTostTip()){
                        //有参数校验将不会做真正的动作
                        ToastUtils2.showShortToast(activity, data.getData().getHasTostInfo().getTostTip());
                    }else{
                        orderData.setDiscountInfo(data.getData().getDiscountInfo());
                        orderData.setPlusCardInfo(data.getData().getPlusCardInfo());
                        orderData.setBalanceInfo(data.getData().getBalanceInfo());
                        bindPlusCard();
                        bindBalance();
                    }
                    orderData.setBalanceProfit(data.getData().getBalanceProfit());
                    bindBalanceProfit();
                    //刷新金额
                    refreshPriceViews();

                } else {
                    ToastUtils2.showToastRes(activity, StringIds.tk_operate_fail);
                }
            }

            @Override
            protected void handleError(String code, String msg, String detail) {
                LoadingManager.getInstance().dismissLoading();
                ToastUtils2.showToastRes(activity, StringIds.tk_operate_fail);
            }
        });
    }

    //选择优惠后刷新价格
    public void selectDiscount(final int useType, final String discountId, final OrderPayCouponsPopup.CouponActionListener couponActionListener){
        LoadingManager.getInstance().showLoading(activity);
        activity.subscribe(activity.getNetworkApi().getOrderPayPrice(orderId, useType, discountId, plusDiscountChecked ? 1 : 2, 0), new BaseCallback<OrderPayPriceData>() {
            @Override
            protected void handleData(OrderPayPriceData data) {
                LoadingManager.getInstance().dismissLoading();
                if (data != null && data.getData() != null && data.getData().getDiscountInfo() != null) {
                    orderData.setTotalPrice(data.getData().getTotalPrice());
                    if(data.getData().getHasTostInfo().isHasTostTip()){
                        //有参数校验将不会做真正的动作
                        ToastUtils2.showShortToast(activity, data.getData().getHasTostInfo().getTostTip());
                        couponActionListener.onCancel();
                    }else{
                        orderData.setDiscountInfo(data.getData().getDiscountInfo());
                        orderData.setPlusCardInfo(data.getData().getPlusCardInfo());
                        orderData.setBalanceInfo(data.getData().getBalanceInfo());
                        // onConfirm runs after the new info is stored but before the plus card and
                        // balance sections are rebound.
                        couponActionListener.onConfirm();
                        bindPlusCard();
                        bindBalance();
                    }
                    orderData.setBalanceProfit(data.getData().getBalanceProfit());
                    bindBalanceProfit();
                    //刷新金额
                    refreshPriceViews();

                    //记录后端日志
                    logEvent("优惠券问题", getActivity().getClass().getSimpleName(), UserLogData.LogType.BIZLOG, "[orderConfirmPrice 选择优惠券Success]订单号" + orderId + "选择优惠id:" + discountId + ",requestId:" + data.getRequestId());
                } else {
                    ToastUtils2.showToastRes(activity, StringIds.tk_operate_fail);
                    couponActionListener.onCancel();
                }
            }

            @Override
            protected void handleError(String code, String msg, String detail) {
                LoadingManager.getInstance().dismissLoading();
                ToastUtils2.showToastRes(activity, StringIds.tk_operate_fail);
                couponActionListener.onCancel();
            }
        });
    }

    /**
     * Blank profit text hides the row. Otherwise the text is shown with hashtag-marked parts in
     * orange-red, and its tip icon opens an explanation dialog.
     */
    private void bindBalanceProfit(){
        if(StringUtils2.isBlank(orderData.getBalanceProfit())){
            binding.balanceProfitLayout.setVisibility(View.GONE);
        }else{
            binding.balanceProfitLayout.setVisibility(View.VISIBLE);
            binding.balanceProfitText.setText(StringUtils2.highlightHashtags(orderData.getBalanceProfit(), context.getResources().getColor(ColorIds.color_orange_red), true));
            binding.balanceProfitTipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomTipsDialog tipsDialog = new CustomTipsDialog(getActivity(), LayoutIds.order_pay_balanceprofit_dialog);
                    tipsDialog.show();
                }
            });
        }
    }


    /**
     * totalPrice is stored in hundredths. For example, 3990 becomes 39.9 before formatting, and
     * the same value fills both the total and the subtotal. The detail popup is rebound so it
     * shows the same figures.
     */
    private void refreshPriceViews(){
        binding.totalPriceText.setText(activity.getResources().getString(StringIds.order_pay_price, StringUtils2.formatDouble(orderData.getTotalPrice() / 100.0)));
        binding.subtotalTipText.setText(activity.getResources().getString(StringIds.order_pay_price, StringUtils2.formatDouble(orderData.getTotalPrice() / 100.0)));
        if(balancePopup != null) { balancePopup.bindData(orderData, plusDiscountChecked); }
        if(orderData.getDiscountInfo() != null) {
            // No discount or not using one shows the close message. For activity, coupon and
            // exchange types, the message depends on isHasDiscount. Any other type leaves the tip
            // text unchanged.
            if(orderData.getDiscountInfo().getUseType() == CouponTypeEnum.NONE.getKey() || orderData.getDiscountInfo().getUseType() == CouponTypeEnum.NOT_USE.getKey()){
                //无优惠或不使用
                binding.activityAndCouponsTipText.setText(StringUtils2.highlightHashtags(orderData.getDiscountInfo().getCloseMsg(), activity.getResources().getColor(ColorIds.color_black), true));
            }else if(orderData.getDiscountInfo().getUseType() == CouponTypeEnum.ACTIVITY.getKey() || orderData.getDiscountInfo().getUseType() == CouponTypeEnum.COUPONS.getKey() || orderData.getDiscountInfo().getUseType() == CouponTypeEnum.EXCHANGE.getKey()){
                //活动、优惠券、兑换券
                if(orderData.getDiscountInfo().isHasDiscount()){
                    //已经打开了优惠开关 或者 默认开启了优惠开关
                    binding.activityAndCouponsTipText.setText(StringUtils2.highlightHashtags(orderData.getDiscountInfo().getPriceMsg(), activity.getResources().getColor(ColorIds.color_black), true));
                }else{
                    //未打开优惠开关
                    binding.activityAndCouponsTipText.setText(StringUtils2.highlightHashtags(orderData.getDiscountInfo().getCloseMsg(), activity.getResources().getColor(ColorIds.color_black), true));
                }
            }
            // Only the value 1 marks a gift coupon and shows the gift-use label.
            if (orderData.getDiscountInfo().getIsGiftCoupon() == 1){
                binding.giftUseText.setVisibility(View.VISIBLE);
            } else {
                binding.giftUseText.setVisibility(View.GONE);
            }
        } else {
            // A reply without discount info hides the whole coupon block.
            binding.activityAndCouponsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread after a plus card purchase. Only pay result state 610001 is acted
     * on, the same code onActivityResult treats as a successful payment. It then requests the
     * price with the plus card flag forced to 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onPlusCardPaySuccess(PlusCardPaySuccessBean plusCardPaySuccessBean){
        if(plusCardPaySuccessBean.getPayResultState() == 610001){
            LoadingManager.getInstance().showLoading(activity);
            activity.subscribe(activity.getNetworkApi().getOrderPayPrice(orderId, orderData.getDiscountInfo() != null ? orderData.getDiscountInfo().getUseType() : 0, orderData.getDiscountInfo() != null ? orderData.getDiscountInfo().getDiscountId() : "", 1, (balanceChecked && orderData.getBalanceInfo() != null ? (int)orderData.getBalanceInfo().getBalanceCount() : 0)), new BaseCallback<OrderPayPriceData>() {

                @Override
                protected void handleData(OrderPayPriceData data) {
                    LoadingManager.getInstance().dismissLoading();
                    // Requires both plus card info and discount info. Only those two are replaced
                    // here, and the balance info stays as it was.
                    if (data != null && data.getData() != null && data.getData().getPlusCardInfo() != null && data.getData().getDiscountInfo() != null) {
                        orderData.setTotalPrice(data.getData().getTotalPrice());
                        if(data.getData().getHasTostInfo().isHasTostTip()){
                            //有参校验将不会做真正的动作
                            ToastUtils2.showShortToast(activity, data.getData().getHasTostInfo().getTostTip());
                        }else{
                            orderData.setDiscountInfo(data.getData().getDiscountInfo());
                            orderData.setPlusCardInfo(data.getData().getPlusCardInfo());
                            bindPlusCard();
                            bindBalance();
                        }
                        orderData.setBalanceProfit(data.getData().getBalanceProfit());
                        bindBalanceProfit();

                        //刷新金额
                        refreshPriceViews();
                    } else {
                        ToastUtils2.showToastRes(activity, StringIds.tk_operate_fail);
                    }
                }

                @Override
                protected void handleError(String code, String msg, String detail) {
                    LoadingManager.getInstance().dismissLoading();
                    ToastUtils2.showToastRes(activity, StringIds.tk_operate_fail);
                }
            });
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @SuppressWarnings("unused")
    public void onNewUserGiftBeanFetch(NewUserGiftBean bean) {
        if (EventBus.getDefault().getStickyEvent(NewUserGiftBean.class) != null) {
            EventBus.getDefault().removeStickyEvent(NewUserGiftBean.class);
        }
        DialogUtils.showNewUserGift(getActivity(), bean.getGiftName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @SuppressWarnings("unused")
    public void onGiftPacketBeanFetch(GiftPacketBuySuccessBean bean) {
        loadOrder(true);
    }

    @Override
    public void onDestroy(){
        cancelCountdown();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Stops both the task and its Timer but keeps the references. startCountdown clears them
     * before making new ones. Any exception from cancelling is swallowed.
     */
    private void cancelCountdown(){
        try {
            if(countdownTask != null) {
                countdownTask.cancel();
            }
            if(countdownTimer != null) {
                countdownTimer.cancel();
            }
        }catch (Exception e){
            //ignore
        }
    }

    /**
     * Cancels any earlier task and Timer first, so that repeated binds never run two countdowns. A
     * new Timer is created each time because a cancelled java.util.Timer cannot schedule again.
     */
    private void startCountdown(){
        if(countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if(countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread and only posts message 10000, leaving the view
                // updates to the main-thread handler.
                Message message = countdownHandler.obtainMessage(10000, 1);
                countdownHandler.sendMessage(message);
            }
        };
        // The first tick comes 1000 ms after scheduling, then every 1000 ms. The direct
        // updateCountdown call in bindOrderView covers the first second. Both the task and the
        // Timer are kept for cancelling.
        countdownTimer = new Timer();
        countdownTimer.schedule(countdownTask, 1000, 1000);
    }

    /**
     * Subtracts one second and shows it as zero-padded minutes and seconds. For example, timeLeft
     * 125 becomes 124 and is shown as 02:04. When timeLeft is already 0, the result is -1, which
     * is not stored; the countdown stops and the timeout dialog opens instead.
     */
    private void updateCountdown(){
        if(orderData != null){
            int totalSecond =  orderData.getTimeLeft() - 1;
            if(totalSecond >= 0){
                int minute = totalSecond / 60;
                int second = totalSecond % 60;
                orderData.setTimeLeft(totalSecond);
                binding.timeRemainMinText.setText((minute < 10 ? "0" + ((minute + "")) : (minute + "")));
                binding.timeRemainSecondText.setText(second < 10 ? "0" + ((second +"")) : (second + ""));
            }else{
                cancelCountdown();
                DialogUtils.showSingleButtonDialog(getActivity(), "", context.getResources().getString(StringIds.order_pay_pay_time_out), "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When isHasExpireBuy is set, this screen just closes. Otherwise the
                        // entries at stack positions 1 and 2 are closed if their simple class
                        // names match the seat screen and the session screen, and the payment
                        // screen for the same cinema and movie opens.
                        if(orderData.isHasExpireBuy()){
                            if(getActivity() != null) { getActivity().finish(); }
                        }else {
                            try {
                                Activity activitySeat = ActivityStack.getInstance().getActivityAt(1);
                                Activity activitySession = ActivityStack.getInstance().getActivityAt(2);
                                if (activitySeat != null && activitySeat.getClass().getSimpleName().equals("MovieSeatActivity")) {
                                    ActivityStack.getInstance().finishActivity(activitySeat);
                                }
                                if (activitySession != null && activitySession.getClass().getSimpleName().equals("CinemaDetailSessionActivity")) {
                                    ActivityStack.getInstance().finishActivity(activitySession);
                                }
                                MeUtils.getMovieService().openPayment(context, (orderData.getCinemaId()+""), (orderData.getMovieId()+""), orderData.getCinemaName(), "", false);
                            } catch (Exception ex) {

                            } finally {
                                // Runs even when the stack lookup or the navigation throws, so the
                                // timed-out order screen always closes.
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        }
                    }
                }, null, false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            //拦截返回键，仅对半层面做关闭拦截
            try {
                if(discountPopup != null && discountPopup.isShowing()){
                    discountPopup.dismiss();
                    return true;
                }
                if(refundPopup != null && refundPopup.isShowing()){
                    refundPopup.dismiss();
                    return true;
                }
                if(balancePopup != null && balancePopup.isShowing()){
                    balancePopup.dismiss();
                    return true;
                }
            }catch (Exception e){
                //ignore
            }
            if(!binding.payButton.isEnabled()){
                //下单请求中，拦截返回键
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        // Handles only request code 0x4201 with RESULT_OK. A missing intent leaves the state at 0,
        // which takes the handlePayResult path.
        if (requestCode == 0x4201 && resultCode == Activity.RESULT_OK) {
            int payResultState = 0;
            if (data != null) {
                payResultState = data.getIntExtra("PAY_RESULT_STATE", 0);
            }
            // 610001 reports result 1 to the server and tracks the purchase. 650005 reports result
            // 2. Any other state reports nothing.
            if (payResultState == 610001) {
                reportPayResult(1);
                if(orderData != null) {
                    AnalyticsTracker.trackOrderPurchased(
                            orderData.getOrderId(),
                            orderData.getMovieName(),
                            orderData.getCinemaName(),
                            "1",
                            plusDiscountChecked,
                            orderData.getDiscountInfo() != null ? orderData.getDiscountInfo().getUseType() == 1 : false,
                            orderData.getDiscountInfo() != null ? (orderData.getDiscountInfo().getUseType() == 2 || orderData.getDiscountInfo().getUseType() == 4) : false,
                            (orderData.getDiscountInfo() != null ? (orderData.getDiscountInfo().getUseType() == 2 || orderData.getDiscountInfo().getUseType() == 4) : false) ? orderData.getDiscountInfo() != null ? orderData.getDiscountInfo().getDetailMsg() + orderData.getDiscountInfo().getDetailSuffixMsg() : "" : ""
                    );
                }
            }else if(payResultState == 650005){
                reportPayResult(2);
            }
            // Success posts the paid event, opens the profile page at the order and closes this
            // screen. Every other state, including 650005, goes to PayUtils.handlePayResult. The
            // log line below is written in both cases.
            if(payResultState == 610001){
                EventBus.getDefault().post(new OrderPaySuccessBean(orderId));
                MeUtils.getMeService().openUserProfile(getActivity(), orderId, "app:seatmap");
                getActivity().finish();
            } else {
                PayUtils.handlePayResult(context, requestCode, data);
            }
            logEvent("无法正常购票", getActivity().getClass().getSimpleName(), UserLogData.LogType.BIZLOG, "[order]订单号" + orderId + "收银台支付结果" + payResultState);
        }
    }

    /**
     * Sends the cashier outcome to the server. Both callbacks are empty, so success and failure
     * are ignored and do not affect the screen.
     */
    private void reportPayResult(final int payResult) {
        activity.subscribe(activity.getNetworkApi().sendPayResultToServer(orderId, payResult),new BaseCallback<SendPayResultToServerData>() {
            @Override
            protected void handleData(SendPayResultToServerData data) {

            }

            @Override
            protected void handleError(String code, String msg, String detail) {

            }
        });
    }

    /**
     * Gives the binding to callers outside the presenter.
     */
    public OrderPayActivityBinding getBinding(){
        return binding;
    }

    /**
     * Closes the detail and refund popups and resets their shown flags, which the click handlers
     * check before opening. The coupon popup is not touched here.
     */
    private void dismissPopups(){
        if(balancePopup != null) { balancePopup.dismiss(); balancePopup.setShown(false); }
        if(refundPopup != null) { refundPopup.dismiss(); refundPopup.setRefundShowing(false); }
    }

}
