/*
 * Drives the show order confirmation screen: it reads product, session, ticket and count from the
 * launching intent, loads the confirmation data, fills the ticket, address, viewer and price
 * views, and submits the order. Once data arrives, orderData is the single source for the price
 * texts, the price popup and the request parameters. Delivery-type, address and viewer changes
 * arrive as EventBus events while the presenter is registered, between loadData and onDestroy.
 * Submission is guarded by the submitting flag, stores the returned order id, opens the cashier,
 * and then handles the cashier result in onActivityResult.
 */
package com.velreren.android.ticket.showcomponent.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velreren.android.ticket.analytics.PageTagTable;
import com.velreren.android.ticket.analytics.PingbackSender;
import com.velreren.android.ticket.base.BasePresenter;
import com.velreren.android.ticket.base.app.RouterHolder;
import com.velreren.android.ticket.databinding.TipPageBinding;
import com.velreren.android.ticket.eventbean.ShowOrderConfirmationBean;
import com.velreren.android.ticket.eventbean.ShowSessionRefreshBean;
import com.velreren.android.ticket.me.MeService;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.me.AddressBean;
import com.velreren.android.ticket.network.bean.show.CancleShowOrderData;
import com.velreren.android.ticket.network.bean.show.ShowContactListData;
import com.velreren.android.ticket.network.bean.show.ShowCreateOrderBean;
import com.velreren.android.ticket.network.bean.show.ShowOrderConfirmationData;
import com.velreren.android.ticket.network.bean.show.ShowOrderDeliveryStatusEnum;
import com.velreren.android.ticket.network.bean.show.ShowOrderTypeEnum;
import com.velreren.android.ticket.network.callback.BaseCallback;
import com.velreren.android.ticket.network.env.ApiPaths;
import com.velreren.android.ticket.showcomponent.ShowComponentResources;
import com.velreren.android.ticket.showcomponent.ShowNavigator;
import com.velreren.android.ticket.showcomponent.databinding.OrderConfirmationBinding;
import com.velreren.android.ticket.showcomponent.view.DeliveryDistributionView;
import com.velreren.android.ticket.showcomponent.view.PayPopWindow;
import com.velreren.android.ticket.showcomponent.view.PurchasePersonView;
import com.velreren.android.ticket.utils.AnalyticsTracker;
import com.velreren.android.ticket.utils.DeviceUtils3;
import com.velreren.android.ticket.utils.DialogUtils;
import com.velreren.android.ticket.utils.PayUtils;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.ToastUtils2;
import com.velreren.android.ticket.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单确认页面
 */
public class ShowOrderConfirmationPresenter extends BasePresenter<OrderConfirmationBinding>
        implements View.OnClickListener {
    /**
     * Read from the intent once in readIntentExtras and later copied into the create-order
     * parameters as they were received.
     */
    private String productId;
    private String showId;
    private String ticketId;
    /**
     * Kept as a string because the confirmation request takes it that way; readIntentExtras writes
     * "0" when the extra is absent, so it is never blank after reading.
     */
    private String count;
    /**
     * Set only from a create-order response, and read later by the confirm dialog and by
     * onActivityResult, so those paths depend on a successful submission having run first.
     */
    private String orderId;
    /**
     * Starts at the venue pickup key until an onDistributionChanged event replaces it;
     * refreshTotalPrice and the price popup's loading state both branch on it.
     */
    private int deliveryType = ShowOrderDeliveryStatusEnum.FETCH_VENUS.getKey();
    /**
     * Null until the confirmation request succeeds; every view-filling method and buildOrderParams
     * read from it.
     */
    private ShowOrderConfirmationData.DataBean orderData;
    // 下单状态
    private boolean submitting = false;
    // 键盘收起后恢复的底部内边距
    private int bottomPadding = 0;
    // 取票地址
    private DeliveryDistributionView addressView;
    //观演人
    private PurchasePersonView purchasePersonView;
    /**
     * Created only after the confirmation data loads, so every use checks it for null first.
     */
    private PayPopWindow pricePopup;

    public ShowOrderConfirmationPresenter(Activity activity) {
        super(activity);
    }

    /**
     * Detects the soft keyboard from root layout changes: a bottom edge moving up by more than 100
     * pixels hides the bottom bar, and moving down by more than 100 restores it along with
     * bottomPadding.
     */
    @Override
    protected void initView() {
        // 80 dp converted once to pixels, so the restore branch below can reuse it without
        // converting again.
        bottomPadding = UiUtils.dpToPxFloat(getActivity(), 80.0F);
        binding.getRoot().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //键盘弹起，隐藏底部栏
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > 100)) {

                    binding.scrollLayout.setVisibility(View.GONE);
                    binding.tipsLayout.setPadding(0, 0, 0, 0);
                }
                //键盘收起，恢复底部栏
                else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > 100)) {
                    binding.scrollLayout.setVisibility(View.VISIBLE);
                    binding.tipsLayout.setPadding(0, 0, 0, bottomPadding);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Registration comes before any request, so distribution, address and viewer events posted
        // by the child views are not missed; onDestroy removes it.
        EventBus.getDefault().register(this);
        binding.setClickListener(this);

        readIntentExtras();
        loadOrderData();
    }

    /**
     * When the intent is null all ids stay null, and loadOrderData then returns without requesting
     * anything.
     */
    private void readIntentExtras() {
        Intent bundle = getActivity().getIntent();
        if (null != bundle) {
            productId = bundle.getStringExtra("showProductId");
            showId = bundle.getStringExtra("showProductSessionId");
            ticketId = bundle.getStringExtra("showProductSessionTicketId");
            count = String.valueOf(bundle.getIntExtra("count", 0));
        }
    }

    //get数据
    private void loadOrderData() {
        // Any missing id stops loading with no loading or error page shown, which leaves the
        // screen in its initial state.
        if (StringUtils2.isBlank(productId) ||
                StringUtils2.isBlank(showId) ||
                StringUtils2.isBlank(ticketId) ||
                StringUtils2.isBlank(count)
                ) {
            return;
        }

        showLoadingPage((TipPageBinding) null);
        schedule(getRequestBuilder().getShowOrderConfirmation(ApiPaths.ORDER_CONFIRM, productId, showId, ticketId, count))
                .subscribe(new BaseCallback<ShowOrderConfirmationData>() {
                    @Override
                    protected void handleData(ShowOrderConfirmationData data) {
                        // The loading page is hidden before the branch, so both the error page and
                        // the filled screen replace it.
                        hideLoadingPage((TipPageBinding) null);
                        if (null == data) {
                            // The retry listener calls loadOrderData again, which shows the
                            // loading page and re-requests with the same ids.
                            showLoadErrorPage(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    loadOrderData();
                                }
                            }, null);
                        } else {
                            // Stored before the view setup below, because each of those methods
                            // and the popup constructor read the field rather than a parameter.
                            orderData = data.getData();

                            if (null != data.getData() && !TextUtils.isEmpty(data.getData().getProductName()))
                                AnalyticsTracker.setPageNameWithCommodity(getActivity(), "订单确认页-演出", data.getData().getProductName());

                            showTicketInfo();
                            initAddressView();
                            // The viewer section is only built when the ticket requires real
                            // names, so purchasePersonView stays null otherwise and onClick then
                            // submits without an identification list.
                            if (orderData.getRealNameMinCount() > 0) {
                                initPurchasePersonView();
                            }
                            showPriceInfo();
                            // The popup receives the same orderData, so its price breakdown
                            // matches the texts filled just above.
                            pricePopup = new PayPopWindow(getActivity(), orderData, binding.bottomPriceImage, binding.bottomDividerImage);
                        }
                    }

                    @Override
                    protected void handleError(String code, String message, String requestId) {
                        showLoadErrorPage(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                loadOrderData();
                            }
                        }, null);

                    }
                });


    }

    //展示票的信息
    private void showTicketInfo() {
        binding.setDataBean(orderData);

        // The unit word for the ticket type is used both after the count and after the price.
        String suit = ShowOrderTypeEnum.getEnumByKey(orderData.getTicketType()).getValue();

        // Ticket types other than these two leave topPriceText at its layout default.
        if (orderData.getTicketType() == ShowOrderTypeEnum.EXPRESS.getKey()) {
            // For example, count 2 and price 38000 give "2" + unit + the formatted 380.0 + "/" +
            // unit.
            binding.topPriceText.setText(orderData.getCount() + suit + "" + formatPrice(orderData.getPrice()) + "/" + suit);
        } else if (orderData.getTicketType() == ShowOrderTypeEnum.FETCH_FIXED_POSTION.getKey()) {
            int countInSuit = orderData.getCountInSuit();
            // A non-positive countInSuit means the seat count per suit is unknown, so the same
            // text as the express case is used.
            if (countInSuit <= 0) {
                binding.topPriceText.setText(orderData.getCount() + suit + "" + formatPrice(orderData.getPrice()) + "/" + suit);
            } else {
                // The total seat count is countInSuit times count; for example, 3 per suit and 2
                // suits insert 6 between the unit and the price.
                binding.topPriceText.setText(orderData.getCount() + suit + "" + countInSuit * orderData.getCount() + "" + formatPrice(orderData.getPrice()) + "/" + suit);
            }
        }
        binding.topPriceDesText.setText(orderData.getTicketName());
    }

    private void initAddressView() {
        //地址
        addressView = new DeliveryDistributionView(getActivity(), binding.priceAllLayout, orderData);
    }

    /**
     * The view reads the minimum real-name count from orderData itself; this presenter only keeps
     * the reference so it can pass contacts to it and read identifications back.
     */
    private void initPurchasePersonView() {
        //观演人
        purchasePersonView = new PurchasePersonView(getActivity(), binding.purchasePersonRela, orderData);
    }

    //显示价格信息
    private void showPriceInfo() {

        // The ticket subtotal always comes from totalTicketPrice, whatever delivery type is
        // selected.
        binding.priceAllText.setText("" + formatPrice(orderData.getTotalTicketPrice()));
        //这个就是优惠
        int deductValue = orderData.getDeductValue();
        // With no deduction the discount text keeps whatever the layout defines.
        if (deductValue > 0) {
            binding.discountText.setText("" + formatPrice(deductValue) + "");
        }

        // The express fee is always written here; onDistributionChanged decides whether its row is
        // visible.
        binding.priceExpressageText.setText("" + formatPrice(orderData.getExpressPrice()));

        // Applies the default deliveryType, so the bottom price is correct before any distribution
        // event arrives.
        refreshTotalPrice();
    }

    /**
     * Express uses the server's totalPrice and every other delivery type uses totalTicketPrice;
     * nothing is added up on the client.
     */
    private void refreshTotalPrice() {
        if (deliveryType == ShowOrderDeliveryStatusEnum.EXPRESS.getKey()) {
            binding.bottomPayPriceText.setText("" + formatPrice(orderData.getTotalPrice()));
        } else {
            binding.bottomPayPriceText.setText("" + formatPrice(orderData.getTotalTicketPrice()));

        }
    }

    // 分转元
    private String formatPrice(int token) {

        // Dividing by 100.0 keeps the fraction; for example, 12345 becomes 123.45 before
        // StringUtils2 formats it.
        return StringUtils2.formatDouble(token / 100.0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 用户修改了取票方式，会调用该方法修订价格
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDistributionChanged(ShowOrderConfirmationBean mevent) {
        // Stored before the branches, so a delivery type that matches none of them still changes
        // the total price and the popup's loading state.
        deliveryType = mevent.getDeliveryType();

        if (deliveryType == ShowOrderDeliveryStatusEnum.EXPRESS.getKey()) {
            //邮寄方式
            binding.priceExpressageRela.setVisibility(View.VISIBLE);
            binding.tipsText.setText(getActivity().getResources().getString(ShowComponentResources.StringRes.show_order_confirmation_expressage_tip));

        } else if (deliveryType == ShowOrderDeliveryStatusEnum.FETCH_FIXED_POSTION.getKey()
                || deliveryType == ShowOrderDeliveryStatusEnum.FETCH_VENUS.getKey()) {
            binding.priceExpressageRela.setVisibility(View.GONE);
            binding.tipsText.setText(getActivity().getResources().getString(ShowComponentResources.StringRes.show_order_confirmation_pickup_tip));
        } else if (deliveryType == ShowOrderDeliveryStatusEnum.ELESTIC.getKey()) {
            //DeliveryStatus.ELESTIC 电子票
            binding.priceExpressageRela.setVisibility(View.GONE);
            binding.tipsText.setText(getActivity().getResources().getString(ShowComponentResources.StringRes.show_order_confirmation_eticket_tip));
        }

        refreshTotalPrice();
    }

    // 用户修改了邮寄地址信息，调用该方法更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExpressageChanged(AddressBean addressBean) {
        // Events without an address are ignored and the current recipient stays displayed.
        if (null != addressBean) {
            addressView.fillRecipient(addressBean);
        }
    }

    /**
     * Receives the contacts the user picked; a null list is ignored so the view keeps its current
     * contacts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchasePersonsChanged(ArrayList<ShowContactListData.Identification> identificationList) {
        if (null != identificationList) {
            purchasePersonView.renderContacts(identificationList);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The popup is hidden first so it does not stay over any dialog that submission opens.
        if (v.getId() == ShowComponentResources.Id.show_order_confirmation_bottom_pay_ok_rela) {
            //这里是下单的按钮

            //通过弹框隐藏
            if (null != pricePopup && pricePopup.isShowing()) {
                pricePopup.hide();
            }

            // While a create-order request is in flight, repeated taps do nothing; both request
            // callbacks reset the flag.
            if (!submitting) {
                // 不是重复点击，进入下单逻辑
                ShowOrderConfirmationData.DataBean.DeliveryInfoListBean deliveryInfo = null == addressView ? null : addressView.getSelectedDelivery();

                // Without a selected delivery option, nothing is submitted and nothing is shown.
                if (deliveryInfo == null) {
                    // 二次确认
                } else {
                    List<ShowContactListData.Identification> identificationList = null;

                    if (null != purchasePersonView) {
                        identificationList = purchasePersonView.getIdentifications();

                        // A null list from the viewer view stops submission; an empty list is
                        // still submitted.
                        if (null == identificationList) {
                            // 二次确认
                            return;
                        }
                    }

                    submitOrder(deliveryInfo, identificationList);
                    // Reported right after the request is scheduled, so it counts taps that
                    // reached submission, not orders that succeeded.
                    PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getShowOrderPreviewB3R2());
                }
            } else {
                // 正在下单中，点击无反馈
            }
        } else if (v.getId() == ShowComponentResources.Id.show_order_confirmation_bottom_pay_all_price_rela && null != pricePopup) {
            // Tapping the price area toggles the popup; before showing it, the popup is told
            // whether express delivery is selected.
            if (pricePopup.isShowing()) {
                pricePopup.hide();
            } else {
                pricePopup.setLoadingState(deliveryType == ShowOrderDeliveryStatusEnum.EXPRESS.getKey());
                pricePopup.show();
                PingbackSender.getInstance().reportBlockClick(context, PageTagTable.PingbackKeys.getShowOrderPreviewB3R1());


            }

        } else if (v.getId() == ShowComponentResources.Id.show_order_confirmation_bottom_pay_linear) {
            //这两个点击为了防止隐藏

        }
    }


    /**
     * Marks the button busy and changes its look and label, builds the parameters from orderData,
     * adds three device identifiers, and posts them to the create-order path.
     */
    private void submitOrder(ShowOrderConfirmationData.DataBean.DeliveryInfoListBean deliveryInfo,
                             List<ShowContactListData.Identification> identifications) {
        submitting = true;
        binding.purchasePersonLayout.setBackgroundResource(ShowComponentResources.Drawable2.order_pay_button_right_select_bg);
        binding.bottomPayOkText.setText(ShowComponentResources.StringRes.btn_confirming);
        Map<String, Object> params = buildOrderParams(deliveryInfo, identifications);
        params.put("imei", DeviceUtils3.getImei(getActivity()));
        params.put("androidid", DeviceUtils3.getAndroidId(getActivity()));
        params.put("mac", DeviceUtils3.getMacAddress(getActivity()));

        schedule(getRequestBuilder().createShowOrder(ApiPaths.ORDER_ADD, params))
                .subscribe(new BaseCallback<ShowCreateOrderBean>() {
                    @Override
                    protected void handleData(ShowCreateOrderBean data) {

                        // The busy state is cleared before any branch, so the button works again
                        // even when a dialog follows.
                        submitting = false;
                        binding.purchasePersonLayout.setBackgroundResource(ShowComponentResources.Drawable2.order_pay_button_right_bg);
                        binding.bottomPayOkText.setText(ShowComponentResources.StringRes.btn_confirm);
                        // The order id is saved in the field before branching, because both the
                        // dialog and the cashier result read the field.
                        orderId = data.getData().getOrderId();
                        // Depending on the returned code, either a dialog offering to view or
                        // cancel the order is shown, or the cashier opens with this order id and
                        // the placement is tracked.
                        if (data.getCode().equals("")) {

                            showConfirmDialog(data.getMsg(), orderId);
                        } else {
                            PayUtils.startCashier(getActivity(), orderId);
                            AnalyticsTracker.trackOrderPlaced(orderId, orderData.getProductName(), orderData.getFullVenue(), "2", false, false, false, "");
                            if (null != getActivity())
                                logEvent("", getActivity().getClass().getSimpleName(), UserLogData.LogType.BIZLOG, "[ShowOrderConfirmationPresenter]onSuccess-调起收银台");
                        }

                        // Every successful response is logged with its code, whichever branch ran.
                        if (null != getActivity())
                            logEvent("", getActivity().getClass().getSimpleName(), UserLogData.LogType.NETERROR, "[order/add]onSuccess-code:" + data.getCode());

                    }

                    @Override
                    protected void handleError(String code, String message, String requestId) {
                        // Same reset as on success, so a failed request never leaves the button
                        // locked.
                        submitting = false;
                        binding.purchasePersonLayout.setBackgroundResource(ShowComponentResources.Drawable2.order_pay_button_right_bg);
                        binding.bottomPayOkText.setText(ShowComponentResources.StringRes.btn_confirm);
                        // 弹窗提示，部分错误返回上一页
                        if (code.equals("NET_ERROR_HTTP_UNCONNECTED")) {
                            ToastUtils2.showShortToast(getActivity(), message);
                        } else if (code.equals("") || code.equals("") || code.equals("")) {
                            showErrorDialog(message,
                                    true);
                        } else if (code.equals("")) {
                            showErrorDialog(message,
                                    true);
                        } else if (code.equals("") || code.equals("")) {
                            showErrorDialog(message,
                                    true);
                        } else if (code.equals("") || code.equals("")) {
                            showErrorDialog(message,
                                    true);
                        } else if (code.equals("")) {
                            showErrorDialog(message, false);
                        } else if (code.equals("")) {
                            showErrorDialog(message, false);
                        } else {
                            // The fallback dialog closes the page and posts a session refresh when
                            // dismissed.
                            showErrorDialog(
                                    "",
                                    true);
                        }

                        // Every error is logged with code, message and request id after the dialog
                        // or toast is shown.
                        if (null != getActivity())
                            logEvent("", getActivity().getClass().getSimpleName(), UserLogData.LogType.NETERROR, "[order/add]onError-code:" + code + ",msg:" + message + ",requestId:" + requestId);

                    }
                });
    }

    /**
     * 弹窗引导用户取消订单或者查看订单去支付
     */
    private void showConfirmDialog(String message, final String orderId) {
        DialogUtils.showDoubleButtonDialog(getActivity(),
                "",
                message,
                "",
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        // Uses the field, which submitOrder's callback set to the same id passed
                        // in.
                        ShowNavigator.openOrderDetail(getActivity(), ShowOrderConfirmationPresenter.this.orderId, "orderPay");
                    }
                },
                "",
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();

                        // Cancels by the id captured when the dialog was built; the page stays
                        // open and only a toast reports the outcome.
                        cancelOrder(orderId);

                    }
                },
                null,
                false);

    }

    // 错误提示弹窗，finishActivity为true时刷新场次并关闭页面
    private void showErrorDialog(String message, final boolean finishActivity) {
        DialogUtils.showSingleButtonDialog(getActivity(),
                "",
                message,
                getActivity().getResources().getString(ShowComponentResources.StringRes.show_order_detail_i_know),
                new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        // The refresh event is posted before the activity finishes, so subscribers
                        // get it while this screen still exists.
                        if (finishActivity) {
                            ShowSessionRefreshBean event = new ShowSessionRefreshBean();
                            EventBus.getDefault().post(event);
                            getActivity().finish();
                        }
                    }
                },
                null,
                false);
    }

    /**
     * 创建订单接口的参数
     */
    private Map<String, Object> buildOrderParams(ShowOrderConfirmationData.DataBean.DeliveryInfoListBean deliveryInfo,
                                                 List<ShowContactListData.Identification> identifications) {
        // Builds the form for order creation: delivery info as one JSON string, viewers as indexed
        // keys, and the ids and prices.
        Map<String, Object> params = new HashMap<>();
        // Gson serializes the whole selected delivery object, so every field it holds goes into
        // the request.
        params.put("deliveryInfoString", new Gson().toJson(deliveryInfo));

        if (null != identifications) {
            // Indexed keys such as realNameList[0].name and realNameList[1].identificationNo keep
            // each viewer's three fields together by position.
            for (int index = 0; index < identifications.size(); ++index) {
                params.put("realNameList" + "[" + index + "]" + ".name", identifications.get(index).name);
                params.put("realNameList" + "[" + index + "]" + ".identificationType", identifications.get(index).identificationType);
                params.put("realNameList" + "[" + index + "]" + ".identificationNo", identifications.get(index).identificationNo);
            }
        }

        // The ids come from the intent, while the names, times and prices below come from the
        // server's confirmation data.
        params.put("productId", productId);
        params.put("showId", showId);
        params.put("ticketId", ticketId);
        params.put("productName", orderData.getProductName());
        params.put("beginTime", orderData.getBeginTime());
        params.put("fullVenue", orderData.getFullVenue());
        params.put("count", orderData.getCount());
        params.put("price", orderData.getPrice());
        params.put("expressPrice", orderData.getExpressPrice());
        // totalPrice is sent as the server returned it, whatever deliveryType is, even though the
        // bottom text may show totalTicketPrice.
        params.put("totalPrice", orderData.getTotalPrice());
        params.put("couponDeductValue", orderData.getDeductValue());
        params.put("cashPayPrice", orderData.getCashPayPrice());

        return params;
    }

    /**
     * 处理收银台返回的支付结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this request code with RESULT_OK is handled; any other result, including
        // cancellation, leaves the page unchanged.
        if (requestCode == 16897 && resultCode == Activity.RESULT_OK) {
            if (data.getIntExtra("PAY_RESULT_STATE", 0) == 610001) {
                // In this branch the order detail opens, the purchase is tracked, and the
                // confirmation page finishes.
                ShowNavigator.openOrderDetail(getActivity(), orderId, "orderPay");
                AnalyticsTracker.trackOrderPurchased(orderId, orderData.getProductName(), orderData.getFullVenue(), "2", false, false, false, "");
                if (null != getActivity())
                    logEvent("", getActivity().getClass().getSimpleName(), UserLogData.LogType.BIZLOG, "");
                getActivity().finish();
            } else if (data.getIntExtra("PAY_RESULT_STATE", 0) == 650005) {
                ToastUtils2.showShortToast(context, "");
                if (null != getActivity())
                    logEvent("", getActivity().getClass().getSimpleName(), UserLogData.LogType.BIZLOG, "");
            } else if (data.getIntExtra("PAY_RESULT_STATE", 0) == 630003) {
                ToastUtils2.showShortToast(context, "");

                // The me module's service is looked up through the router by path, then opens
                // order list index 4 and the history page.
                MeService meService = (MeService) RouterHolder.getInstance().buildRoute("/me/MeServiceImpl")
                        .navigation();
                meService.openOrderList(getActivity(), 4);
                meService.openHistory(getActivity());
                if (null != getActivity())
                    logEvent("", getActivity().getClass().getSimpleName(), UserLogData.LogType.BIZLOG, "");
            } else if (data.getIntExtra("PAY_RESULT_STATE", 0) == 640004) {
                ToastUtils2.showShortToast(context, "");
                if (null != getActivity())
                    logEvent("", getActivity().getClass().getSimpleName(), UserLogData.LogType.BIZLOG, "");
            }
        }
    }

    // 取消订单
    private void cancelOrder(String orderId) {
        // Uses request rather than schedule, so the response only produces a toast and never
        // changes the page state.
        request(getRequestBuilder()
                        .cancelShowOrder(ApiPaths.ORDER_CANCEL, orderId),
                new BaseCallback<CancleShowOrderData>() {
                    @Override
                    protected void handleData(CancleShowOrderData data) {
                        ToastUtils2.showShortToast(getActivity(), "取消订单成功");
                    }

                    @Override
                    protected void handleError(String code, String message, String requestId) {
                        ToastUtils2.showShortToast(getActivity(), "");
                    }
                }
        );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // While the price popup is open, back only closes it and the event is consumed; otherwise
        // the base handling decides.
        if (keyCode == KeyEvent.KEYCODE_BACK && null != pricePopup && pricePopup.isShowing()) {
            pricePopup.hide();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
