/*
 * Runs a recharge cashier screen: it gets the recharge info (options, pay types, limits, tips)
 * from the fragment arguments or, failing that, from a RechargePresenter, and then shows a login
 * prompt, a retry view or the pay layout. The product grid adapter and the pay-type view report
 * choices back through callbacks that update selectedProduct, selectedPayType, the price text and
 * the submit button. Submitting checks the input, the wallet balance and the amount range, then
 * sends a PayConfig through a PayTaskController. Pingbacks record the page loading, failing,
 * showing and being left, along with the clicks that change the choice or start a payment.
 */
package com.iqiyi.pay.qidou.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.pingback.PingbackManager2;
import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.basepay.user.LoginLauncher;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.util.BundleUtil;
import com.iqiyi.basepay.util.ArgumentUtils;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.util.PayAmountFormatter;
import com.iqiyi.commoncashier.adapter.PayTypeAdapter;
import com.iqiyi.pay.common.fragments.CommonBaseFragment;
import com.iqiyi.payment.model2.PayConfig;
import com.iqiyi.pay.common.pay.PayTask;
import com.iqiyi.pay.common.pay.PayTaskController;
import com.iqiyi.pay.common.pay.PayViewCallback;
import com.iqiyi.pay.core.models.PayResult;
import com.iqiyi.paywidget.paytype.model.PayType;
import com.iqiyi.paywidget.paytype.view.PayTypesView;
import com.iqiyi.pay.qidou.adapter.ProductAdapter;
import com.iqiyi.pay.qidou.contract.QiDouContract;
import com.iqiyi.commoncashier.model.PayOption;
import com.iqiyi.commoncashier.model.QiDouPayInfo;
import com.iqiyi.pay.qidou.presenter.RechargePresenter;
import com.iqiyi.pay.qidouphone.fragments.QiDouTelPayFragment;

import java.util.ArrayList;

import org.velreren.android.video.pay.R;

/**
 * The fragment is its own click listener, the pay task's view callback and the presenter's
 * RechargeView, so the presenter and the PayTaskController call back into the public methods
 * below.
 */
public class QiDouRechargeFragment extends CommonBaseFragment implements View.OnClickListener,
        PayViewCallback, QiDouContract.RechargeView {

    /**
     * The URI passed to the factory methods; it is reused for reloading recharge info, for the
     * stat fields and for the phone pay screen.
     */
    private Uri dataUri;

    private RelativeLayout loginLayout = null;
    private RelativeLayout payLayout = null;
    private GridView ordersGrid = null;
    private ProductAdapter ordersAdapter = null;
    /**
     * Null until it comes from the arguments or from showRechargeInfo; several helpers treat null
     * as "no limits, no pay types".
     */
    protected QiDouPayInfo rechargeInfo = null;
    /**
     * Created once in onViewCreated, resumed in onResume and released in onDestroy.
     */
    private PayTaskController payLoader;

    private TextView priceView = null;
    private TextView countView = null;
    private PayTypesView payTypesView;
    /**
     * Kept in step with PayTypesView: set by setupPayTypes and by the shouldSelect callback, which
     * puts the previous value back when the wallet balance is too low.
     */
    protected PayType selectedPayType = null;
    protected View phonePayView;
    private TextView submitView = null;
    /**
     * Kept across reloads, so a second showRechargeInfo keeps the user's choice instead of picking
     * the default again.
     */
    private PayOption selectedProduct;
    private RechargePresenter rechargePresenter;

    /**
     * The range the product adapter enforces and the toast messages show; the values come from
     * calcMinAmount and calcMaxAmount (amountLimit divided by 100).
     */
    private int minAmount;
    private int maxAmount;

    /**
     * loadArguments reads "uri_data" back; dataUri must not be null here, because toString is
     * called on it.
     */
    public static QiDouRechargeFragment newInstance(Uri dataUri) {
        QiDouRechargeFragment fragment = new QiDouRechargeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uri_data", dataUri.toString());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With the info already in the arguments, onViewCreated shows it at once and the presenter
     * makes no request.
     */
    public static QiDouRechargeFragment newInstanceWithInfo(final QiDouPayInfo rechargeInfo, Uri dataUri) {
        QiDouRechargeFragment fragment = new QiDouRechargeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uri_data", dataUri.toString());
        bundle.putSerializable("arg_recharge_info", rechargeInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only inflates the layout; all view lookups and data binding wait for onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_qd_recharge_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before the views are bound so that minAmount and maxAmount exist when
        // the adapter's out-of-range toast formats them.
        loadArguments();
        bindViews(view);
        setTopTitle(getString(R.string.p_qd_title));
        // The presenter is kept if it already exists, since the delayed request and the retry
        // paths below all call it.
        if (rechargePresenter == null) {
            rechargePresenter = new RechargePresenter(this);
        }
        // With no preloaded info, the request is posted 200 ms later on the root view; the
        // presenter answers by calling showRechargeInfo or showRetryView.
        if (rechargeInfo != null) {
            showRechargeInfo(rechargeInfo);
        } else {
            //request recharge info.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rechargePresenter.loadRechargeInfo(dataUri);
                }
            }, 200);
        }
        // payActivity comes from the base fragment; the controller is created before the user can
        // press submit, which requestPay needs.
        if (payLoader == null) {
            payLoader = PayTaskController.create(PayTaskController.TYPE_COMMON, payActivity, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (payLoader != null) {
            payLoader.resume();
        }
    }

    /**
     * A null "arg_recharge_info" still yields limits: calcMinAmount and calcMaxAmount fall back to
     * 1 and 1000000.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            rechargeInfo = (QiDouPayInfo) getArguments().getSerializable("arg_recharge_info");
            minAmount = calcMinAmount(rechargeInfo);
            maxAmount = calcMaxAmount(rechargeInfo);
            dataUri = BundleUtil.getUriFromBundle(getArguments());

            // The stat fields are filled only for "iqiyi"-scheme URIs; for any other scheme they
            // keep their values from the base class.
            if (dataUri != null && "iqiyi".equals(dataUri.getScheme())) {
                statS1 = dataUri.getQueryParameter("partner");
                statS2 = dataUri.getQueryParameter("rpage");
                statS3 = dataUri.getQueryParameter("block");
                statS4 = dataUri.getQueryParameter("rseat");
            }
        }
    }

    /**
     * Binds the fragment's views and wires the product grid and pay-type callbacks; the pay-type
     * view and the tips container are looked up in the activity, not in this fragment's layout.
     */
    private void bindViews(View view) {
        loginLayout = (RelativeLayout) view.findViewById(R.id.qdloginlayoutview);
        payLayout = (RelativeLayout) view.findViewById(R.id.qdpayview);

        ordersGrid = (GridView) view.findViewById(R.id.qd_orders);

        priceView = (TextView) view.findViewById(R.id.price1);
        view.findViewById(R.id.devmsg).setVisibility(View.INVISIBLE);
        ((TextView) view.findViewById(R.id.price2)).setVisibility(View.INVISIBLE);

        countView = (TextView) view.findViewById(R.id.qd_count);
        countView.setOnClickListener(this);
        view.findViewById(R.id.loginBtn).setOnClickListener(this);

        submitView = (TextView) view.findViewById(R.id.txt_submit);
        submitView.setOnClickListener(this);

        phonePayView = view.findViewById(R.id.qd_phone_pay_tv);
        phonePayView.setOnClickListener(this);

        // A null result here would throw at setPayTypeItemAdapter below, so the activity layout
        // has to contain page_linear_p2.
        payTypesView = (PayTypesView) getActivity().findViewById(R.id.page_linear_p2);

        ordersAdapter = new ProductAdapter(hostActivity);
        ordersAdapter.setType("qidou");
        // Product callbacks: picking a product refreshes the price and the button, clearing it
        // resets the price to grey "0", and an out-of-range typed amount shows minAmount and
        // maxAmount.
        ordersAdapter.setOnProductSelectedListener(new ProductAdapter.OnProductSelectedListener() {
            @Override
            public void onProductSelected(PayOption product) {
                selectedProduct = product;
                showSelectedProduct(selectedProduct);
                setButtonText(submitView, selectedPayType, R.string.pay_vip_paynow_nor);
            }

            @Override
            public void onSelectionCleared() {
                showSelectedProduct(null);
            }

            @Override
            public void onAmountOutOfRange() {
                ToastUtil.showToast(hostActivity, hostActivity.getString(R.string.p_qd_limit_toast, String.valueOf(minAmount), String.valueOf(maxAmount)));
            }
        });
        ordersGrid.setAdapter(ordersAdapter);

        payTypesView.setPayTypeItemAdapter(new PayTypeAdapter());
        // shouldSelect returns true to accept the tapped pay type and false to keep the old one;
        // the result depends only on the wallet balance check.
        payTypesView.setOnPayTypeSelectedCallback(new PayTypesView.PayTypeSelectListener() {
            @Override
            public boolean shouldSelect(PayType payType, int index) {
                //刷新按钮文字显示
                setButtonText(submitView, payType, R.string.pay_vip_paynow_nor);
                // The button text, selectedPayType and the pingback are all updated before the
                // balance check. The button text and selectedPayType are restored when false is returned.
                PayType previousPayType = selectedPayType;
                selectedPayType = payType;
                //发送切换支付方式点击事件
                String paycode = getPayTypeCode(payType);
                sendPingback(paycode, String.valueOf(index + 1));
                //校验 是否可以支付
                int amount = parseSelectedAmount();
                if (!checkBalance(amount)) {
                    selectedPayType = previousPayType;
                    setButtonText(submitView, previousPayType, R.string.pay_vip_paynow_nor);
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Stores the info and recomputes the limits before the view check, so data that arrives after
     * the view is gone is still kept for later use.
     */
    @Override
    public void showRechargeInfo(QiDouPayInfo rechargeInfo) {
        this.rechargeInfo = rechargeInfo;
        maxAmount = calcMaxAmount(rechargeInfo);
        minAmount = calcMinAmount(rechargeInfo);

        if (!isViewAlive()) {
            trackLoadFail();
            return;
        }

        // Branch order: the login state comes first, so a user who is not logged in sees the login
        // layout even when options exist; empty or missing options show the retry view.
        if (!BaseInfoUtils.isLogin()) {
            //未登录
            trackLoadFail();
            showLoginLayout();
        } else if (rechargeInfo == null || rechargeInfo.options == null || rechargeInfo.options.isEmpty()) {
            trackLoadFail();
            showRetryView();
        } else {
            // The product list runs before setupPayTypes and showSelectedProduct, so a default
            // product is chosen before the price and button text are drawn.
            showPayLayout();
            setProductList(rechargeInfo.options);
            setupPayTypes(rechargeInfo, true);
            countView.setText(rechargeInfo.amountText);
            showSelectedProduct(selectedProduct);
            showPayTips(rechargeInfo);
            updatePhonePayVisibility();

            //cashier show
            trackCashierShow(getDefaultPayType());
        }
    }

    /**
     * The range is set on the adapter first, then a default product is picked, then the products
     * and the selection are pushed in that order.
     */
    protected void setProductList(ArrayList<PayOption> productList) {
        ordersAdapter.setAmountRange(minAmount, maxAmount);
        selectDefaultProduct();
        ordersAdapter.setProducts(productList);
        ordersAdapter.setSelectedProduct(selectedProduct);
    }

    /**
     * Keeps an existing choice; otherwise takes the first option whose defaultFlag is "1", and
     * failing that the first option.
     */
    private void selectDefaultProduct() {
        if (selectedProduct != null) return;
        if (rechargeInfo == null || rechargeInfo.options == null
                || rechargeInfo.options.isEmpty()) return;

        for (PayOption product : rechargeInfo.options) {
            if ("1".equals(product.defaultFlag)) {
                selectedProduct = product;
                break;
            }
        }

        // Example: options with defaultFlag "0", "0" give selectedProduct = options.get(0).
        if (selectedProduct == null) {
            selectedProduct = rechargeInfo.options.get(0);
        }
    }

    /**
     * Shows the login panel and hides the pay panel; does nothing once the view is gone.
     */
    protected void showLoginLayout() {
        if (!isViewAlive()) {
            return;
        }
        loginLayout.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.GONE);
        hideEmptyView();
    }

    protected void showPayLayout() {
        if (!isViewAlive()) {
            return;
        }
        loginLayout.setVisibility(View.GONE);
        payLayout.setVisibility(View.VISIBLE);
        hideEmptyView();
    }

    /**
     * The retry click reloads only when the network is up and dataUri is set; otherwise the empty
     * view stays and nothing is sent.
     */
    @Override
    public void showRetryView() {
        showEmptyView(R.id.tk_empty_layout, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (CommonUtil.isNetworkAvailable(getActivity())
                        && dataUri != null) {
                    rechargePresenter.loadRechargeInfo(dataUri);
                    hideEmptyView();
                }
            }
        });
    }

    /**
     * Assumes rechargeInfo is not null; it is called only from the branch of showRechargeInfo that
     * has checked this.
     */
    protected void updatePhonePayVisibility() {
        phonePayView.setVisibility(rechargeInfo.phonePayFlag == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Old tips are removed first, so calling this again does not stack duplicates.
     */
    private void showPayTips(QiDouPayInfo rechargeInfo) {
        LinearLayout payTipsLayout = (LinearLayout) getActivity().findViewById(R.id.pay_tips_content);
        payTipsLayout.removeAllViews();
        // Blank entries are skipped, so a list with only blank strings leaves the container
        // visible but empty.
        if (rechargeInfo == null || rechargeInfo.tips == null) {
            payTipsLayout.setVisibility(View.GONE);
        } else {
            payTipsLayout.setVisibility(View.VISIBLE);
            for (String payTip : rechargeInfo.tips) {
                if (!TextUtils.isEmpty(payTip)) {
                    TextView payTipItem = (TextView) View.inflate(getActivity(), R.layout.p_qd_pay_tip_item, null);
                    payTipItem.setText(payTip);
                    payTipsLayout.addView(payTipItem);
                }
            }

        }
    }

    /**
     * Builds a fresh title row (with the subtitle shown only when it is not empty) and puts it at
     * index 0 of the pay-type view.
     */
    private void setupPayTypes(QiDouPayInfo rechargeInfo, boolean updateDefaultType) {
        RelativeLayout payTypeTitle = (RelativeLayout) View
                .inflate(getActivity(), R.layout.p_vip_title_commonpay, null);
        ((TextView) payTypeTitle.findViewById(R.id.txt_p1)).setText(getActivity().getString(R.string.pay_vip_selectpm));
        if (!TextUtils.isEmpty(rechargeInfo.subTitle)) {
            ((TextView) payTypeTitle.findViewById(R.id.txt_p2)).setText(rechargeInfo.subTitle);
            payTypeTitle.findViewById(R.id.txt_p2).setVisibility(View.VISIBLE);

        } else {
            payTypeTitle.findViewById(R.id.txt_p2).setVisibility(View.GONE);
        }
        // The code of the current selection is passed back, so a reload keeps the user's pay type
        // when it is still offered; the view's own choice is then read back into selectedPayType.
        payTypesView.setPayTypes(rechargeInfo.payTypes, selectedPayType != null ? selectedPayType.payType : null);
        payTypesView.addView(payTypeTitle, 0);
        selectedPayType = payTypesView.getSelectedPayType();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Clicks are ignored while the activity is missing or finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (v.getId() == R.id.loginBtn) {
            //登录
            if (getActivity() != null) {
                LoginLauncher.toLogin(getActivity());
            }
        } else if (v.getId() == R.id.txt_submit) {
            submitPay();
        } else if (v.getId() == R.id.qd_phone_pay_tv) {
            goPhonePay();
            trackPhonePay();
        }
    }

    private void goPhonePay() {
        showFragment(QiDouTelPayFragment.newInstance(dataUri), true, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payLoader != null) {
            payLoader.release();
        }
    }

    /**
     * Checks run from cheapest to strictest; each failure shows its own toast and stops the
     * payment.
     */
    private void submitPay() {
        // validateInput returns true when the pay type or the product is missing, which here means
        // "stop".
        if (validateInput()) return;
        if (selectedProduct == null || rechargeInfo == null) return;
        int amount = parseSelectedAmount();
        if (!checkBalance(amount)) return;
        // This range check uses getMinAmount and getMaxAmount (defaults 100 and 100000000), while
        // the toast text shows the fields minAmount and maxAmount. A null pay type also ends here.
        if (amount < getMinAmount() || amount > getMaxAmount()
                || selectedPayType == null) {
            ToastUtil.showToast(getActivity(), getString(R.string.p_qd_inputerror1) + minAmount + getString(R.string.p_qd_inputerror2) + maxAmount + getString(R.string.p_qd_inputerror3));
            return;
        }
        //send click pingback
        trackGoPay(getPayTypeCode(selectedPayType));
        requestPay();
    }

    /**
     * Builds the request from the selected product's amount string, adds the pay type and card id,
     * and hands it to payLoader.
     */
    private void requestPay() {
        PayConfig payRequest = buildRequest(selectedProduct.amount);
        // buildRequest comes from the base fragment; when it returns null, no payment starts and
        // no message is shown.
        if (payRequest == null) return;
        payRequest.payType = selectedPayType.payType;
        payRequest.cardId = selectedPayType.cardId;
        // The controller is made the current one before pay is called.
        PayTaskController.setCurrent(payLoader);
        payLoader.pay(selectedPayType.payType, payRequest, new PayTask.PayCallback() {
            @Override
            public void onSuccess(Object request, Object data) {
                dismissDialogs();
                handlePayResult(data);
            }

            @Override
            public void onError(Object request, PayResult payResult) {
                dismissDialogs();
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The server's error message is shown when there is one, otherwise the generic pay
                // error string; nothing shows if the activity has gone.
                if (payResult != null && !TextUtils.isEmpty(payResult.getErrorMessage())) {
                    ToastUtil.showToast(getActivity(), payResult.getErrorMessage());
                } else {
                    ToastUtil.showToast(getActivity(), getActivity().getString(R.string.p_pay_error));
                }
            }
        });
    }

    /**
     * Returns -1 when the amount is not an integer, including when selectedProduct or its amount
     * is null, because every exception is caught.
     */
    private int parseSelectedAmount() {
        int amount = -1;
        try {
            amount = Integer.parseInt(selectedProduct.amount);
        } catch (Exception e) {
        }
        return amount;
    }

    /**
     * Only the "IQIYIWALLET" pay type is checked; any other type, or no type, passes.
     */
    private boolean checkBalance(int amount) {
        if (selectedPayType != null && selectedPayType.payType.equals("IQIYIWALLET")) {
            int balance = -1;
            try {
                balance = Integer.parseInt(selectedPayType.balance);
            } catch (Exception e) {
            }
            // A balance that does not parse counts as -1. Example: balance "50" and amount 60 fail
            // and show the insufficient balance toast.
            if (balance < amount) {
                ToastUtil.showToast(getActivity(), getString(R.string.p_qd_wallet_insufficient_balance));
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true, with a toast or hint, when the pay type or the product is missing; false means
     * the input is complete.
     */
    private boolean validateInput() {
        if (selectedPayType == null) {
            ToastUtil.showToast(getActivity(), getString(R.string.p_select_paymethod));
            return true;
        }
        if (selectedProduct == null) {
            showInputAmountHint();
            return true;
        }
        return false;
    }

    protected void showInputAmountHint() {
        ToastUtil.showToast(getActivity(), getString(R.string.pay_vip_input_amount));
    }

    /**
     * Uses amountLimit.max as it is, without dividing by 100. A max of 0 or below, or no limit,
     * gives 100000000; a max of 5000 gives 5000.
     */
    protected int getMaxAmount() {
        if (rechargeInfo != null && rechargeInfo.amountLimit != null) {
            return rechargeInfo.amountLimit.max <= 0 ? 100000000 : rechargeInfo.amountLimit.max;
        } else {
            return 100000000;
        }
    }

    /**
     * Same pattern for the lower bound: no limit or a min of 0 or below gives 100; otherwise
     * amountLimit.min as it is.
     */
    protected int getMinAmount() {
        if (rechargeInfo != null && rechargeInfo.amountLimit != null) {
            return rechargeInfo.amountLimit.min <= 0 ? 100 : rechargeInfo.amountLimit.min;
        } else {
            return 100;
        }
    }

    /**
     * Reloads through the presenter only while the fragment is attached to a context; onError
     * routes here as well.
     */
    @Override
    public void onRetry() {
        if (getContext() != null) {
            rechargePresenter.loadRechargeInfo(dataUri);
        }
    }

    @Override
    public void onError(int id) {
        onRetry();
    }

    @Override
    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * The string resource is ignored; the base class's plain loading indicator is shown.
     */
    @Override
    public void showLoading(int stringRes) {
        showLoading();
    }

    @Override
    public boolean isValidPage() {
        return isViewAlive();
    }

    /**
     * A non-null item becomes the selection. A formatted price that is empty undoes the selection
     * and shows a grey "0". An item with an empty amount stays selected, but the price text is
     * left unchanged.
     */
    private void showSelectedProduct(PayOption item) {
        if (item != null) {
            selectedProduct = item;
            if (!TextUtils.isEmpty(item.amount)) {
                String price = formatPrice(item.amount);
                if (!TextUtils.isEmpty(price)) {
                    priceView.setTextColor(getResources().getColor(R.color.p_color_FF7E00));
                    setPriceText(priceView, price);
                } else {
                    selectedProduct = null;
                    priceView.setTextColor(getResources().getColor(R.color.p_color_C8C8C8));
                    setPriceText(priceView, "0");
                }
            }
        } else {
            selectedProduct = null;
            priceView.setTextColor(getResources().getColor(R.color.p_color_C8C8C8));
            setPriceText(priceView, "0");
        }
        setButtonText(submitView, selectedPayType, R.string.pay_vip_paynow_nor);
        //trackProductDisplay
        trackProductDisplay();
    }

    /**
     * Divides amountLimit.max by 100 with integer division. A max of 50000 gives 500; a max of 50
     * gives 0, which falls back to 1000000.
     */
    public int calcMaxAmount(QiDouPayInfo rechargeInfo) {
        if (rechargeInfo == null || rechargeInfo.amountLimit == null) return 1000000;
        int amount = rechargeInfo.amountLimit.max / 100;
        return amount <= 0 ? 1000000 : amount;
    }

    /**
     * Likewise for the minimum. A min of 250 gives 2; a min of 99 gives 0, which falls back to 1.
     */
    public int calcMinAmount(QiDouPayInfo rechargeInfo) {
        if (rechargeInfo == null || rechargeInfo.amountLimit == null) return 1;
        int amount = rechargeInfo.amountLimit.min / 100;
        return amount <= 0 ? 1 : amount;
    }

    /**
     * Shows the price followed by the unit, with the unit drawn smaller and in a different color.
     */
    private void setPriceText(TextView view, String text) {
        // Only the final character of the combined string gets the 12dp size and the colour, so
        // only the last character of the unit string is styled.
        text = text + getString(R.string.p_qd_unit_yuan);
        char[] txt = text.toCharArray();
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new AbsoluteSizeSpan(CommonUtil.dpToPx(getContext(), 12)),
                txt.length - 1, txt.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.p_color_333333)),
                txt.length - 1, txt.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
    }

    protected String formatPrice(String price) {
        return PayAmountFormatter.format(price);
    }

    /**
     * Turns off the adapter's input mode when the fragment pauses; an exception is logged and does
     * not reach the lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            ordersAdapter.setInputActive(false);
        } catch (Exception e) {
            PayLog.logError(e);
        }
    }

    /**
     * Any result coming back to this fragment closes open dialogs, whatever the request or result
     * code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dismissDialogs();
    }


    /**
     * The "out" pingback is sent on every stop, so leaving and coming back sends it more than
     * once.
     */
    @Override
    public void onStop() {
        super.onStop();

        //cashier out
        trackCashierOut();
    }

    /**
     * The presenter's callback is ignored; results come in through the RechargeView methods
     * instead.
     */
    @Override
    public void setRechargeCallback(QiDouContract.RechargeCallback rechargeCallback) {
        //do nothing.
    }

    private void trackLoadFail() {
        String rpage = "qidou_cashier_loadfail";
        PingbackManager2.getInstance().put("t", "22")
                .put("rpage", rpage)
                .put("mcnt", "qidou cashier loads failed")
                .send();
    }

    /**
     * bzid and s2 to s4 are the stat fields read from the URI in loadArguments; they stay unset
     * when the URI was not "iqiyi"-scheme.
     */
    private void trackCashierShow(String payCode) {
        // visibleDuration comes from the base fragment and is sent as rtime.
        long rtime = visibleDuration;
        String rpage = "qidou_cashier";
        PingbackManager2.getInstance().put("t", "22")
                .put("rpage", rpage)
                .put("bzid", statS1)
                .put("pay_type", payCode)
                .put("rtime", Long.toString(rtime))
                .put("s2", statS2)
                .put("s3", statS3)
                .put("s4", statS4)
                .send();
    }

    private void trackGoPay(String payType) {
        PingbackManager2.getInstance().put("t", "20")
                .put("rpage", "qidou_cashier")
                .put("block", "go_pay")
                .put("rseat", "go_pay")
                .put("bzid", statS1)
                .put("pay_type", payType)
                .put("s2", statS2)
                .put("s3", statS3)
                .put("s4", statS4)
                .send();
    }

    /**
     * Pay-type switch pingback: rseat is the code from getPayTypeCode and mcnt is the 1-based
     * position of the tapped item.
     */
    private void sendPingback(String rseat, String mcnt) {
        PingbackManager2.getInstance().put("t", "20")
                .put("rpage", "qidou_cashier")
                .put("block", "pay_type")
                .put("rseat", rseat)
                .put("mcnt", mcnt)
                .put("bzid", statS1)
                .send();
    }

    private void trackPhonePay() {
        PingbackManager2.getInstance().put("t", "21")
                .put("rpage", "qidou_cashier")
                .put("block", "pay_type")
                .put("rseat", "MOBILEFEE")
                .send();
    }

    private void trackProductDisplay() {
        PingbackManager2.getInstance().put("t", "20")
                .put("rpage", "qidou_cashier")
                .put("block", "product_display")
                .send();
    }

    private void trackCashierOut() {
        long rtime = visibleDuration;
        String rpage = "qidou_cashier_out";
        PingbackManager2.getInstance().put("t", "22")
                .put("rpage", rpage)
                .put("rtime", Long.toString(rtime))
                .send();
    }

    /**
     * Returns the code of the first pay type flagged as default, or "" when none is flagged or the
     * list is empty; used for the cashier-show pingback.
     */
    private String getDefaultPayType() {
        boolean hasPayTypes = rechargeInfo != null && rechargeInfo.payTypes != null && rechargeInfo.payTypes.size() > 0;
        if (hasPayTypes) {
            for (PayType payType : rechargeInfo.payTypes) {
                if ("1".equals(payType.defaultFlag)) {
                    if ("CARDPAY".equals(payType.payType)) {
                        return TextUtils.isEmpty(payType.cardId) ? "new_cardpay" : "binded_cardpay";
                    } else {
                        return payType.payType;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Looks the type up in rechargeInfo by its payType code; for "CARDPAY" the card id of the
     * passed type chooses between "new_cardpay" and "binded_cardpay". Example: CARDPAY with an
     * empty cardId gives "new_cardpay".
     */
    private String getPayTypeCode(PayType payType) {
        boolean hasPayTypes = rechargeInfo != null && rechargeInfo.payTypes != null && rechargeInfo.payTypes.size() > 0;
        if (hasPayTypes) {
            for (PayType pt : rechargeInfo.payTypes) {
                if (pt.payType.equals(payType.payType)) {
                    if ("CARDPAY".equals(pt.payType)) {
                        return TextUtils.isEmpty(payType.cardId) ? "new_cardpay" : "binded_cardpay";
                    } else {
                        return pt.payType;
                    }
                }
            }
        }
        return "";
    }
}
