/*
 * Drives a show-ticket order detail screen: it fetches one order by id and fills the data binding
 * with its status, performance, ticket codes, delivery, ticket holders and amounts. It also wires
 * the cancel, pay, map, service and QR-code actions. loadData starts loadOrderDetail, whose
 * callback stores the response in the shared orderDetail field and then calls renderDetail; every
 * click handler created there reads that field later, so it must be set first. For an order
 * awaiting payment, a Timer posts a message each second to a main-looper Handler, which calls
 * updateCountDown to show and decrement the remaining seconds; at zero it shows a dialog that
 * closes the activity. onActivityResult reloads the order quietly after a payment result, and
 * onDestroy stops the timer.
 */
package com.velreren.android.ticket.showcomponent.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.AppConfig;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.TkBaseActivity;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.eventbean.CancleOrderBean;
import com.velreren.android.ticket.eventbean.OrderPaySuccessBean;
import com.velreren.android.ticket.network.bean.show.CancleShowOrderData;
import com.velreren.android.ticket.network.bean.show.ShowOrderDeliveryStatusEnum;
import com.velreren.android.ticket.network.bean.show.ShowOrderDetailData;
import com.velreren.android.ticket.network.bean.show.ShowOrderStatusEnum;
import com.velreren.android.ticket.network.bean.show.ShowOrderTypeEnum;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiPaths;
import com.velreren.android.ticket.showcomponent.R;
import com.velreren.android.ticket.showcomponent.ShowNavigator;
import com.velreren.android.ticket.showcomponent.databinding.ShowOrderDetailBinding;
import com.velreren.android.ticket.showcomponent.view.OrderQrCodeDialog;
import com.velreren.android.ticket.utils.AnalyticsTracker;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.LoadingManager;
import com.velreren.android.ticket.utils.MapNavigator;
import com.velreren.android.ticket.utils.PayUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;
import com.velreren.android.ticket.view.baseView.TicketBaseImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Presenter over ShowOrderDetailBinding; binding, context, getActivity and the loading and error
 * page helpers used below are inherited, not declared here.
 */
public class OrderDetailPresenter extends BasePresenter<ShowOrderDetailBinding> {

    /**
     * The same activity, kept as TkBaseActivity for subscribe, getNetworkApi, getLayoutInflater
     * and finish.
     */
    private TkBaseActivity activity;
    /**
     * Order id from the constructor; it is sent to every API call, shown as the order number and
     * put in the posted events.
     */
    private String orderId;
    /**
     * Null until the first successful load and replaced on each reload. updateCountDown lowers its
     * countDownSeconds on every tick, so this object also holds the live countdown.
     */
    private ShowOrderDetailData.DataBean orderDetail;
    /**
     * Replaced by startCountDown and cancelled by stopCountDown; only one task and timer pair is
     * meant to run at a time.
     */
    private TimerTask pollTask = null;
    private Timer timer = null;

    /**
     * Bound to the main looper so updateCountDown changes views on the UI thread, even though the
     * TimerTask runs on the Timer's own thread. Only what == 10000 is acted on; other messages are
     * ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000:
                    updateCountDown();
                    break;
            }
        }
    };

    /**
     * The cast throws ClassCastException if the Activity is not a TkBaseActivity.
     */
    public OrderDetailPresenter(Activity activity, String orderId) {
        super(activity);
        this.activity = (TkBaseActivity) activity;
        this.orderId = orderId;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {
        // The first load shows the full loading page, unlike the quiet reload after payment.
        loadOrderDetail(true);
    }

    /**
     * The flag is false only on the reload after a successful payment, so the current content
     * stays visible while the request runs. Every failure path shows the error page, and its retry
     * button always reloads with the loading page.
     */
    private void loadOrderDetail(boolean showLoadingPage) {
        if (showLoadingPage) {
            showLoadingPage((TipPageBinding) null);
        }
        activity.subscribe(activity.getNetworkApi().getShowOrderDetail(ApiPaths.SHOW_ORDER_DETAIL, orderId),
                new BaseCallback<ShowOrderDetailData>() {
                    @Override
                    protected void handleData(ShowOrderDetailData data) {
                        // Runs before either branch so the error page or the rendered content
                        // replaces the loading page.
                        hideLoadingPage((TipPageBinding) null);
                        // A response without data is treated as a failure, just like handleError.
                        if (data == null || data.getData() == null) {
                            showLoadErrorPage(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    loadOrderDetail(true);
                                }
                            }, null);
                        } else {
                            orderDetail = data.getData();
                            // Writes the order's showId into the static AppConfig.sessionToken,
                            // which is state shared with any other code that reads that field.
                            AppConfig.sessionToken = orderDetail.getShowId();
                            // Any exception from renderDetail or the analytics call turns into the
                            // error page instead of ending the callback. Views already updated
                            // before the throw keep their new values.
                            try {
                                renderDetail();
                                //调整页面名称,加入商品信息
                                AnalyticsTracker.setPageNameWithCommodity(getActivity(),
                                        "订单详情页-演出", orderDetail.getProductName());
                            } catch (Exception e) {
                                showLoadErrorPage(new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        loadOrderDetail(true);
                                    }
                                }, null);
                            }
                        }
                    }

                    @Override
                    protected void handleError(String code, String tipMsg, String requestId) {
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
     * Fills every section from orderDetail and runs again on each reload. The ticket and holder
     * containers are cleared before rows are added, so rows do not pile up. Listeners read the
     * orderDetail field when clicked, not a copy, so they act on the latest loaded order.
     */
    private void renderDetail() {
        //倒计时布局
        if (orderDetail.getFrontState() == ShowOrderStatusEnum.WAIT_PAY.getKey()) {
            binding.timeRemainLayout.setVisibility(View.VISIBLE);
            binding.activityOrderStateTv.setVisibility(View.GONE);
            binding.optionOrderLayout.setVisibility(View.VISIBLE);
            // updateCountDown draws the first value at once, before any tick. The timer starts
            // only when seconds remain; if none remain, that call has already shown the timeout
            // dialog.
            if (updateCountDown()) {
                startCountDown();
            }
        } else {
            binding.timeRemainLayout.setVisibility(View.GONE);
            binding.activityOrderStateTv.setVisibility(View.VISIBLE);
            binding.optionOrderLayout.setVisibility(View.GONE);
            if (orderDetail.getFrontState() == ShowOrderStatusEnum.ORDER_FAILED.getKey()) {
                binding.activityOrderStateTv.setText(R.string.show_order_detail_order_failed);
            } else if (orderDetail.getFrontState() == ShowOrderStatusEnum.AUTO_REFUND_MONEY_FAIL.getKey()) {
                binding.activityOrderStateTv.setText(R.string.show_order_detail_refund_failed);
            } else {
                // With delivery info present, the status text depends on both the state and the
                // first delivery entry's type; only the first entry is ever used below.
                if (orderDetail.getDeliveryInfoList() != null &&
                        orderDetail.getDeliveryInfoList().size() > 0 && orderDetail.getDeliveryInfoList().get(0) != null) {
                    binding.activityOrderStateTv.setText(StringUtils2.orderStatusText(orderDetail.getFrontState(),
                            orderDetail.getDeliveryInfoList().get(0).getDeliveryType()));
                } else {
                    // Without delivery info, the text comes from the status enum alone.
                    binding.activityOrderStateTv.setText(ShowOrderStatusEnum.getEnumByKey(orderDetail.getFrontState()).getValue());
                }
            }
        }
        //演出信息
        binding.performanceNameTv.setText(orderDetail.getProductName());
        binding.performanceTimeTv.setText(orderDetail.getBeginTime());
        binding.performanceAddressTv.setText(orderDetail.getFullVenue());
        // Amounts are integer hundredths divided by 100 before formatting. For example, a price of
        // 12800 is passed as 128.0.
        if (orderDetail.getTicketType() == ShowOrderTypeEnum.EXPRESS.getKey()) {
            binding.performancePrice1Tv.setText(context.getResources().getString(
                    R.string.show_order_count1, String.valueOf(orderDetail.getCount())));
            binding.performancePrice2Tv.setText(context.getResources().getString(
                    R.string.show_order_price1, StringUtils2.formatDouble((double) orderDetail.getPrice() / 100)));
        } else {
            // A positive countInSuit means each counted item holds several tickets. For example,
            // count 2 with countInSuit 3 gives the arguments "2" and "6".
            if (orderDetail.getCountInSuit() > 0) {
                binding.performancePrice1Tv.setText(context.getResources().getString(
                        R.string.show_order_count2,
                        String.valueOf(orderDetail.getCount()), String.valueOf(orderDetail.getCountInSuit() * orderDetail.getCount())));
                binding.performancePrice2Tv.setText(context.getResources().getString(
                        R.string.show_order_price2, StringUtils2.formatDouble((double) orderDetail.getPrice() / 100)));
            } else {
                binding.performancePrice1Tv.setText(context.getResources().getString(
                        R.string.show_order_count3, String.valueOf(orderDetail.getCount())));
                binding.performancePrice2Tv.setText(context.getResources().getString(
                        R.string.show_order_price2, StringUtils2.formatDouble((double) orderDetail.getPrice() / 100)));
            }
        }
        binding.locaLayout.setPingbackData(PageTagTable.INSTANCE.getShowOrderDetailB5R2());
        // The map row is hidden when the Baidu coordinate is missing or when either its latitude
        // or longitude is exactly 0.
        if (orderDetail.getVenueBaiduCoord() == null || orderDetail.getVenueBaiduCoord().getLat() == 0 || orderDetail.getVenueBaiduCoord().getLng() == 0) {
            binding.locaLayout.setVisibility(View.GONE);
        } else {
            binding.locaLayout.setVisibility(View.VISIBLE);
        }
        // The listener is attached even when the row is hidden. The navigator receives both the
        // Baidu and the Autonavi coordinate pairs along with the venue name and address.
        binding.locaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                MapNavigator.navigate(getActivity(), orderDetail.getFullVenue(),
                        orderDetail.getVenueAddress(),
                        orderDetail.getVenueBaiduCoord().getLat(),
                        orderDetail.getVenueBaiduCoord().getLng(),
                        orderDetail.getVenueAutonaviCoord().getLat(),
                        orderDetail.getVenueAutonaviCoord().getLng());
            }
        });
        binding.performanceInfoLayout.setPingbackData(PageTagTable.INSTANCE.getShowOrderDetailB5R1());
        binding.performanceInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the show's own detail page by productId.
                ShowNavigator.openDetail(context, orderDetail.getProductId());
            }
        });
        //演出信息提示
        if (StringUtils2.isBlank(orderDetail.getShowNote())) {
            binding.showNoteLayout.setVisibility(View.GONE);
        } else {
            binding.showNoteTv.setText(orderDetail.getShowNote());
            binding.showNoteLayout.setVisibility(View.VISIBLE);
        }
        //票码
        if (orderDetail.getFetchTicketInfoList() != null && orderDetail.getFetchTicketInfoList().size() > 0) {
            binding.ticketCodeLayout.setVisibility(View.VISIBLE);
            binding.ticketCodeDiviLayout.setVisibility(View.VISIBLE);
            binding.ticketCodeLayout.removeAllViews();
            // Becomes true as soon as any entry has a non-empty codeX.
            boolean hasCode = false;
            for (int m = 0; m < orderDetail.getFetchTicketInfoList().size(); m++) {
                if (!TextUtils.isEmpty(orderDetail.getFetchTicketInfoList().get(m).getCodeX())) {
                    hasCode = true;
                }
            }
            // When no entry has a codeX, only the first entry gets a row, and passing true keeps
            // its label unnumbered.
            if (!hasCode) {
                //CodeX全空,只填充一个layout
                View item_view = createTicketView(orderDetail.getFetchTicketInfoList().get(0), 0, true);
                binding.ticketCodeLayout.addView(item_view);
            } else {
                //CodeX非空填充数量一致的layout
                for (int n = 0; n < orderDetail.getFetchTicketInfoList().size(); n++) {
                    // With codes present, several entries get numbered labels. For example, 3
                    // entries are labelled with 1, 2 and 3 from position + 1. A lone entry passes
                    // true, so its label carries no number.
                    if (orderDetail.getFetchTicketInfoList().size() > 1) {
                        View item_view = createTicketView(orderDetail.getFetchTicketInfoList().get(n), n, false);
                        binding.ticketCodeLayout.addView(item_view);
                    } else {
                        View item_view = createTicketView(orderDetail.getFetchTicketInfoList().get(n), n, true);
                        binding.ticketCodeLayout.addView(item_view);
                    }
                }
            }
        } else {
            binding.ticketCodeLayout.setVisibility(View.GONE);
            binding.ticketCodeDiviLayout.setVisibility(View.GONE);
        }
        //交付方式
        if (orderDetail.getDeliveryInfoList() != null && orderDetail.getDeliveryInfoList().size() > 0 &&
                orderDetail.getDeliveryInfoList().get(0) != null) {
            // The title uses the first entry's delivery type mapped through
            // ShowOrderDeliveryStatusEnum.
            binding.deliveryTitleTv.setText(context.getResources().getString(R.string.show_order_delivery_style,
                    ShowOrderDeliveryStatusEnum.getEnumByKey(orderDetail.getDeliveryInfoList().get(0).getDeliveryType()).getValue()));
        }
        //取票信息及配送信息
        if (orderDetail.getDeliveryInfoList() != null && orderDetail.getDeliveryInfoList().size() > 0 &&
                orderDetail.getDeliveryInfoList().get(0) != null) {
            //取票都使用普通取票的界面
            if (orderDetail.getDeliveryInfoList().get(0).getDeliveryType() == ShowOrderDeliveryStatusEnum.FETCH_FIXED_POSTION.getKey() ||
                    orderDetail.getDeliveryInfoList().get(0).getDeliveryType() == ShowOrderDeliveryStatusEnum.FETCH_VENUS.getKey()) {
                binding.getTicketInfoLayout.setVisibility(View.VISIBLE);
                binding.deliverInfoLayout.setVisibility(View.GONE);
                bindTextOrHide(binding.getTicketPersonLayout, binding.getTicketPersonTv, orderDetail.getDeliveryInfoList().get(0).getPickUpPersonName());
                binding.getTicketPersonPhoneTv.setText(orderDetail.getDeliveryInfoList().get(0).getPickUpPersonPhone());
                bindTextOrHide(binding.getTicketAddressLayout, binding.getTicketAddressTv, orderDetail.getDeliveryInfoList().get(0).getPickUpAddress());
                bindTextOrHide(binding.getTicketPhoneLayout, binding.getTicketPhoneTv, orderDetail.getDeliveryInfoList().get(0).getPickUpContactPhone());
                bindTextOrHide(binding.getTicketTimeLayout, binding.getTicketTimeTv, orderDetail.getDeliveryInfoList().get(0).getPickUpTime());
                bindTextOrHide(binding.getTicketTipsLayout, binding.getTicketTipsTv, orderDetail.getDeliveryInfoList().get(0).getPickUpDescription());
                binding.getTicketTipsTitleTv.setText(R.string.show_order_delivery_get_ticket_tips);
            }
            //电子票
            else if (orderDetail.getDeliveryInfoList().get(0).getDeliveryType() == ShowOrderDeliveryStatusEnum.ELESTIC.getKey()) {
                binding.getTicketInfoLayout.setVisibility(View.VISIBLE);
                binding.deliverInfoLayout.setVisibility(View.GONE);
                //取票人层,且值=''时,不显示
                bindTextOrHide(binding.getTicketPersonLayout, binding.getTicketPersonTv, orderDetail.getDeliveryInfoList().get(0).getPickUpPersonName());
                binding.getTicketPersonPhoneTv.setText(orderDetail.getDeliveryInfoList().get(0).getPickUpPersonPhone());
                //空值,为了隐藏其他字段
                bindTextOrHide(binding.getTicketAddressLayout, binding.getTicketAddressTv, "");
                bindTextOrHide(binding.getTicketPhoneLayout, binding.getTicketPhoneTv, "");
                bindTextOrHide(binding.getTicketTimeLayout, binding.getTicketTimeTv, "");
                //提示
                bindTextOrHide(binding.getTicketTipsLayout, binding.getTicketTipsTv, orderDetail.getDeliveryInfoList().get(0).getPickUpDescription());
                // Uses a different tips title from the pickup branch, even though both fill the
                // same tips row.
                binding.getTicketTipsTitleTv.setText(R.string.show_order_delivery_get_ticket_tips2);
            }
            //快递
            else if (orderDetail.getDeliveryInfoList().get(0).getDeliveryType() == ShowOrderDeliveryStatusEnum.EXPRESS.getKey()) {
                // Express delivery swaps in the recipient layout. A delivery type matching none of
                // the three branches leaves both layouts as they were.
                binding.getTicketInfoLayout.setVisibility(View.GONE);
                binding.deliverInfoLayout.setVisibility(View.VISIBLE);
                bindTextOrHide(binding.deliverPersonsLayout, binding.deliverPersonTv, orderDetail.getDeliveryInfoList().get(0).getRecipientName());
                binding.deliverPersonPhoneTv.setText(orderDetail.getDeliveryInfoList().get(0).getRecipientPhone());
                // District and street address are joined with no separator, so the row shows
                // whenever the joined text is non-empty.
                bindTextOrHide(binding.deliverAddressLayout, binding.deliverAddressTv,
                        orderDetail.getDeliveryInfoList().get(0).getRecipientDistrictFullName() + orderDetail.getDeliveryInfoList().get(0).getRecipientAddress());
            }
        } else {
            binding.getTicketInfoLayout.setVisibility(View.GONE);
            binding.deliverInfoLayout.setVisibility(View.GONE);
        }
        //物流信息
        if (orderDetail.getDeliveryInfoList() != null && orderDetail.getDeliveryInfoList().size() > 0 && orderDetail.getDeliveryInfoList().get(0) != null &&
                (!TextUtils.isEmpty(orderDetail.getDeliveryInfoList().get(0).getExpressCompanyName()) ||
                        !TextUtils.isEmpty(orderDetail.getDeliveryInfoList().get(0).getExpressNo()))) {
            binding.expressInfoLayout.setVisibility(View.VISIBLE);
            binding.expressDiviLayout.setVisibility(View.VISIBLE);
            bindTextOrHide(binding.expressCompanyLayout, binding.expressCompanyTv, orderDetail.getDeliveryInfoList().get(0).getExpressCompanyName());
            bindTextOrHide(binding.expressIdLayout, binding.expressIdTv, orderDetail.getDeliveryInfoList().get(0).getExpressNo());
        } else {
            binding.expressInfoLayout.setVisibility(View.GONE);
            binding.expressDiviLayout.setVisibility(View.GONE);
        }
        //领票人信息
        if (orderDetail.getRealNameList() != null && orderDetail.getRealNameList().size() > 0) {
            binding.personInfoLayout.setVisibility(View.VISIBLE);
            binding.personDiviLayout.setVisibility(View.VISIBLE);
            binding.personListLayout.removeAllViews();
            for (int n = 0; n < orderDetail.getRealNameList().size(); n++) {
                View item_view = createRealNameView(orderDetail.getRealNameList().get(n), n, orderDetail.getRealNameList().size());
                binding.personListLayout.addView(item_view);
            }
        } else {
            binding.personInfoLayout.setVisibility(View.GONE);
            binding.personDiviLayout.setVisibility(View.GONE);
        }
        //订单信息
        binding.orderIdTv.setText(orderId);
        binding.orderTimeTv.setText(orderDetail.getCreateTime());
        //订单状态
        if (orderDetail.getDeliveryInfoList() != null && orderDetail.getDeliveryInfoList().size() > 0 &&
                orderDetail.getDeliveryInfoList().get(0) != null) {
            binding.orderStateTv.setText(StringUtils2.orderStatusText(orderDetail.getFrontState(),
                    orderDetail.getDeliveryInfoList().get(0).getDeliveryType()));
        } else {
            binding.orderStateTv.setText(ShowOrderStatusEnum.getEnumByKey(orderDetail.getFrontState()).getValue());
        }
        // With a positive deduction, the label gets two amounts, the deduction and the ticket
        // total. For example, 500 and 25600 become 5.0 and 256.0.
        if (orderDetail.getDeductValue() > 0) {
            binding.orderDetailTotalMoneyTv.setText(context.getResources().getString(R.string.show_order_detail_order_detail_total_money1,
                    StringUtils2.formatDouble((double) orderDetail.getDeductValue() / 100), StringUtils2.formatDouble((double) orderDetail.getTotalTicketPrice() / 100)));
        } else {
            binding.orderDetailTotalMoneyTv.setText(context.getResources().getString(R.string.show_order_detail_price_sym, StringUtils2.formatDouble((double) orderDetail.getTotalTicketPrice() / 100)));
        }
        //运费
        if (orderDetail.getDeliveryInfoList() != null && orderDetail.getDeliveryInfoList().size() > 0 &&
                orderDetail.getDeliveryInfoList().get(0).getDeliveryType() == ShowOrderDeliveryStatusEnum.EXPRESS.getKey()) {
            binding.orderDetailDeliverLayout.setVisibility(View.VISIBLE);
            binding.orderDetailDeliverMoneyTv.setText(
                    "+" + context.getResources().getString(R.string.show_order_detail_price_sym, StringUtils2.formatDouble((double) orderDetail.getExpressPrice() / 100)));
        } else {
            binding.orderDetailDeliverLayout.setVisibility(View.GONE);
        }
        //实付款
        if (orderDetail.getFrontState() == ShowOrderStatusEnum.WAIT_PAY.getKey()) {
            binding.orderDetailRealMoneyTipTv.setText(R.string.show_order_detail_order_detail_need_money);
        } else {
            binding.orderDetailRealMoneyTipTv.setText(R.string.show_order_detail_order_detail_real_money);
        }
        binding.orderDetailRealMoneyTv.setText(context.getResources().getString(R.string.show_order_detail_price_sym, StringUtils2.formatDouble((double) orderDetail.getCashPayPrice() / 100)));
        binding.contactServiceTv.setPingbackData(PageTagTable.INSTANCE.getShowOrderDetailB3R3());
        // The service text resource is parsed as HTML.
        binding.contactServiceTv.setText(Html.fromHtml(context.getResources().getString(R.string.show_order_detail_contact_serivce)));
        binding.contactServiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog lists a single entry, the service phone string.
                DialogUtils.showItemsDialog(activity, new String[]{context.getResources().getString(R.string.show_service_phone)});
            }
        });
        //订单操作
        binding.cancelOrderTv.setPingbackData(PageTagTable.INSTANCE.getShowOrderDetailB3R1());
        binding.cancelOrderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Confirming sends a pingback, shows the loading dialog and calls the cancel API.
                // Dismissing only sends the other pingback.
                DialogUtils.showDoubleButtonDialog(activity, "", context.getResources().getString(R.string.show_order_detail_confirm_cancle_order),
                        "", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                PingbackSender.getInstance().reportBlockClick(context, PageTagTable.INSTANCE.getShowOrderDetailB4R1());
                                LoadingManager.getInstance().showLoading(context);
                                activity.subscribe(activity.getNetworkApi().cancelShowOrder(ApiPaths.CANCEL_SHOW_ORDER, orderId), new BaseCallback<CancleShowOrderData>() {
                                    @Override
                                    protected void handleData(CancleShowOrderData data) {
                                        ToastUtils2.showShortToast(context, "取消订单成功");
                                        LoadingManager.getInstance().dismissLoading();
                                        // Posted before finish so EventBus subscribers learn of
                                        // the cancelled order id.
                                        EventBus.getDefault().post(new CancleOrderBean(orderId));
                                        activity.finish();
                                    }

                                    @Override
                                    protected void handleError(String code, String tipMsg, String requestId) {
                                        LoadingManager.getInstance().dismissLoading();
                                        // On failure the user stays on the screen with the order
                                        // unchanged; nothing is reloaded.
                                        ToastUtils2.showShortToast(context, "取消订单失败");
                                    }
                                });
                            }
                        }, "", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                PingbackSender.getInstance().reportBlockClick(context, PageTagTable.INSTANCE.getShowOrderDetailB4R2());
                            }
                        }, null, true);
            }
        });
        binding.payTv.setPingbackData(PageTagTable.INSTANCE.getShowOrderDetailB3R2());
        binding.payTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The cashier result comes back through onActivityResult.
                PayUtils.startCashier(context, orderId);
            }
        });
    }

    /**
     * Shows the layout with the text when it is non-null and non-empty. Otherwise it hides the
     * layout and leaves the TextView's earlier text in place.
     */
    private void bindTextOrHide(ViewGroup layout, TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflated with attachToRoot false, so the caller adds the row itself. Every row after the
     * first gets 24dp of top padding to space it from the row above. totalSize is not read here.
     */
    private View createRealNameView(ShowOrderDetailData.DataBean.RealNameListBean mDatas, int position, int totalSize) {
        View item_view = activity.getLayoutInflater().inflate(R.layout.show_order_detail_person_item, binding.personListLayout, false);
        LinearLayout layout = (LinearLayout) item_view.findViewById(R.id.show_order_detail_person_item_layout_total);
        TextView tv_name = (TextView) item_view.findViewById(R.id.show_order_detail_person_item_tv_name);
        TextView tv_identification = (TextView) item_view.findViewById(R.id.show_order_detail_person_item_tv_identification);
        tv_name.setText(mDatas.getName());
        tv_identification.setText(mDatas.getIdentificationNo());
        if (position != 0) {
            layout.setPadding(0, UiUtils.dpToPxFloat(context, 24f), 0, 0);
        }
        return item_view;
    }

    /**
     * When the flag is true and codeX is non-empty, the label is formatted with "" instead of a
     * number. When codeX is empty, the label switches to the QR-code string and the code text is
     * cleared. The QR image shows only when qrCode is non-empty.
     */
    private View createTicketView(ShowOrderDetailData.DataBean.FetchTicketInfoListBean mDatas, int position, boolean codeXallEmpty) {
        View item_view = activity.getLayoutInflater().inflate(R.layout.show_order_detail_ticket_item, binding.ticketCodeLayout, false);
        TextView tv_code_name = (TextView) item_view.findViewById(R.id.show_order_detail_ticket_item_tv_name);
        TextView tv_code = (TextView) item_view.findViewById(R.id.show_order_detail_ticket_item_tv_code);
        TicketBaseImageView iv_code = (TicketBaseImageView) item_view.findViewById(R.id.show_order_detail_ticket_item_iv_code);
        if (!TextUtils.isEmpty(mDatas.getCodeX())) {
            if (codeXallEmpty) {
                tv_code_name.setText(
                        context.getResources().getString(R.string.show_order_detail_ticket_code, ""));
            } else {
                tv_code_name.setText(
                        context.getResources().getString(R.string.show_order_detail_ticket_code, String.valueOf(position + 1)));
            }
            tv_code.setText(mDatas.getCodeX());
        } else {
            tv_code_name.setText(R.string.show_order_detail_ticket_qr_code);
            tv_code.setText("");
        }
        if (!TextUtils.isEmpty(mDatas.getQrCode())) {
            iv_code.setVisibility(View.VISIBLE);
        } else {
            iv_code.setVisibility(View.GONE);
        }
        iv_code.setPingbackData(PageTagTable.INSTANCE.getShowOrderDetailB2R1());
        iv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog gets the full ticket list and this row's captured index. The list is
                // read from orderDetail at click time.
                OrderQrCodeDialog orderQrCodeDialog = new OrderQrCodeDialog(context, R.style.show_order_detail_dialog, orderDetail.getFetchTicketInfoList(), position);
                orderQrCodeDialog.show();
                VdsAgent.showDialog((Dialog) orderQrCodeDialog);
            }
        });
        return item_view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code with resultCode -1 is handled; anything else is ignored. A
        // missing extra reads as 0, so it goes to PayUtils.handlePayResult.
        if (requestCode == 16897 && resultCode == -1) {
            int payStatus = data.getIntExtra("PAY_RESULT_STATE", 0);
            // For this pay status, the order reloads without the loading page, and
            // OrderPaySuccessBean is posted with the order id.
            if (payStatus == 610001) {
                loadOrderDetail(false);
                EventBus.getDefault().post(new OrderPaySuccessBean(orderId));
            } else {
                PayUtils.handlePayResult(context, requestCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the timer before the base teardown so the ticker does not keep posting once the
        // presenter is destroyed.
        stopCountDown();
        super.onDestroy();
    }

    /**
     * Cancels the task and its timer and leaves pollTask set. TimerTask.cancel may be called repeatedly.
     * Exceptions are ignored.
     */
    private void stopCountDown() {
        try {
            if (pollTask != null) {
                pollTask.cancel();
            }
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {

        }
    }

    private void startCountDown() {
        // Cancels any earlier task so that a re-render in the waiting-for-payment state leaves
        // only one ticker running.
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
        pollTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so it only posts a message with what 10000 and lets
                // the Handler touch the views.
                Message msg = handler.obtainMessage(10000, 1);
                handler.sendMessage(msg);
            }
        };
        if (timer != null) {
            timer.cancel();
        }
        // A cancelled java.util.Timer cannot schedule again, so a new one is created each time.
        timer = new Timer();
        // The first tick comes after 1000 ms, because updateCountDown has already drawn the
        // current value. Timer.schedule with a period uses fixed delay, so ticks can drift a
        // little.
        timer.schedule(pollTask, 1000, 1000);
    }

    /**
     * Returns true only when a positive value was drawn. For a state other than waiting for
     * payment, it returns false and changes nothing.
     */
    private boolean updateCountDown() {
        boolean isCountDown = false;
        if (orderDetail.getFrontState() == ShowOrderStatusEnum.WAIT_PAY.getKey()) {
            if (orderDetail.getCountDownSeconds() > 0) {
                isCountDown = true;
                // Example: 125 seconds gives minute 2 and second 5, shown as "02" and "05". Values
                // of 100 minutes or more show three digits.
                int minute = orderDetail.getCountDownSeconds() / 60;
                int second = orderDetail.getCountDownSeconds() % 60;
                binding.timeRemainMinTv.setText((minute < 10 ? "0" : "") + String.valueOf(minute));
                binding.timeRemainSecondTv.setText((second < 10 ? "0" : "") + String.valueOf(second));
                // The value drops after it is drawn. When 1 second remains, "00:01" is shown and
                // the field becomes 0; the next tick takes the timeout branch, so "00:00" is never
                // displayed.
                orderDetail.setCountDownSeconds(orderDetail.getCountDownSeconds() - 1);
            } else {
                // Stopping first keeps later ticks from opening more timeout dialogs. The dialog's
                // only button finishes the activity.
                stopCountDown();
                DialogUtils.showSingleButtonDialog(getActivity(), "", context.getResources().getString(R.string.show_order_detail_order_time_out), context.getResources().getString(R.string.show_order_detail_i_know), new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        getActivity().finish();
                    }
                }, null, false);
            }
        }
        return isCountDown;
    }
}
