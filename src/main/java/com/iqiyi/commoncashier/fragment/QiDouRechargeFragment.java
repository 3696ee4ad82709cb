/*
 * Runs a recharge cashier screen: it reads a URI and an optional QiDouPayInfo from the fragment
 * arguments, and either shows that info at once or asks a CashierUriPresenter to load the URI
 * after 200 ms. showPayInfo and showEmptyState implement the CashierView.Callback that the
 * presenter is built with, and pick the login layout, the pay layout or the empty view. The
 * product grid adapter and the PayTypesView write into selectedOption and selectedPayType.
 * submitPay checks both, then hands a PayConfig to the shared PayManager, which reports progress
 * back through the PayProgressView methods. SmsPingback events are sent on page show, clicks,
 * payment and exit.
 */
package com.iqiyi.commoncashier.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.iqiyi.basepay.error.ErrorDispatcher;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.facade.AppInfoFacade;
import com.iqiyi.basepay.facade.PayLauncher;
import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.basepay.util.BundleUtil;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.util.ParseUtil;
import com.iqiyi.basepay.util.PayAmountFormatter;
import com.iqiyi.commoncashier.R;
import com.iqiyi.commoncashier.adapter.OrderProductAdapter;
import com.iqiyi.commoncashier.adapter.PayTypeAdapter;
import com.iqiyi.commoncashier.contract.CashierView;
import com.iqiyi.commoncashier.model.CashierConfig;
import com.iqiyi.commoncashier.model.PayOption;
import com.iqiyi.commoncashier.model.QiDouPayInfo;
import com.iqiyi.commoncashier.pingback.SmsPingback;
import com.iqiyi.commoncashier.presenter.CashierUriPresenter;
import com.iqiyi.commoncashier.service.ThemeLoader;
import com.iqiyi.payment.interceptor.PayInterceptor;
import com.iqiyi.payment.interceptor.PayManager;
import com.iqiyi.payment.interceptor.PayProgressView;
import com.iqiyi.payment.model.PayError;
import com.iqiyi.payment.model2.PayConfig;
import com.iqiyi.paywidget.paytype.model.PayType;
import com.iqiyi.paywidget.paytype.view.PayTypesView;

import java.util.ArrayList;

public class QiDouRechargeFragment extends CommonBaseFragment implements View.OnClickListener, CashierView.Callback, PayProgressView {

    private RelativeLayout loginLayout = null;
    private RelativeLayout payLayout = null;
    private GridView orderGrid = null;
    private OrderProductAdapter productAdapter = null;

    /**
     * Null until it arrives through the arguments or through showPayInfo; updatePhonePayVisibility
     * and setupPayTypes read it without a null check.
     */
    protected QiDouPayInfo payInfo = null;
    /**
     * Kept across showPayInfo calls, so a reload keeps the user's choice; updateSelectedOption
     * sets it back to null when the amount cannot be formatted.
     */
    protected PayOption selectedOption;
    protected PayType selectedPayType = null;

    private PayTypesView payTypesView;
    private TextView priceText = null;
    private TextView countText = null;

    private TextView submitButton = null;
    protected View phonePayView;
    /**
     * minNum and maxNum are yuan bounds from minAmountOf/maxAmountOf, used by the adapter and in
     * toasts; submitPay's range check uses minAmount()/maxAmount() instead.
     */
    private int minNum;
    private int maxNum;

    private PayManager payManager;
    private Uri uri;
    private CashierConfig config;
    private CashierUriPresenter presenter;

    /**
     * Only the URI is stored, so onViewCreated has to load the pay info through the presenter; uri
     * must be non-null because toString is called on it.
     */
    public static QiDouRechargeFragment newInstance(Uri uri) {
        QiDouRechargeFragment fragment = new QiDouRechargeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uri_data", uri.toString());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With a pay info given, onViewCreated shows it directly and never calls the presenter.
     */
    public static QiDouRechargeFragment newInstance(QiDouPayInfo payInfo, Uri uri) {
        QiDouRechargeFragment fragment = new QiDouRechargeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uri_data", uri.toString());
        bundle.putSerializable("arg_recharge_info", payInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_qd_recharge_fragment, container, false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // Order matters: the theme must be loaded before initViews and setTitleBar read config
        // colors, and parseArguments must set uri before the delayed load uses it.
        loadTheme();
        parseArguments();
        initViews(root);

        setTitleBar(getString(R.string.p_qd_title), config.topTextColor, config.topBackColor, config.topBackPicName);

        // The presenter is created only once, so it survives a recreated view of the same fragment
        // instance.
        if (presenter == null) {
            presenter = new CashierUriPresenter(this);
        }

        if (payInfo != null) {
            showPayInfo(payInfo);
        } else {
            // The load is posted 200 ms later on the root view rather than run inside
            // onViewCreated.
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.loadUri(uri);
                }
            }, 200);
        }

        // The manager is created after the load is scheduled; onResume and onDestroy both skip it
        // while it is still null.
        payManager = PayManager.create(1, hostActivity, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume after the view was created, open dialogs are closed before
        // payManager.retry is called.
        if (payManager != null) {
            dismissDialogs();
            payManager.retry();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A failure here, for example a null adapter when no view was ever created, is logged and
        // not thrown.
        try {
            productAdapter.setEditing(false);
        } catch (Exception e) {
            PayLog.logException(e);
        }
    }

    @Override
    public void onCashierEvent(CashierView.Event event) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dismissDialogs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (payManager != null) {
            payManager.reset();
        }

        // The exit pingback carries visibleDuration and partner, both inherited from the base
        // fragment.
        SmsPingback.sendExit(Long.toString(visibleDuration), partner);
    }

    private void loadTheme() {
        config = ThemeLoader.loadFullTheme();
    }

    private void parseArguments() {
        if (getArguments() != null) {
            // For the URI-only factory this yields null, so minAmountOf/maxAmountOf fall back to 1
            // and 1000000 yuan.
            payInfo = (QiDouPayInfo) getArguments().getSerializable("arg_recharge_info");
            minNum = minAmountOf(payInfo);
            maxNum = maxAmountOf(payInfo);
            uri = BundleUtil.getUriFromBundle(getArguments());
            // The four pingback fields are taken from query parameters only for URIs with the
            // scheme checked here; otherwise they keep their inherited values.
            if (uri != null && "iqiyi".equals(uri.getScheme())) {
                partner = uri.getQueryParameter("partner");
                platform = uri.getQueryParameter("rpage");
                cashierType = uri.getQueryParameter("block");
                orderCode = uri.getQueryParameter("rseat");
            }
        }
    }

    private void initViews(View mRootView) {
        loginLayout = (RelativeLayout) mRootView.findViewById(R.id.qdloginlayoutview);
        payLayout = (RelativeLayout) mRootView.findViewById(R.id.qdpayview);
        orderGrid = (GridView) mRootView.findViewById(R.id.qd_orders);

        priceText = (TextView) mRootView.findViewById(R.id.price1);
        // INVISIBLE rather than GONE, so both views keep their space in the layout.
        mRootView.findViewById(R.id.devmsg).setVisibility(View.INVISIBLE);
        TextView txtCurIn = (TextView) mRootView.findViewById(R.id.price2);
        txtCurIn.setVisibility(View.INVISIBLE);

        countText = (TextView) mRootView.findViewById(R.id.qd_count);
        countText.setTextColor(ParseUtil.parseColor(config.mainColor));
        countText.setOnClickListener(this);

        TextView loginBtn = (TextView) mRootView.findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(this);

        submitButton = (TextView) mRootView.findViewById(R.id.txt_submit);
        submitButton.setTextColor(ParseUtil.parseColor(config.textColor));
        submitButton.setBackgroundColor(ParseUtil.parseColor(config.mainColor));
        submitButton.setOnClickListener(this);

        phonePayView = mRootView.findViewById(R.id.qd_phone_pay_tv);
        phonePayView.setOnClickListener(this);

        // Looked up in the activity, not in this fragment's root, so the pay type list must be in
        // the host activity's layout.
        payTypesView = (PayTypesView) getActivity().findViewById(R.id.page_linear_p2);

        productAdapter = new OrderProductAdapter(payActivity);
        productAdapter.setColors(config.mainColor, config.textColor, config.marketColor);
        productAdapter.setCashierType("qidou");

        // Selections from the grid go through updateSelectedOption; the click pingback is sent
        // only for user clicks and uses a 1-based position (index 0 is reported as "1").
        productAdapter.setSelectionListener(new OrderProductAdapter.SelectionListener() {
            @Override
            public void onProductSelected(PayOption item, boolean fromClick) {
                selectedOption = item;
                updateSelectedOption(selectedOption);

                if (selectedOption != null && fromClick) {
                    SmsPingback.sendOptionClick(String.valueOf(selectedOption.index + 1), partner);
                }
            }

            // Called when the adapter clears the typed amount; the toast quotes the yuan bounds
            // minNum and maxNum.
            @Override
            public void onInputCleared() {
                ToastUtil.showToast(payActivity, getString(R.string.p_qd_limit_toast,
                        String.valueOf(minNum), String.valueOf(maxNum)));
            }
        });
        orderGrid.setAdapter(productAdapter);

        PayTypeAdapter adapter = new PayTypeAdapter();
        adapter.setColors(config.mainColor, config.marketColor);
        payTypesView.setPayTypeItemAdapter(adapter);
        // shouldSelect always returns true, so every tap is accepted; the submit button is reset
        // before the new type is stored, and the pingback position is 1-based.
        payTypesView.setOnPayTypeSelectedCallback(new PayTypesView.PayTypeSelectListener() {
            @Override
            public boolean shouldSelect(PayType payType, int position) {
                resetSubmitButton(submitButton, payType, R.string.pay_vip_paynow_nor);
                selectedPayType = payType;
                SmsPingback.sendPayTypeClick(getPayTypeCode(payType), String.valueOf(position + 1), partner);
                return true;
            }
        });
    }

    @Override
    public void showPayInfo(QiDouPayInfo payInfo) {
        this.payInfo = payInfo;
        this.maxNum = maxAmountOf(payInfo);
        this.minNum = minAmountOf(payInfo);

        if (!isViewAlive()) {
            SmsPingback.sendPageShow(partner);
            return;
        }

        // Logged out, the login layout is always shown. The pay layout appears only when logged
        // in with a non-empty option list.
        if (!AppInfoFacade.isLogin()) {
            SmsPingback.sendPageShow(partner);
            showLoginLayout();
        } else if (payInfo != null && payInfo.options != null && !payInfo.options.isEmpty()) {
            // Order matters: refreshPayOptions picks the default option before
            // updateSelectedOption prices it, and setupPayTypes sets selectedPayType before the
            // submit button is reset there.
            showPayLayout();
            refreshPayOptions(payInfo.options);
            setupPayTypes(payInfo, true);
            countText.setText(payInfo.amountText);
            updateSelectedOption(this.selectedOption);
            showPayTips(payInfo);
            updatePhonePayVisibility();

            SmsPingback.sendPayShow(getDefaultPayType(), partner, platform, cashierType, orderCode);
        } else {
            SmsPingback.sendPageShow(partner);
            showEmptyState();
        }
    }

    protected void refreshPayOptions(ArrayList<PayOption> optionList) {
        // Both yuan bounds are passed to the adapter, and the default is chosen before setProducts
        // so that select can highlight it in the new list.
        productAdapter.setMaxNum(minNum, maxNum);
        selectDefaultOption();
        productAdapter.setProducts(optionList);
        productAdapter.select(selectedOption);
    }

    /**
     * Runs only when nothing is selected yet. It takes the first option whose defaultFlag is "1"
     * and otherwise the first option; with flags "0","1","1" the second option wins.
     */
    private void selectDefaultOption() {
        if (selectedOption == null && payInfo != null && payInfo.options != null && !payInfo.options.isEmpty()) {
            for (PayOption option : payInfo.options) {
                if ("1".equals(option.defaultFlag)) {
                    selectedOption = option;
                    break;
                }
            }
            if (selectedOption == null) {
                selectedOption = payInfo.options.get(0);
            }
        }
    }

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

    @Override
    public void showEmptyState() {
        // The retry click reloads only if the network is up and a URI exists; otherwise it does
        // nothing and the empty view stays shown.
        showEmptyView(R.id.tk_empty_layout, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (CommonUtil.isNetworkAvailable(getActivity()) && uri != null) {
                    presenter.loadUri(uri);
                    hideEmptyView();
                }
            }
        });
    }

    protected void updatePhonePayVisibility() {
        // Only a flag equal to 1 shows the phone-pay entry; any other value hides it.
        phonePayView.setVisibility(payInfo.phonePayFlag == 1 ? View.VISIBLE : View.GONE);
    }

    private void showPayTips(QiDouPayInfo payInfo) {
        LinearLayout tipLayout = (LinearLayout) getActivity().findViewById(R.id.pay_tips_content);
        // Old tips are removed first, so calling this again does not stack duplicates. Blank tips
        // are skipped, so the layout can be visible yet empty.
        tipLayout.removeAllViews();
        if (payInfo == null || payInfo.tips == null) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
            for (String tip : payInfo.tips) {
                if (!CommonUtil.isEmpty(tip)) {
                    TextView itemView = (TextView) View.inflate(getActivity(), R.layout.p_qd_pay_tip_item, null);
                    itemView.setText(tip);
                    tipLayout.addView(itemView);
                }
            }
        }
    }

    private void setupPayTypes(QiDouPayInfo payInfo, boolean showTitle) {
        // The title header is built fresh on each call and inserted at index 0, after the pay
        // types are set.
        RelativeLayout header = (RelativeLayout) View.inflate(getActivity(), R.layout.p_vip_title_commonpay, null);
        ((TextView) header.findViewById(R.id.txt_p1)).setText(getString(R.string.pay_vip_selectpm));
        if (!CommonUtil.isEmpty(payInfo.subTitle)) {
            ((TextView) header.findViewById(R.id.txt_p2)).setText(payInfo.subTitle);
            header.findViewById(R.id.txt_p2).setVisibility(View.VISIBLE);
        } else {
            header.findViewById(R.id.txt_p2).setVisibility(View.GONE);
        }
        // The previously chosen type code is passed back in, and the view's resulting choice is
        // read back into selectedPayType.
        payTypesView.setPayTypes(payInfo.payTypes, selectedPayType == null ? null : selectedPayType.payType);
        payTypesView.addView(header, 0);
        selectedPayType = payTypesView.getSelectedPayType();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Clicks are ignored once the host activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (v.getId() == R.id.loginBtn) {
            if (getActivity() != null) {
                PayLauncher.loginUser(getActivity());
            }
        } else if (v.getId() == R.id.txt_submit) {
            submitPay();
        } else if (v.getId() == R.id.qd_phone_pay_tv) {
            openSmsFragment();
            SmsPingback.sendPhonePayClick(partner);
        }
    }

    private void openSmsFragment() {
        showFragment(QiDouSmsFragment.newInstance(uri), true, false);
    }

    private void submitPay() {
        // Checks run in order: network, pay type and option via validateSelection (true means a
        // toast was already shown), null guards, then the amount range.
        if (!CommonUtil.isNetworkAvailable(getContext())) {
            ToastUtil.showToast(getContext(), getString(R.string.p_net_error2));
            return;
        }

        if (validateSelection()) {
            return;
        }

        if (selectedOption == null || payInfo == null) {
            return;
        }
        int selectedNum = parseSelectedAmount();
        // The raw option amount is compared with minAmount()/maxAmount(); with no limits that
        // range is 100 to 100000000, so "5000" passes and an unparsable amount (-1) fails.
        if (selectedNum < minAmount() || selectedNum > maxAmount() || selectedPayType == null) {
            String hint = getString(R.string.p_qd_inputerror1) + minNum + getString(R.string.p_qd_inputerror2) + maxNum + getString(R.string.p_qd_inputerror3);
            ToastUtil.showToast(getActivity(), hint);
            return;
        }

        SmsPingback.sendPayClick(getPayTypeCode(selectedPayType), partner, platform, cashierType, orderCode);
        pay();
    }

    private void pay() {
        // createPayInfo belongs to the base fragment; when it returns null, nothing happens and no
        // loading state is shown.
        PayConfig payConfig = createPayInfo(selectedOption.amount);
        if (payConfig != null) {
            showSubmitLoading(selectedPayType, submitButton, config.loadingPicName);

            payConfig.payType = selectedPayType.payType;
            payConfig.cardId = selectedPayType.cardId;
            if (payInfo != null && payInfo.promotion != null) {
                payConfig.promotionId = payInfo.promotion.id;
            }
            // The manager is registered as the shared instance right before paying, so code that
            // uses that instance reaches this fragment's manager.
            PayManager.setInstance(payManager);
            payManager.pay(selectedPayType.payType, payConfig, new PayInterceptor.InterceptorCallback() {
                @Override
                public void onSuccess(Object config, Object successDetail) {
                    hideSubmitLoading(selectedPayType, submitButton);
                    dismissDialogs();
                    handlePayResponse(successDetail);
                }

                @Override
                public void onSuccessWithExtra(Object config, Object successDetail, String extra) {
                    hideSubmitLoading(selectedPayType, submitButton);
                    dismissDialogs();
                    handlePayResponse(successDetail);
                }

                @Override
                public void onFailure(Object config, PayError failDetail) {
                    // Loading is cleared before the activity check, so the button is restored even
                    // when no toast can be shown.
                    hideSubmitLoading(selectedPayType, submitButton);
                    dismissDialogs();
                    Activity activity = getActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    // ErrorDispatcher gets the first chance at the error code; only undispatched
                    // errors show the server message, or a generic one when that message is empty.
                    // A null failDetail shows nothing.
                    if (failDetail != null) {
                        String errCode = failDetail.getErrorCode();
                        boolean hasDispatched = ErrorDispatcher.dispatch(getActivity(), errCode);
                        if (!hasDispatched) {
                            if (CommonUtil.isEmpty(failDetail.getErrorMsg())) {
                                ToastUtil.showToast(getActivity(), getString(R.string.p_pay_fail));
                            } else {
                                ToastUtil.showToast(getActivity(), failDetail.getErrorMsg());
                            }
                        }
                    }
                }
            });
        }
    }

    private int parseSelectedAmount() {
        // Returns -1 when no option is selected, and -1 is also the fallback for an unparsable
        // amount, so such values fail the range check.
        return selectedOption != null ? ParseUtil.parseInt(selectedOption.amount, -1) : -1;
    }

    /**
     * Returns true when validation fails. The pay type is checked before the option, so only the
     * first missing item gets a toast.
     */
    private boolean validateSelection() {
        if (selectedPayType == null) {
            ToastUtil.showToast(getActivity(), getString(R.string.p_select_paymethod));
            return true;
        }
        if (selectedOption == null) {
            ToastUtil.showToast(getActivity(), getString(R.string.pay_vip_input_amount));
            return true;
        }
        return false;
    }

    protected int maxAmount() {
        // Reads the raw limit with no yuan conversion; a missing or non-positive max gives
        // 100000000, which is maxAmountOf's default of 1000000 times 100.
        return (payInfo == null || payInfo.amountLimit == null || payInfo.amountLimit.max <= 0)
                ? 100000000 : payInfo.amountLimit.max;
    }

    protected int minAmount() {
        // A missing or non-positive min gives 100, which is minAmountOf's default of 1 times 100.
        return (payInfo == null || payInfo.amountLimit == null || payInfo.amountLimit.min <= 0)
                ? 100 : payInfo.amountLimit.min;
    }

    @Override
    public void onPayProcessing() {
        // Card payments get the secure loading view; other types show a verifying message only
        // when the inherited submitting flag is false; with no type chosen, a plain loading view
        // is shown.
        if (selectedPayType != null) {
            if ("CARDPAY".equals(selectedPayType.payType)) {
                showSafeLoading(getString(R.string.p_pay_protecting));
            } else {
                if (!submitting) {
                    showLoadingMessage(getString(R.string.pay_verifying_other));
                }
            }
        } else {
            showLoading();
        }
    }

    @Override
    public void setProgress(int type) {
        // The progress type is ignored; every call shows the same state as onPayProcessing.
        onPayProcessing();
    }

    @Override
    public void hide() {
        // Hiding the progress view finishes the whole host activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public Activity currentActivity() {
        return getActivity();
    }

    private void updateSelectedOption(PayOption option) {
        // A null option, or an amount that formats to an empty string, clears selectedOption and
        // shows a grey "0". An option with an empty amount stays selected, but the price text is
        // left unchanged.
        if (option != null) {
            selectedOption = option;
            if (!CommonUtil.isEmpty(option.amount)) {
                String price = formatAmount(option.amount);
                if (!CommonUtil.isEmpty(price)) {
                    priceText.setTextColor(ParseUtil.parseColor(config.mainColor));
                    setAmountText(priceText, price);
                } else {
                    selectedOption = null;
                    priceText.setTextColor(getResources().getColor(R.color.p_color_C8C8C8));
                    setAmountText(priceText, "0");
                }
            }
        } else {
            selectedOption = null;
            priceText.setTextColor(getResources().getColor(R.color.p_color_C8C8C8));
            setAmountText(priceText, "0");
        }

        // The submit button is reset on every path, using whatever pay type is selected.
        resetSubmitButton(submitButton, selectedPayType, R.string.pay_vip_paynow_nor);
    }

    // The limit is given in fen; the returned value is in yuan.
    public int maxAmountOf(QiDouPayInfo qdPayInfo) {
        // Integer division truncates: a max of 50000 gives 500 yuan, while a max of 50 gives 0 and
        // so keeps the default of 1000000.
        int max = 1000000;
        if (qdPayInfo != null && qdPayInfo.amountLimit != null) {
            int numInYuan = qdPayInfo.amountLimit.max / 100;
            if (numInYuan > 0) {
                max = numInYuan;
            }
        }
        return max;
    }

    public int minAmountOf(QiDouPayInfo qdPayInfo) {
        // The result is in yuan, as in maxAmountOf: a min of 150 gives 1, and a min of 0 or below
        // 100 keeps the default of 1.
        int min = 1;
        if (qdPayInfo != null && qdPayInfo.amountLimit != null) {
            int numInYuan = qdPayInfo.amountLimit.min / 100;
            if (numInYuan > 0) {
                min = numInYuan;
            }
        }
        return min;
    }

    private void setAmountText(TextView textView, String amount) {
        // The unit string is appended to the amount, and the 12dp size and dark colour spans cover
        // only the final character of the combined text.
        String htmlStr = amount + getString(R.string.p_qd_unit_yuan);
        char[] c = htmlStr.toCharArray();
        Spannable spannable = new SpannableString(htmlStr);
        spannable.setSpan(new AbsoluteSizeSpan(CommonUtil.dpToPx(getContext(), 12.0F)), c.length - 1, c.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.p_color_333333)), c.length - 1, c.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    protected String formatAmount(String amount) {
        return PayAmountFormatter.format(amount);
    }

    private String getDefaultPayType() {
        // Returns the code of the first pay type flagged "1". Card pay is split into new and bound
        // by whether a cardId exists, and "" is returned when no type is flagged.
        boolean hasPayTypes = (payInfo != null && payInfo.payTypes != null && payInfo.payTypes.size() > 0);
        if (hasPayTypes) {
            for (PayType payType : payInfo.payTypes) {
                if ("1".equals(payType.defaultFlag)) {
                    if ("CARDPAY".equals(payType.payType)) {
                        return CommonUtil.isEmpty(payType.cardId) ? "new_cardpay" : "binded_cardpay";
                    }
                    return payType.payType;
                }
            }
        }
        return "";
    }

    private String getPayTypeCode(PayType selectedPayType) {
        // Matches entries by type code, so each listed payType must be non-null because equals is
        // called on it. For card pay, the selected item's cardId decides between new and bound; ""
        // is returned when nothing matches.
        boolean hasPayTypes = (payInfo != null && payInfo.payTypes != null && payInfo.payTypes.size() > 0);
        if (hasPayTypes) {
            for (PayType payType : payInfo.payTypes) {
                if (payType.payType.equals(selectedPayType.payType)) {
                    if ("CARDPAY".equals(payType.payType)) {
                        return CommonUtil.isEmpty(selectedPayType.cardId) ? "new_cardpay" : "binded_cardpay";
                    }
                    return payType.payType;
                }
            }
        }
        return "";
    }
}
