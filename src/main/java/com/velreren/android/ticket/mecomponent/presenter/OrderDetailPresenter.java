/*
 * Drives a movie-ticket order detail screen: loadOrderDetail fetches the order by id into
 * orderDetail, and refreshViews shows or hides the status-dependent view groups of the
 * data-binding layout, then fills in the movie, ticket code, price, refund and cinema sections.
 * Two java.util.Timer tasks feed the live parts. A one-second countdown posts to a main-looper
 * Handler that rewrites the payment deadline or show-time tip and reloads when its count runs out.
 * A five-second poll, started only on the paid-but-not-ticketed status for two sources, re-fetches
 * until the status moves on. EventBus events for payment or refund and a result from the seat
 * screen trigger reloads; onDestroy cancels both timers and unregisters, and orderDetail, shared
 * by all of these, is null until the first successful load.
 */
package com.velreren.android.ticket.mecomponent.presenter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.eventbean.OrderPaySuccessBean;
import com.velreren.android.ticket.eventbean.OrderRefundBean;
import com.velreren.android.ticket.mecomponent.MeUtils;
import com.velreren.android.ticket.mecomponent.R;
import com.velreren.android.ticket.mecomponent.binding.OrderDetailBinding;
import com.velreren.android.ticket.network.bean.CancleStoreCinemaData;
import com.velreren.android.ticket.network.bean.StoreCinemaData;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.me.OrderDetailData;
import com.velreren.android.ticket.network.bean.me.OrderDetailStatusEnum;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.utils.AnalyticsTracker;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.EventBusUtils;
import com.velreren.android.ticket.utils.ImageUtils2;
import com.velreren.android.ticket.utils.LoadingManager;
import com.velreren.android.ticket.utils.QrCodeUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.TicketImageLoader;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情页的presenter.
 *
 */
public class OrderDetailPresenter extends BasePresenter<OrderDetailBinding> {

    /**订单详情数据*/
    private OrderDetailData.DataBean orderDetail;
    /**
     * Cast from the constructor's Activity, so the constructor throws ClassCastException unless it
     * is a TkBaseActivity, whose subscribe and getNetworkApi carry every request made here.
     */
    private TkBaseActivity activity;
    /**
     * Order that is fetched and polled, and compared with the id carried by a payment-success
     * event.
     */
    private String orderId;//订单ID
    /**
     * Only compared in refreshViews against "app:seatmap" and "quickBuy" to decide whether polling
     * starts; it must be non-null, since equals is called on it for the paid status.
     */
    private String source = "";//由哪里跳转

    /** 自动倒数timer task*/
    private TimerTask countdownTask = null;
    /** 定时刷新timer task*/
    private TimerTask refreshTask = null;
    /** 自动倒数timer*/
    private Timer countdownTimer = null;
    /** 定时刷新timer*/
    private Timer refreshTimer = null;
    /** 定时刷新已进行的秒数*/
    private int refreshCount = 2;

    /**
     * Only stores its arguments; requests start from loadData.
     */
    public OrderDetailPresenter(Activity activity, String orderId, String source) {
        super(activity);
        this.activity = (TkBaseActivity) activity;
        this.orderId = orderId;
        this.source = source;
    }

    /**
     * 注册eventbus
     */
    @Override
    public void onCreated() {
        // Registers after the base setup so the two @Subscribe methods receive payment and refund
        // events; onDestroy unregisters.
        super.onCreated();
        EventBusUtils.register(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {
        // The first load covers the page with the loading view; reloads from timers and events
        // pass false and keep the current content visible.
        loadOrderDetail(true);
    }

    /**
     * 加载订单详情
     * @param needLoadingPage 是否显示加载页
     */
    private void loadOrderDetail(boolean needLoadingPage) {
        if (needLoadingPage) {
            showLoadingPage((TipPageBinding) null);
        }
        // The request is asynchronous: handleData or handleError runs later, so orderDetail keeps
        // its previous value, null on the first call, until a non-empty response arrives.
        activity.subscribe(activity.getNetworkApi().getOrderDetail(orderId), new BaseCallback<OrderDetailData>() {
            @Override
            protected void handleData(OrderDetailData orderDetailData) {
                // Hidden before the data is checked, because either the filled page or the error
                // page replaces it.
                hideLoadingPage((TipPageBinding) null);
                if (orderDetailData != null && orderDetailData.getData() != null){
                    // Replaces the whole cached order; refreshViews and the countdown read this
                    // object and the countdown decrements its counters in place.
                    orderDetail = orderDetailData.getData();
                    AppConfig.sessionToken = orderDetail.getMovieId();
                    refreshViews();
                    // The log line carries the numeric status, the enum's text for it and the
                    // request id; getEnumByKey must return an entry for every status the server
                    // sends, since getValue is called on its result.
                    AnalyticsTracker.setPageNameWithCommodity(getActivity(), "订单详情页-电影票", orderDetailData.getData().getMovieName());
                    // 此处需要埋点，返回给我们订单状态和requestId
                    logEvent("无法正常购票", getActivity().getClass().getSimpleName(), UserLogData.LogType.BIZLOG, "[orderInfo]onSuccess-orderStatus: " + orderDetailData.getData().getOrderStatus() +
                            OrderDetailStatusEnum.getEnumByKey(orderDetailData.getData().getOrderStatus()).getValue() + ",requestId:" + orderDetailData.getRequestId());
                } else {
                    // A response without data counts as a failure: it is logged with the request
                    // id when there is one, then the error page offers a retry.
                    logEvent("无法正常购票", getActivity().getClass().getSimpleName(), UserLogData.LogType.BIZLOG,
                            "[orderInfo]onSuccess-orderDetailData: null,requestId:" + (orderDetailData != null ? orderDetailData.getRequestId() : "null"));
                    showLoadErrorPage(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Retry repeats the full load with the loading page.
                            loadOrderDetail(true);
                        }
                    }, null);
                }
            }

            @Override
            protected void handleError(String errorCode, String msg, String msgExt) {
                // Network or server errors show the same retryable error page; nothing is logged
                // on this path.
                showLoadErrorPage(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        loadOrderDetail(true);
                    }
                }, null);
            }
        });
    }

    /**
     * 根据不同的订单状态分别刷新各自的view
     */
    private void refreshViews() {
        // Each status branch sets visibility on the same group of views (top tips, icons, pay-now,
        // buy-again, ticket info, divider), so switching status on reload leaves nothing from the
        // previous state showing. Status codes not matched fall to the last branch, which hides
        // all of them.
        if (orderDetail.getOrderStatus() == OrderDetailStatusEnum.NOT_PAID.getKey()) {//待付款
            // update topTips layout
            binding.outingTipsLayout.setVisibility(View.GONE);
            binding.outingSuccessIcon.setVisibility(View.GONE);
            binding.topTipsText.setVisibility(View.GONE);
            binding.topTicketingIcon.setVisibility(View.GONE);
            // update buyAgain layout
            binding.buyAgainLayout.setVisibility(View.GONE);
            // update payNow layout
            binding.payNowLayout.setVisibility(View.VISIBLE);
            // update ticketInfo layout
            binding.ticketInfoLayout.setVisibility(View.GONE);
            binding.dividerLayout2.setVisibility(View.GONE);

            // Draws the deadline text at once, because startCountdown's first tick comes only
            // after one second.
            updateCountdown();
            startCountdown();

            // Passes the order id as text and the "app:myorder" tag to openUserProfile on the me
            // service.
            binding.payNowText.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    MeUtils.getMeService().openUserProfile(activity, orderDetail.getOrderId() + "", "app:myorder");
                }
            });
        } else if (orderDetail.getOrderStatus() == OrderDetailStatusEnum.INVALID.getKey()) {//订单失效状态 内部不在继续购票状态
            // 已失效时更新buy again layout
            binding.outingTipsLayout.setVisibility(View.GONE);
            binding.outingSuccessIcon.setVisibility(View.GONE);
            binding.topTipsText.setVisibility(View.GONE);
            binding.topTicketingIcon.setVisibility(View.GONE);

            binding.buyAgainLayout.setVisibility(View.VISIBLE);
            binding.payNowLayout.setVisibility(View.GONE);
            // The server tip fills the buy-again area here; updateCountdown writes the INVALID
            // enum text there instead when the local payment countdown expires.
            binding.buyAgainTipsText.setText(orderDetail.getOrderTip());
            binding.ticketInfoLayout.setVisibility(View.GONE);
            binding.dividerLayout2.setVisibility(View.GONE);
        } else if (orderDetail.getOrderStatus() == OrderDetailStatusEnum.TICKET_SUCCESS.getKey()) {//出票成功
            // Ticketed state: success icon and ticket info shown, no countdown and no top tip.
            binding.outingTipsLayout.setVisibility(View.GONE);
            binding.outingSuccessIcon.setVisibility(View.VISIBLE);
            binding.topTicketingIcon.setVisibility(View.GONE);
            binding.topTipsText.setVisibility(View.GONE);

            binding.buyAgainLayout.setVisibility(View.GONE);
            binding.payNowLayout.setVisibility(View.GONE);

            binding.ticketInfoLayout.setVisibility(View.VISIBLE);
            binding.dividerLayout2.setVisibility(View.VISIBLE);
        } else if (orderDetail.getOrderStatus() == OrderDetailStatusEnum.SHOW_OFF_BEFORE.getKey()
                || (orderDetail.getOrderStatus() == OrderDetailStatusEnum.SHOW_OFF.getKey())) {//检票前、检票后
            binding.outingTipsLayout.setVisibility(View.GONE);
            binding.outingSuccessIcon.setVisibility(View.GONE);

            binding.topTicketingIcon.setVisibility(View.GONE);
            // Before and after check-in both show the top tip and the ticket; the tip text itself
            // is written only by updateCountdown, which picks its wording by which of the two
            // statuses is set.
            binding.topTipsText.setVisibility(View.VISIBLE);

            binding.buyAgainLayout.setVisibility(View.GONE);
            binding.payNowLayout.setVisibility(View.GONE);

            binding.ticketInfoLayout.setVisibility(View.VISIBLE);
            binding.dividerLayout2.setVisibility(View.VISIBLE);
            updateCountdown();
            startCountdown();
        } else if (orderDetail.getOrderStatus() == OrderDetailStatusEnum.SHOW_OFF_OVER.getKey()) {//检票完成
            binding.outingTipsLayout.setVisibility(View.GONE);
            binding.outingSuccessIcon.setVisibility(View.GONE);

            binding.topTicketingIcon.setVisibility(View.GONE);
            binding.topTipsText.setVisibility(View.VISIBLE);

            binding.buyAgainLayout.setVisibility(View.GONE);
            binding.payNowLayout.setVisibility(View.GONE);
            // Completed state greys the code, adds the shade image, hides the save button and
            // starts no countdown.
            binding.topTipsText.setText(orderDetail.getOrderTip());
            binding.ticketInfoLayout.setVisibility(View.VISIBLE);
            binding.dividerLayout2.setVisibility(View.VISIBLE);

            binding.ticketIdText.setTextColor(context.getResources().getColor(R.color.color_gray_light));
            binding.ticketPwdText.setTextColor(context.getResources().getColor(R.color.color_gray_light));
            // 票区域加阴影
            binding.ticketInfoShadeImage.setVisibility(View.VISIBLE);
            // 改变背景色，不要修改这行
            binding.ticketIdAndPwdLayout.setBackgroundColor(context.getResources().getColor(R.color.color_page_bg));

            // 出票完成时此区域不显示
            binding.saveScreenShotLayout.setVisibility(View.GONE);

            // Posted so it runs after the next layout pass, when ticketInfoLayout has a measured
            // size; the shade is then stretched to exactly that width and height, which could
            // still read as zero if done synchronously on first display.
            binding.ticketInfoShadeImage.post(new Runnable() {

                @Override
                public void run() {

                    RelativeLayout.LayoutParams ticketParams =
                            (RelativeLayout.LayoutParams) binding.ticketInfoShadeImage.getLayoutParams();
                    ticketParams.width = binding.ticketInfoLayout.getWidth();
                    ticketParams.height = binding.ticketInfoLayout.getHeight();
                    binding.ticketInfoShadeImage.setLayoutParams(ticketParams);

                }
            });

        } else if (orderDetail.getOrderStatus() == OrderDetailStatusEnum.PAY_SUCCESS.getKey()) {//付款成功
            // update topTips layout
            binding.outingTipsLayout.setVisibility(View.GONE);
            binding.outingSuccessIcon.setVisibility(View.GONE);
            binding.topTipsText.setVisibility(View.GONE);
            // Paid but not yet ticketed: a ticketing icon replaces the other top indicators while
            // the ticket section stays hidden.
            binding.topTicketingIcon.setVisibility(View.VISIBLE);
            // update buyAgain layout
            binding.buyAgainLayout.setVisibility(View.GONE);
            // update payNow layout
            binding.payNowLayout.setVisibility(View.GONE);
            binding.topTipsText.setText(orderDetail.getOrderTip());
            // update ticketInfo layout
            binding.ticketInfoLayout.setVisibility(View.GONE);
            binding.dividerLayout2.setVisibility(View.GONE);

            // 来源为选座页面支付或是快速购票支付，此状态下定时刷新直到订单状态变化才停止
            if (source.equals("app:seatmap") || source.equals("quickBuy")) {
                // Polling starts only for these two sources; for any other source this status
                // stays on screen until another reload. Repeat calls are ignored while a poll task
                // exists.
                startRefreshTimer();
            }

            TicketImageLoader.getInstance().loadResourceImage(binding.topTicketingIcon, R.drawable.order_ticketing);
        } else if (orderDetail.getOrderStatus() == OrderDetailStatusEnum.REFUND.getKey()
                || orderDetail.getOrderStatus() == OrderDetailStatusEnum.PAID_FAIL.getKey()
                || orderDetail.getOrderStatus() == OrderDetailStatusEnum.TICKET_FAIL.getKey()
                || orderDetail.getOrderStatus() == OrderDetailStatusEnum.PAY_TIMEOUT.getKey()
                || orderDetail.getOrderStatus() == OrderDetailStatusEnum.AUTO_REFUND_PROCESSING.getKey()
                || orderDetail.getOrderStatus() == OrderDetailStatusEnum.AUTO_REFUND_SUCCESS.getKey()
                || orderDetail.getOrderStatus() == OrderDetailStatusEnum.AUTO_REFUND_FAILED.getKey()
                || orderDetail.getOrderStatus() == OrderDetailStatusEnum.OVER_TIME.getKey()
                || orderDetail.getOrderStatus() == OrderDetailStatusEnum.INVALID_WITHOUT_OTHER_SESSION.getKey()) {//已退款，付款失败，出票失败，支付超时，自动退款处理中, 自动退款成功,自动退款失败,超时退款,场次取消退款
            // All refund and failure statuses share one layout: only the server tip is shown, with
            // no ticket and no actions.
            binding.outingTipsLayout.setVisibility(View.GONE);
            binding.outingSuccessIcon.setVisibility(View.GONE);
            binding.topTipsText.setVisibility(View.VISIBLE);
            binding.topTicketingIcon.setVisibility(View.GONE);
            // update buyAgain layout
            binding.buyAgainLayout.setVisibility(View.GONE);
            // update payNow layout
            binding.payNowLayout.setVisibility(View.GONE);
            binding.topTipsText.setText(orderDetail.getOrderTip());
            // update ticketInfo layout
            binding.ticketInfoLayout.setVisibility(View.GONE);
            binding.dividerLayout2.setVisibility(View.GONE);

        } else {
            // Unknown status codes hide every status-dependent view, leaving only the common
            // sections below.
            binding.outingTipsLayout.setVisibility(View.GONE);
            binding.outingSuccessIcon.setVisibility(View.GONE);
            binding.topTipsText.setVisibility(View.GONE);
            binding.topTicketingIcon.setVisibility(View.GONE);
            // update buyAgain layout
            binding.buyAgainLayout.setVisibility(View.GONE);
            // update payNow layout
            binding.payNowLayout.setVisibility(View.GONE);
            binding.ticketInfoLayout.setVisibility(View.GONE);
            binding.dividerLayout2.setVisibility(View.GONE);
        }

        // card layout
        binding.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Goes to the cinema screen for the session when an unpaid order has
                // isHasExpireBuy set or an invalid order still has its current session; every
                // other case, including all paid statuses, opens payment for the cinema and movie.
                // The check reads orderDetail at click time, so it follows any reload.
                if ((orderDetail.getOrderStatus() == OrderDetailStatusEnum.NOT_PAID.getKey() && orderDetail.isHasExpireBuy()) || (orderDetail.isHasCurrentSession() && orderDetail.getOrderStatus() == OrderDetailStatusEnum.INVALID.getKey())) {
                    // 已失效的电影，当前购票步骤到选座页面
                    MeUtils.getMovieService().openCinemaDetail(getActivity(), orderDetail.getSessionId(), orderDetail.getCinemaName(), 1);
                } else {
                    // 正常展示的电影，当前购票步骤到电影购票页面
                    MeUtils.getMovieService().openPayment(context, orderDetail.getCinemaId() + "", orderDetail.getMovieId() + "", orderDetail.getCinemaName(), "", false);
                }
            }
        });
        binding.movieNameText.setText(orderDetail.getMovieName());
        binding.movieTimeText.setText(orderDetail.getWholeTime() + "  " + orderDetail.getMovieTypeShow());
        binding.cinemaNameText.setText(orderDetail.getCinemaName());
        binding.seatText.setText(orderDetail.getSeats());

        // The egg block appears only for a non-empty tip; null and "" both hide it.
        if (!TextUtils.isEmpty(orderDetail.getEasterEggTips())) {
            binding.eggLayout.setVisibility(View.VISIBLE);
            binding.eggText.setText(orderDetail.getEasterEggTips());
        } else {
            binding.eggLayout.setVisibility(View.GONE);
        }

        // ticket box and text
        if (orderDetail.getFrontInfos() == null && orderDetail.getMachineInfos() == null) {
            // With neither front-desk nor machine info, the whole ticket-code area is hidden.
            binding.getTicketTipText.setVisibility(View.GONE);
            binding.getTicketSelectorLayout.setVisibility(View.GONE);
            binding.ticketIdAndPwdLayout.setVisibility(View.GONE);
        } else if (orderDetail.getFrontInfos() != null && orderDetail.getMachineInfos() != null) {
            // With both present, the two tab texts are shown and machine info is displayed first;
            // each tab only swaps backgrounds and bold type, then re-runs showTicketDetails with
            // its own source.
            binding.getTicketTipText.setVisibility(View.GONE);
            binding.getTicketSelectorLayout.setVisibility(View.VISIBLE);
            binding.ticketIdAndPwdLayout.setVisibility(View.VISIBLE);
            binding.getTicketMachineText.setText(orderDetail.getMachineInfos().getDesc());
            binding.getTicketFrontText.setText(orderDetail.getFrontInfos().getDesc());
            showTicketDetails(orderDetail.getMachineInfos().getTicketId(), orderDetail.getMachineInfos().getPwd(), orderDetail.getMachineInfos().getTwoDimenCode());
            // tab
            binding.getTicketMachineText.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    binding.getTicketMachineText.setBackgroundResource(R.drawable.order_detail_get_ticket_left_select);
                    binding.getTicketFrontText.setBackgroundResource(R.drawable.order_detail_get_ticket_right_unselect);
                    binding.getTicketMachineText.setTypeface(Typeface.DEFAULT_BOLD);
                    binding.getTicketFrontText.setTypeface(Typeface.DEFAULT);

                    showTicketDetails(orderDetail.getMachineInfos().getTicketId(), orderDetail.getMachineInfos().getPwd(), orderDetail.getMachineInfos().getTwoDimenCode());
                }
            });
            binding.getTicketFrontText.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    binding.getTicketMachineText.setBackgroundResource(R.drawable.order_detail_get_ticket_left_unselect);
                    binding.getTicketFrontText.setBackgroundResource(R.drawable.order_detail_get_ticket_right_select);
                    binding.getTicketMachineText.setTypeface(Typeface.DEFAULT);
                    binding.getTicketFrontText.setTypeface(Typeface.DEFAULT_BOLD);

                    showTicketDetails(orderDetail.getFrontInfos().getTicketId(), orderDetail.getFrontInfos().getPwd(), orderDetail.getFrontInfos().getTwoDimenCode());
                }
            });
        } else {
            // With exactly one source present there are no tabs, and the tip names that source's
            // description; front info is checked first, though only one of the two can be non-null
            // here.
            binding.getTicketTipText.setVisibility(View.VISIBLE);
            binding.getTicketSelectorLayout.setVisibility(View.GONE);
            binding.ticketIdAndPwdLayout.setVisibility(View.VISIBLE);
            if (orderDetail.getFrontInfos() != null) {
                // Html.fromHtml lets the string resource carry markup around the inserted
                // description.
                binding.getTicketTipText.setText(Html.fromHtml(context.getResources().getString(R.string.order_detail_get_ticket_type, orderDetail.getFrontInfos().getDesc())));
                showTicketDetails(orderDetail.getFrontInfos().getTicketId(), orderDetail.getFrontInfos().getPwd(), orderDetail.getFrontInfos().getTwoDimenCode());
            } else if (orderDetail.getMachineInfos() != null) {
                binding.getTicketTipText.setText(Html.fromHtml(context.getResources().getString(R.string.order_detail_get_ticket_type, orderDetail.getMachineInfos().getDesc())));
                showTicketDetails(orderDetail.getMachineInfos().getTicketId(), orderDetail.getMachineInfos().getPwd(), orderDetail.getMachineInfos().getTwoDimenCode());
            }
        }

        // save screen shot
        binding.saveScreenShotLayout.setPingbackData(PageTagTable.PingbackKeys.saveScreenShot());
        binding.saveScreenShotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // When checkWriteStoragePermission returns false, the click does nothing further
                // here.
                if(ImageUtils2.checkWriteStoragePermission(getActivity())) {
                    // The loading view stays up until the posted runnable has saved the image.
                    LoadingManager.getInstance().showLoading(context);

                    // isShown is recorded before hiding; it is true only when the view and all its
                    // ancestors are visible, and only sections visible now are restored after the
                    // capture, so one already gone stays gone.
                    boolean dividerLayout2Shown = binding.dividerLayout2.isShown();
                    binding.dividerLayout2.setVisibility(View.GONE);
                    boolean orderInfoLayoutShown = binding.orderInfoLayout.isShown();
                    binding.orderInfoLayout.setVisibility(View.GONE);
                    boolean dividerLayout3Shown = binding.dividerLayout3.isShown();
                    binding.dividerLayout3.setVisibility(View.GONE);
                    boolean cinemaInfoLayoutShown = binding.cinemaInfoLayout.isShown();
                    binding.cinemaInfoLayout.setVisibility(View.GONE);
                    // The save button is always made visible again afterwards, since the click
                    // shows it was on screen.
                    binding.saveScreenShotLayout.setVisibility(View.GONE);

                    //防止界面刷新较慢，此处延迟处理
                    binding.saveScreenShotLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // Canvas height is 220dp of fixed room plus the card's current height;
                            // with a 900px card and 220dp = 660px at 3x density, the bitmap is
                            // 1560px tall and as wide as the screen.
                            int topMargin = UiUtils.dpToPxFloat(activity, 220);
                            topMargin += binding.cardLayout.getHeight();

                            Bitmap bitmap = Bitmap.createBitmap(UiUtils.getScreenWidth((Context) activity), topMargin, Bitmap.Config.ARGB_8888);
                            // Fills the canvas with a solid background before the views are drawn
                            // onto it.
                            bitmap.eraseColor(Color.parseColor("#36363b"));
                            Canvas canvas = new Canvas(bitmap);

                            //draw screenShotContentLayout
                            int itemTopMargin = com.velreren.android.ticket.view.magicindicator.buildins.UIUtil.dip2px(activity, 86);
                            // The card is drawn 86dp from the top and centred horizontally: on a
                            // 1080px screen a 1000px-wide card starts at x = 40.
                            Bitmap contentLayoutBitmap = createViewBitmap(binding.cardLayout);
                            canvas.drawBitmap(contentLayoutBitmap, (canvas.getWidth() - contentLayoutBitmap.getWidth()) / 2, itemTopMargin, new Paint());

                            //draw tip
                            itemTopMargin = contentLayoutBitmap.getHeight();
                            // The tip's top is the card's height plus 149dp, measured from the
                            // canvas top rather than the card's bottom; with a 900px card at 3x
                            // that is 900 + 447 = 1347.
                            itemTopMargin += com.velreren.android.ticket.view.magicindicator.buildins.UIUtil.dip2px(activity, 149);
                            Bitmap tipTextBitmap = createViewBitmap(binding.contactServiceText);
                            canvas.drawBitmap(tipTextBitmap, (canvas.getWidth() - tipTextBitmap.getWidth()) / 2, itemTopMargin, new Paint());

                            //draw logo
                            itemTopMargin = contentLayoutBitmap.getHeight() + tipTextBitmap.getHeight();
                            // The logo's top adds card and tip heights plus 159dp; with a 900px
                            // card and 60px tip at 3x that is 900 + 60 + 477 = 1437.
                            itemTopMargin += com.velreren.android.ticket.view.magicindicator.buildins.UIUtil.dip2px(activity, 159);
                            Bitmap logoImageBitmpmap = createViewBitmap(binding.logoImage);
                            canvas.drawBitmap(logoImageBitmpmap, (canvas.getWidth() - logoImageBitmpmap.getWidth()) / 2, itemTopMargin, new Paint());

                            // Joins the movie name, the current date-time text from StringUtils2
                            // and a .png suffix.
                            String fileName = orderDetail.getMovieName() + StringUtils2.currentDateTime() + ".png";
                            // Saving runs on the main thread inside this runnable, and the restore
                            // steps below follow only once it returns.
                            ImageUtils2.saveBitmap(context, bitmap, fileName, true);

                            // Restores only the sections captured as shown, leaving the page as it
                            // was before the click.
                            if(dividerLayout2Shown) {
                                binding.dividerLayout2.setVisibility(View.VISIBLE);
                            }
                            if(orderInfoLayoutShown) {
                                binding.orderInfoLayout.setVisibility(View.VISIBLE);
                            }
                            if(dividerLayout3Shown) {
                                binding.dividerLayout3.setVisibility(View.VISIBLE);
                            }
                            if(cinemaInfoLayoutShown) {
                                binding.cinemaInfoLayout.setVisibility(View.VISIBLE);
                            }
                            binding.saveScreenShotLayout.setVisibility(View.VISIBLE);

                            LoadingManager.getInstance().dismissLoading();
                        }
                    });

                }



            }
        });

        // order detail
        binding.orderIdText.setText(String.valueOf(orderDetail.getOrderId()));
        binding.orderTimeText.setText(orderDetail.getSubmitDate());
        // Prices are divided by 100 before formatting, so a value of 4550 becomes 45.5 before
        // StringUtils2.formatDouble turns it into text for the price string.
        binding.orderPriceText.setText(context.getResources().getString(R.string.order_detail_price, StringUtils2.formatDouble(orderDetail.getTotalPrice() / 100d)));
        binding.orderRealPriceText.setText(context.getResources().getString(R.string.order_detail_price, StringUtils2.formatDouble(orderDetail.getPayPrice() / 100d)));

        // refund
        if (orderDetail.isShowRefundButton()) {
            // Three outcomes: an active refund button, a greyed button, or none;
            // isShowRefundButton is checked first, so it wins when both flags are set.
            binding.refundText.setVisibility(View.VISIBLE);
            binding.refundText.setText(R.string.order_detail_apply_refund);
            binding.refundText.setTextColor(activity.getResources().getColor(R.color.color_gray_dark));
            binding.refundText.setBackgroundResource(R.drawable.order_detail_btn_refund);
            binding.refundText.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    MeUtils.getMeService().openUrl(getActivity(), orderId);
                }
            });
        } else if (orderDetail.isShowNoRefundButton()) {
            // A no-op listener replaces the active one, so after a reload from the refundable
            // state the same view no longer opens the refund page.
            binding.refundText.setVisibility(View.VISIBLE);
            binding.refundText.setText(R.string.order_detail_cant_refund);
            binding.refundText.setTextColor(activity.getResources().getColor(R.color.color_gray_light));
            binding.refundText.setBackgroundResource(R.drawable.order_detail_btn_cant_refund);
            binding.refundText.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // no click event
                }
            });
        } else {
            binding.refundText.setVisibility(View.GONE);
        }

        // cinema info
        binding.cinemaInfoNameText.setText(orderDetail.getCinemaName());
        binding.cinemaInfoAddressText.setText(orderDetail.getCinemaAddr());
        binding.cinemaInfoPhoneText.setText(orderDetail.getCinemaTel());
        binding.cinemaInfoPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A comma-separated number list becomes one dialog item per number, so "a,b" gives
                // two items; a single number is wrapped in a one-element array.
                if (orderDetail.getCinemaTel().contains(",")) {
                    DialogUtils.showItemsDialog(activity, orderDetail.getCinemaTel().split(","));
                } else {
                    DialogUtils.showItemsDialog(activity, new String[]{orderDetail.getCinemaTel()});
                }
            }
        });
        // The icon reflects the cached favourite flag; the collect click below flips the flag and
        // the icon together.
        if (orderDetail.isCinemaFav()) {
            binding.cinemaInfoCollectIcon.setBackgroundResource(R.drawable.tk_cinema_collected);
        } else {
            binding.cinemaInfoCollectIcon.setBackgroundResource(R.drawable.tk_cinema_collect);
        }
        binding.cinemaInfoLayout.setPingbackData(PageTagTable.PingbackKeys.cinemaInfo());
        binding.cinemaInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Unlike the card click, this passes the cinema address to openPayment.
                MeUtils.getMovieService().openPayment(getActivity(), orderDetail.getCinemaId() + "", orderDetail.getMovieId() + "", orderDetail.getCinemaName(), orderDetail.getCinemaAddr(), false);
            }
        });
        binding.cinemaInfoCollectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Sends a pingback and fires the cancel or store request, then updates icon, local
                // flag and toast at once; both callbacks are empty, so the screen changes whatever
                // the request's outcome.
                if (orderDetail.isCinemaFav()) {
                    PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.PingbackKeys.cancelCollectCinema());
                    activity.subscribe(activity.getNetworkApi().cancelStoreCinema(orderDetail.getCinemaId()), new BaseCallback<CancleStoreCinemaData>() {
                        @Override
                        protected void handleData(CancleStoreCinemaData cancleStoreCinemaData) {

                        }

                        @Override
                        protected void handleError(String errorCode, String msg, String msgExt) {

                        }
                    });
                    binding.cinemaInfoCollectIcon.setBackgroundResource(R.drawable.tk_cinema_collect);
                    orderDetail.setCinemaFav(false);
                    ToastUtils2.showToastRes(getActivity(), R.string.order_detail_cancle_collect);
                } else {
                    PingbackSender.getInstance().reportBlockClick(getActivity(), PageTagTable.PingbackKeys.collectCinema());
                    activity.subscribe(activity.getNetworkApi().getStoreCinema(orderDetail.getCinemaId()), new BaseCallback<StoreCinemaData>() {
                        @Override
                        protected void handleData(StoreCinemaData storeCinemaData) {

                        }

                        @Override
                        protected void handleError(String errorCode, String msg, String msgExt) {

                        }
                    });
                    binding.cinemaInfoCollectIcon.setBackgroundResource(R.drawable.tk_cinema_collected);
                    orderDetail.setCinemaFav(true);
                    ToastUtils2.showToastRes(getActivity(), R.string.order_detail_collect_success);
                }
            }
        });

        // service tip
        binding.contactServiceText.setText(Html.fromHtml(context.getResources().getString(R.string.order_detail_contact_serivce)));
        binding.contactServiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Offers a single item, the service phone string resource.
                DialogUtils.showItemsDialog(activity, new String[]{context.getResources().getString(R.string.me_service_phone)});
            }
        });

    }

    /**
     * Renders a view at its current size into a new ARGB_8888 bitmap; the view must already be
     * laid out, as Bitmap.createBitmap rejects a zero width or height. Translating by the negative
     * scroll offsets keeps the drawn content aligned with what a scrolled view shows.
     */
    private Bitmap createViewBitmap(final View view) {
        if (view == null) {
            return null;
        } else {
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas);
            return returnedBitmap;
        }
    }

    /** 自动倒计时Handler*/
    private Handler handler = new Handler(Looper.getMainLooper()){
        // Countdown ticks come from the Timer thread as message 10000 and run here on the main
        // looper, so updateCountdown may touch views; startCountdown must send the same what
        // value.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10000) {
                updateCountdown();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Timers are cancelled first so no tick or poll is scheduled once the page goes away;
        // EventBus is then unregistered to pair with onCreated.
        stopCountdown();
        stopRefresh();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Cancels without clearing the fields; startCountdown cancels again and replaces both before
     * starting, and exceptions from cancel are swallowed.
     */
    private void stopCountdown() {
        try {
            if (countdownTask != null) {
                countdownTask.cancel();
            }
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clearing both fields after cancelling lets startRefreshTimer create a new poll later, since
     * it only acts while refreshTask is null.
     */
    private void stopRefresh() {
        try {
            if (refreshTask != null) {
                refreshTask.cancel();
                refreshTask = null;
            }
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 订单来源为选座、快速购票的，从支付成功状态（不是出票成功）开始定时刷新订单详情。
     */
    private void startRefreshTimer() {
        // The null check makes repeat calls harmless while a poll runs. refreshCount starts at 2
        // and grows by 5 per tick, roughly tracking elapsed seconds: ticks run at 2s, 7s, 12s and
        // so on, and it reads 32 at the start of the seventh tick, at 32 seconds, the first time
        // the 30 threshold passes.
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, so the banner change is handed to the UI thread;
                    // the isShown check keeps the slide-in from repeating once the banner is
                    // visible.
                    if (refreshCount >= 30 && !binding.outingTipsLayout.isShown()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                binding.outingTipsLayout.setVisibility(View.VISIBLE);
                                binding.outingTipsText.setText(Html.fromHtml(getActivity().getResources().getString(R.string.order_detail_outing_tips)));
                                // Slides the banner in by animating its top margin from minus 35dp
                                // to 0 over one second with acceleration.
                                ValueAnimator animator = ValueAnimator.ofInt(-UiUtils.dpToPxFloat(getActivity(), 35), 0);
                                animator.setDuration(1000);
                                animator.setInterpolator(new AccelerateInterpolator());
                                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.outingTipsLayout.getLayoutParams();
                                        layoutParams.topMargin = (Integer) valueAnimator.getAnimatedValue();
                                        binding.outingTipsLayout.setLayoutParams(layoutParams);
                                    }
                                });
                                animator.start();
                            }
                        });
                    }

                    // Each tick fetches the order again; only a status other than PAY_SUCCESS
                    // stops the poll, replaces the cached order, redraws and resets refreshCount
                    // to 2 for any later poll. Empty responses and errors leave the poll running.
                    activity.subscribe(activity.getNetworkApi().getOrderDetail(orderId), new BaseCallback<OrderDetailData>() {
                        @Override
                        protected void handleData(OrderDetailData orderDetailData) {

                            if (orderDetailData != null && orderDetailData.getData() != null) {
                                if (orderDetailData.getData().getOrderStatus() != OrderDetailStatusEnum.PAY_SUCCESS.getKey()) {
                                    // Stopping first means no further tick is scheduled while the
                                    // page is redrawn for the new status.
                                    stopRefresh();
                                    orderDetail = orderDetailData.getData();

                                    refreshViews();
                                    refreshCount = 2;
                                }
                            }
                        }

                        @Override
                        protected void handleError(String errorCode, String msg, String msgExt) {

                        }
                    });
                    // Counted when the request is sent, not when it answers.
                    refreshCount = refreshCount + 5;
                }

            };
            refreshTimer = new Timer();
            // First tick after 2 seconds, then every 5 seconds on the timer's own thread until
            // stopRefresh.
            refreshTimer.schedule(refreshTask, 2000, 5000);
        }
    }

    /**
     * 倒计时处理
     */
    private void startCountdown() {
        // Cancels any running countdown first so repeated refreshViews calls never leave two
        // timers ticking on the same order.
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer thread only posts a message; all view work happens in the handler on
                // the main looper.
                Message message = handler.obtainMessage(10000, 1);
                handler.sendMessage(message);
            }
        };
        countdownTimer = new Timer();
        // First tick after one second, then every second.
        countdownTimer.schedule(countdownTask, 1000, 1000);
    }

    /**
     * Called once per second; each call shows the current value, then moves the cached count by
     * one second, so time advances on the local copy between server reloads.
     */
    private void updateCountdown() {
        if (orderDetail.getOrderStatus() == OrderDetailStatusEnum.NOT_PAID.getKey()) {
            if (orderDetail.getTimeLeft() > 0) {
                // Remaining payment seconds split into minutes and zero-padded seconds: 125 gives
                // 2 and 5, shown as "2:05"; 600 gives "10:00".
                int minute = orderDetail.getTimeLeft() / 60;
                int second = orderDetail.getTimeLeft() % 60;

                // The format also receives the amount already paid, divided by 100 before
                // formatting.
                binding.payNowTipsText.setText(Html.fromHtml(activity.getResources().getString(R.string.order_detail_pay_in_time,
                        minute + ":" + (second < 10 ? "0" + second : second), StringUtils2.formatDouble(orderDetail.getHasPayPrice() / 100d))));
                orderDetail.setTimeLeft(orderDetail.getTimeLeft() - 1);
            } else {
                // At zero the order expires locally: ticking stops and pay-now is swapped for
                // buy-again with the INVALID enum text, without asking the server.
                stopCountdown();

                binding.payNowLayout.setVisibility(View.GONE);
                binding.buyAgainTipsText.setText(OrderDetailStatusEnum.INVALID.getValue());
                binding.buyAgainLayout.setVisibility(View.VISIBLE);
            }
        } else if (orderDetail.getOrderStatus() == OrderDetailStatusEnum.SHOW_OFF_BEFORE.getKey()) {
            if (orderDetail.getStartTimeLeft() > 0) {
                // Seconds until the show split into hours, minutes and seconds: 3725 gives 1, 2, 5
                // and picks the hour-and-minute string; 3600 has 0 minutes and picks the hour-only
                // string; under an hour minutes win, and seconds appear only in the last minute,
                // e.g. 45.
                int hour = orderDetail.getStartTimeLeft() / 60 / 60;
                int minute = orderDetail.getStartTimeLeft() / 60 % 60;
                int second = orderDetail.getStartTimeLeft() % 60;

                if (hour > 0) {
                    if (minute == 0) {
                        binding.topTipsText.setText(Html.fromHtml(orderDetail.getOrderTip() + context.getResources().getString(R.string.order_detail_before_movie_show_hour1,
                                hour)));
                    } else {
                        binding.topTipsText.setText(Html.fromHtml(orderDetail.getOrderTip() + context.getResources().getString(R.string.order_detail_before_movie_show_hour,
                                hour, minute)));
                    }
                } else if (minute > 0) {
                    binding.topTipsText.setText(Html.fromHtml(orderDetail.getOrderTip() + context.getResources().getString(R.string.order_detail_before_movie_show_min,
                            minute)));
                } else {
                    binding.topTipsText.setText(Html.fromHtml(orderDetail.getOrderTip() + context.getResources().getString(R.string.order_detail_before_movie_show_second,
                            second)));
                }
                orderDetail.setStartTimeLeft(orderDetail.getStartTimeLeft() - 1);
            } else {
                // When the count reaches zero the countdown stops and the order reloads without
                // the loading page; the new status then decides, through refreshViews, whether
                // another countdown starts.
                stopCountdown();

                loadOrderDetail(false);
            }
        } else if (orderDetail.getOrderStatus() == OrderDetailStatusEnum.SHOW_OFF.getKey()) {
            // After check-in the count runs upward from the elapsed seconds with the same string
            // resources as before the show; only a negative value stops it and reloads.
            if (orderDetail.getStartTimeAlready() >= 0) {
                int hour = orderDetail.getStartTimeAlready() / 60 / 60;
                int minute = orderDetail.getStartTimeAlready() / 60 % 60;
                int second = orderDetail.getStartTimeAlready() % 60;

                if (hour > 0) {
                    if (minute == 0) {
                        binding.topTipsText.setText(Html.fromHtml(orderDetail.getOrderTip() + context.getResources().getString(R.string.order_detail_before_movie_show_hour1,
                                hour)));
                    } else {
                        binding.topTipsText.setText(Html.fromHtml(orderDetail.getOrderTip() + context.getResources().getString(R.string.order_detail_before_movie_show_hour,
                                hour, minute)));
                    }
                } else if (minute > 0) {
                    binding.topTipsText.setText(Html.fromHtml(orderDetail.getOrderTip() + context.getResources().getString(R.string.order_detail_before_movie_show_min,
                            minute)));
                } else {
                    binding.topTipsText.setText(Html.fromHtml(orderDetail.getOrderTip() + context.getResources().getString(R.string.order_detail_before_movie_show_second,
                            second)));
                }
                orderDetail.setStartTimeAlready(orderDetail.getStartTimeAlready() + 1);
            } else {
                stopCountdown();

                loadOrderDetail(false);
            }
        }
    }

    /**
     * 监听订单支付成功、重新加载订单详情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessBeanFetch(OrderPaySuccessBean orderPaySuccessBean) {
        // Reloads only for this page's order and only while it is still unpaid; orderDetail must
        // already be loaded, since its status is read.
        if (orderPaySuccessBean.getOrderId().equals(orderId) && (orderDetail.getOrderStatus() == OrderDetailStatusEnum.NOT_PAID.getKey())) {
            loadOrderDetail(true);
        }
    }

    /**
     * 监听选座页面返回刷新订单状态
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Request code 1 with a true "refresh" extra triggers a silent reload; a null
                // Intent or a missing extra counts as false.
                boolean needRefresh = data != null && data.getBooleanExtra("refresh", false);
                if (needRefresh) {
                    loadOrderDetail(false);
                    // The reload is asynchronous, so openPayment uses the cinema and movie cached
                    // from the previous load.
                    MeUtils.getMovieService().openPayment(context, orderDetail.getCinemaId() + "", orderDetail.getMovieId() + "", orderDetail.getCinemaName(), "", false);
                }
                break;
        }
    }

    /**
     * 显示票码信息
     * @param ticketId 取票号
     * @param pwd 取票密码
     * @param twoDimenCode 二维码内容
     */
    private void showTicketDetails(String ticketId, String pwd, String twoDimenCode) {
        // With neither code nor password the id-and-password block is hidden and the shade's top
        // aligns with the QR image; otherwise its top aligns with that block. toggleQrImage sets
        // the bottom edge the same way, so the shade spans whichever parts are shown.
        if (TextUtils.isEmpty(ticketId) && TextUtils.isEmpty(pwd)) {
            binding.ticketIdAndPwdLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams ticketParams = (RelativeLayout.LayoutParams) binding.ticketInfoShadeImage.getLayoutParams();
            ticketParams.addRule(RelativeLayout.ALIGN_TOP, R.id.order_detail_iv_qrcode);
            binding.ticketInfoShadeImage.setLayoutParams(ticketParams);
        } else {
            binding.ticketIdAndPwdLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams ticketParams = (RelativeLayout.LayoutParams) binding.ticketInfoShadeImage.getLayoutParams();
            ticketParams.addRule(RelativeLayout.ALIGN_TOP, R.id.order_detail_layout_ticket_id_and_pwd);
            binding.ticketInfoShadeImage.setLayoutParams(ticketParams);
        }
        // Code and password are shown or hidden independently, each together with its label.
        if (!TextUtils.isEmpty(ticketId)) {
            binding.ticketIdText.setText(ticketId);
            binding.ticketIdText.setVisibility(View.VISIBLE);
            binding.ticketIdTipText.setVisibility(View.VISIBLE);
        } else {
            binding.ticketIdText.setVisibility(View.GONE);
            binding.ticketIdTipText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(pwd)) {
            binding.ticketPwdText.setText(pwd);
            binding.ticketPwdText.setVisibility(View.VISIBLE);
            binding.ticketPwdTipText.setVisibility(View.VISIBLE);
        } else {
            binding.ticketPwdText.setVisibility(View.GONE);
            binding.ticketPwdTipText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(twoDimenCode)) {
            // QrCodeUtils renders the content into a 148dp square image; an empty string hides the
            // image instead.
            QrCodeUtils.loadQrCodeInto(binding.qrCodeImage, twoDimenCode, UiUtils.dpToPxFloat(context, 148), UiUtils.dpToPxFloat(context, 148));
            toggleQrImage(true);
        } else {
            toggleQrImage(false);
        }
    }

    /**
     * 影票上方二维码布局显示隐藏
     * @param show false隐藏，true显示
     */
    private void toggleQrImage(boolean show) {
        if (show) {
            binding.qrCodeImage.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams ticketParams = (RelativeLayout.LayoutParams) binding.ticketInfoShadeImage.getLayoutParams();
            // addRule with the same verb replaces the previous anchor, so toggling between states
            // does not pile up rules.
            ticketParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.order_detail_iv_qrcode);
            binding.ticketInfoShadeImage.setLayoutParams(ticketParams);
        } else {
            binding.qrCodeImage.setVisibility(View.GONE);
            RelativeLayout.LayoutParams ticketParams = (RelativeLayout.LayoutParams) binding.ticketInfoShadeImage.getLayoutParams();
            ticketParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.order_detail_layout_ticket_id_and_pwd);
            binding.ticketInfoShadeImage.setLayoutParams(ticketParams);
        }
    }

    /**
     * 监听订单是否申请退款
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessBeanFetch(OrderRefundBean orderRefundBean) {
        // A second overload with the same name; EventBus dispatches by parameter type, so this one
        // receives refund events and reloads silently only when the refund reports success.
        if (orderRefundBean.isSuccess()) {
            loadOrderDetail(false);
        }
    }
}
