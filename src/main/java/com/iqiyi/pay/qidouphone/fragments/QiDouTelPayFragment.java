/*
 * Runs a recharge page where the user picks a product from a grid, types an 11-character phone
 * number, requests an SMS code and submits it to pay. The fragment builds views and forwards
 * clicks to QiDouTelPayPresenter, which answers through the IView callbacks: onOrderLoaded,
 * startCountdown, focusCodeInput, showPhoneError and onPayFinished. Order info sets the allowed
 * amount range and the unit price. The product adapter and the submit label both use these. A
 * non-null pay result opens QiDouRechargeResultFragment with the converted result and the same
 * URI. A null one finishes the host activity with state 620002.
 */
package com.iqiyi.pay.qidouphone.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.pingback.PingbackManager2;
import com.iqiyi.basepay.util.BundleUtil;
import com.iqiyi.basepay.util.ArgumentUtils;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.util.DimenUtils;
import com.iqiyi.basepay.util.PayAmountFormatter;
import com.iqiyi.pay.common.fragments.CommonBaseFragment;
import com.iqiyi.pay.qidou.adapter.ProductAdapter;
import com.iqiyi.pay.qidou.fragments.QiDouRechargeResultFragment;
import com.iqiyi.commoncashier.model.PayOption;
import com.iqiyi.pay.qidouphone.contract.QiDouTelPayContract;
import com.iqiyi.pay.qidouphone.models.QiDouTelOrderInfo;
import com.iqiyi.pay.qidouphone.models.QiDouTelPayResult;
import com.iqiyi.pay.qidouphone.presenter.QiDouTelPayPresenter;

import java.util.ArrayList;

import org.velreren.android.video.pay.R;

public class QiDouTelPayFragment extends CommonBaseFragment
        implements QiDouTelPayContract.IView {


   private GridView productGrid;
   private ProductAdapter productAdapter;
   private Uri uri;
   private QiDouTelPayContract.IPresenter presenter;
   /**
    * At most one timer is kept: startCountdown cancels the previous one, and onDestroy cancels the
    * current one.
    */
   private CountDownTimer countDownTimer;
   private boolean countingDown;
   private ScrollView scrollView;
   private EditText phoneInput;
   private ImageView phoneClearButton;
   private TextView phoneError;
   private EditText codeInput;
   private TextView sendCodeButton;
   private TextView submitButton;//支付按钮
   /**
    * Default unit price, used until order info supplies one and whenever it supplies none.
    */
   private static double defaultPrice = 50d;//充值抵扣单价
   /**
    * selectProduct divides 10000 by this value. With the default of 50 the factor is 10000 / 50 =
    * 200.
    */
   private double price = defaultPrice;
   /**
    * Amount bounds from order info, divided by 100. They are handed to the product adapter before
    * the products.
    */
   private int minQuantity;
   private int maxQuantity;
   private QiDouTelOrderInfo orderInfo;
   private PayOption selectedProduct;

    /**
     * Read from the URI in parseArguments and reported in pingbacks. They stay null when the URI
     * scheme does not match.
     */
    protected String partnerId;
    protected String pageName;
    protected String blockName;
    protected String seatName;

    /**
     * uri must be non-null because toString is called on it. It is stored as a string under
     * "uri_data" and rebuilt in parseArguments.
     */
    public static QiDouTelPayFragment newInstance(Uri uri) {
        QiDouTelPayFragment result = new QiDouTelPayFragment();
        Bundle arguments = new Bundle();
        arguments.putString("uri_data", uri.toString());
        result.setArguments(arguments);

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_qd_phone_tele_pay_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the presenter is built, since loadData receives the parsed uri.
        parseArguments();

        initViews(view);

        // setPresenter is empty, so this field is the only place the presenter is kept.
        presenter = new QiDouTelPayPresenter(this);
        presenter.loadData(uri);
    }

    @Override
    public void onResume() {
        super.onResume();
        //******22-rpage（页面名称）-bzid（产品线）******/
        ((PingbackManager2.getInstance().put("", "22").put("rpage", "qidou_cashier_telephone")).put("bzid", partnerId )).send();
        setTopTitle(getString(R.string.p_qd_title));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops later onTick/onFinish calls from touching the send-code button after
        // the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void parseArguments() {
        if (getArguments() != null) {
            uri = BundleUtil.getUriFromBundle(getArguments());
            // The tracking names are read only when the URI scheme matches.
            if (uri != null && "".equals(uri.getScheme())) {
                partnerId = uri.getQueryParameter("partner");
                pageName = uri.getQueryParameter("rpage");
                blockName = uri.getQueryParameter("block");
                seatName = uri.getQueryParameter("rseat");
            }
        }
    }

    private void initViews(View rootView) {
        scrollView = (ScrollView) rootView.findViewById(R.id.sview);
        //充值产品列表
        productGrid = (GridView) rootView.findViewById(R.id.qd_phone_orders);

        //输入框错误提示
        phoneError = (TextView) rootView.findViewById(R.id.qd_phone_num_error);
        //电话号码输入框
        phoneInput = (EditText) rootView.findViewById(R.id.qd_phone_pay_tel_et);
        //一键删除输入框电话号码
        phoneClearButton = (ImageView) rootView.findViewById(R.id.qd_phone_pay_tel_X);
        //验证码输入框
        codeInput = (EditText) rootView.findViewById(R.id.qd_phone_pay_code_et);
        //获取验证码按钮
        sendCodeButton = (TextView) rootView.findViewById(R.id.qd_phone_pay_code_sub);
        // Stays disabled until the phone field holds exactly 11 characters.
        sendCodeButton.setEnabled(false);
        //点击支付
        submitButton = (TextView) rootView.findViewById(R.id.txt_phone_submit);

        //一键删除事件
        phoneClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clearing the text also fires the phone TextWatcher, which disables send-code and
                // hides the clear button again.
                phoneError.setVisibility(View.INVISIBLE);
                setPhoneNumber("");
                updateSubmitButton("");
            }
        });
        //获取验证码
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                phoneError.setVisibility(View.INVISIBLE);
                // Passes orderInfo and selectedProduct as they stand. Both are null until the
                // order has loaded.
                presenter.getSmsCode(orderInfo, selectedProduct, phoneInput.getText().toString());
            }
        });
        //点击支付
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                phoneError.setVisibility(View.INVISIBLE);
                // Touch only reaches here while updateSubmitButton has made the button clickable,
                // that is, while the code field is non-empty.
                presenter.pay(selectedProduct, codeInput.getText().toString());
                trackGoPay();
            }
        });
        //输入框事件
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked here, so any 11 characters enable the send-code
                // button.
                if (s.length() == 11) {
                    sendCodeButton.setEnabled(true);
                } else {
                    sendCodeButton.setEnabled(false);
                }
                if (! TextUtils.isEmpty(phoneInput.getText().toString())) {
                    phoneClearButton.setVisibility(View.VISIBLE);
                } else {
                    phoneClearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A sixth character hides the keyboard. Each edit re-runs updateSubmitButton with
                // an empty message, which updates clickability but keeps the label.
                if (s.length() == 6) {
                    CommonUtil.hideKeyboard(getActivity());
                }
                updateSubmitButton("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // One shared listener scrolls the page when either field gains focus.
        phoneInput.setOnFocusChangeListener(focusListener);
        codeInput.setOnFocusChangeListener(focusListener);

        //产品列表适配器
        productAdapter = new ProductAdapter(hostActivity);
        productAdapter.setExtraInfo("");
        //产品列表的选中监听器
        productAdapter.setOnProductSelectedListener(new ProductAdapter.OnProductSelectedListener() {

            @Override
            public void onProductSelected(PayOption product) {
                // Each selection rewrites the pay label with the converted amount and sends a
                // product pingback.
                selectProduct(product);
                trackProductShow();
            }

            @Override
            public void onSelectionCleared() {

            }
        });
        productGrid.setAdapter(productAdapter);
        // The content stays hidden and the button unclickable until onOrderLoaded shows the
        // products.
        scrollView.setVisibility(View.GONE);
        submitButton.setClickable(false);
        updateSubmitButton(getString(R.string.p_vip_pay));
    }

    @Override
    public void onOrderLoaded(QiDouTelOrderInfo info) {
        this.orderInfo = info;
        // The range and price are stored before the view check, so they stay current even when the
        // view has gone.
        minQuantity = getMinQuantity(info);
        maxQuantity = getMaxQuantity(info);
        updatePrice(orderInfo);

        if (!isViewAlive()) {
            trackLoadFail();
            return;
        }
        // After onProductsLoaded may pick a default, selectProduct re-applies the selection to
        // refresh the button label.
        if (info != null && info.products != null && !info.products.isEmpty()) {
            setViewVisible(R.id.sview,true);
            onProductsLoaded(info.products);
            selectProduct(selectedProduct);
        } else {
            trackLoadFail();
            showRetryView();
        }
    }

    private void updatePrice(QiDouTelOrderInfo orderInfo) {
        try {
            if (orderInfo != null && orderInfo.priceInfos != null && !orderInfo.priceInfos.isEmpty()) {
                // unitPrice is scaled by 100, so a unitPrice of 0.5 gives 50, the same as the
                // default. Any exception is logged and leaves price unchanged.
                price = orderInfo.priceInfos.get(0).unitPrice * 100d;
            } else {
                price = defaultPrice;
            }
        } catch (Exception e) {
            PayLog.logError(e);
        }
    }

    @Override
    public void onPayFinished(QiDouTelPayResult payResult) {
        if (payResult != null) {
            // Reuses this fragment's uri, so uri must be non-null here.
            QiDouRechargeResultFragment fragment = QiDouRechargeResultFragment.newInstance(payResult.toCashierPayResult(), uri.toString());
            showFragment(fragment, true);
        } else {
            if (hostActivity != null) {
                Intent intent = new Intent();
                intent.putExtra("PAY_RESULT_STATE", 620002);
                // -1 is Activity.RESULT_OK. The pay state travels in the PAY_RESULT_STATE extra.
                hostActivity.setResult(-1, intent);
                hostActivity.finish();
            }
        }
    }

    private void selectProduct(PayOption product) {
        selectedProduct = product;
        if (product == null) {
            updateSubmitButton(getString(R.string.p_vip_pay));
        } else {
            // The second argument is 10000 / price: 200 at the default price of 50, or 100 at a
            // price of 100. The formatted amount is followed by the p_rmb_yuan text.
            String quantity = PayAmountFormatter.format(product.amount, 10000d / price);
            String buttonText = getString(R.string.p_vip_pay) + ": " + quantity + getString(R.string.p_rmb_yuan);
            updateSubmitButton(buttonText);
        }
    }

    @Override
    public void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Counts down 60 seconds in 1-second ticks. Each tick disables the button and shows whole
        // seconds left, so 59999 ms shows 59. onFinish re-enables the button with the get-code
        // text.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countingDown = true;
                updateCountdown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                countingDown = false;
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(getString(R.string.p_pay_sms_getcode));
            }
        };
        countDownTimer.start();
    }

    @Override
    public void focusCodeInput() {
        codeInput.requestFocus();
        // Focus moves to the code field first so the keyboard toggle applies to it.
        DimenUtils.toggleSoftInput(getActivity());
    }

    @Override
    public void showPhoneError(String message) {
        // Does nothing when the error view has not been bound.
        if (phoneError != null) {
            phoneError.setText(message);
            phoneError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty because the presenter is assigned directly in onViewCreated.
     */
    @Override
    public void setPresenter(QiDouTelPayContract.IPresenter presenter) {

    }

    private void setPhoneNumber(String phone) {
        phoneInput.setText(TextUtils.isEmpty(phone) ? "" : phone);
    }

    private void updateCountdown(long ms) {
        // Ticks that arrive after the view is gone are ignored.
        if (!isViewAlive()) {
            return;
        }
        sendCodeButton.setEnabled(false);
        sendCodeButton.setText(getString(R.string.p_pay_sms_dec_time, String.valueOf(ms / 1000)));
    }

    public void updateSubmitButton(String message) {
        // Clickability depends only on the code field being non-empty. An empty message leaves the
        // current label, so callers pass "" to refresh clickability alone.
        Boolean canSubmit = !TextUtils.isEmpty(codeInput.getText().toString());
        submitButton.setClickable(canSubmit);
        if (!TextUtils.isEmpty(message)) {
            submitButton.setText(message);
        }
    }

    public void scrollToProduct() {
        if (scrollView != null && isViewAlive()) {
            // Scrolling by the screen height moves toward the bottom. ScrollView clamps the offset
            // to its maximum scroll.
            scrollView.scrollTo(0, hostActivity.getResources().getDisplayMetrics().heightPixels);
        }
    }

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        @Instrumented
        public void onFocusChange(View v, boolean hasFocus) {
            VdsAgent.onFocusChange(this, v, hasFocus);
            if (hasFocus) {
                // The scroll runs 500 ms after focus is gained. scrollToProduct skips it if the
                // view is gone by then.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToProduct();
                    }
                }, 500);
            }
        }
    };

    @Override
    public void showLoading() {
        showLoadingMessage(getString(R.string.loading_data));
    }

    @Override
    public void showRetryView() {
        // Retry calls loadData again with the same uri, which leads back to onOrderLoaded.
        showEmptyView(R.id.tk_empty_layout, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                presenter.loadData(uri);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sent on every stop, so sending the app to the background also reports an exit.
        trackPageExit();
    }

    /**
     * Uses integer division by 100, and a non-positive result means 1,000,000. A maxAmount of
     * 50000 gives 500, while 99 gives 0 and so becomes 1,000,000.
     */
    public int getMaxQuantity(QiDouTelOrderInfo orderInfo) {
        int max = 1_000_000;
        if (orderInfo != null) {
            max = orderInfo.maxAmount / 100;
            max = max <= 0 ? 1_000_000 : max;
        }
        return max;
    }

    /**
     * A minAmount of 250 gives 2, while 50 gives 0 and so becomes 1.
     */
    public int getMinQuantity(QiDouTelOrderInfo orderInfo) {
        int min = 1;
        if (orderInfo != null) {
            min = orderInfo.minAmount / 100;
            min = min <= 0 ? 1 : min;
        }
        return min;
    }

    /**
     * The adapter gets the range, the default selection and the unit price before the products,
     * and the selection is applied last, once the list is set.
     */
    protected void onProductsLoaded(ArrayList<PayOption> products) {
        productAdapter.setAmountRange(minQuantity, maxQuantity);
        selectDefaultProduct();
        productAdapter.setUnitPrice(price);
        if (products != null) {
            productAdapter.setProducts(products);
        }
        productAdapter.setSelectedProduct(selectedProduct);
    }

    /**
     * An existing selection, for example one kept across a retry, is kept. Otherwise the first
     * product with defaultFlag "1" is chosen, and failing that, the first product.
     */
    private void selectDefaultProduct() {
        if (selectedProduct != null) {
            return;
        }

        if (orderInfo != null && orderInfo.products != null) {
            for (PayOption product : orderInfo.products) {
                if ("1".equals(product.defaultFlag)) {
                    selectedProduct = product;
                    break;
                }
            }
        }

        if (selectedProduct == null && orderInfo != null &&
                orderInfo.products != null && !orderInfo.products.isEmpty()) {
            selectedProduct = orderInfo.products.get(0);
        }
    }

    /**
     * Sent when the view is gone or the order has no products.
     */
    private void trackLoadFail() {
        ((PingbackManager2.getInstance().put("", "22").put("rpage", "qidou_cashier_telephone_loadfail")).put("", "qidou cashier of telphone loads failed")).send();
    }

    private void trackProductShow () {
        ((PingbackManager2.getInstance().put("", "20").put("rpage", "qidou_cashier_telephone")).put("block", "product_display")).send();
    }

    /**
     * The go-pay click carries the partner and the page, block and seat names taken from the entry
     * URI.
     */
    private void trackGoPay() {
        (((((((PingbackManager2.getInstance().put("", "20").put("rpage", "qidou_cashier_telephone")).put("block", "go_pay")).put("rseat", "go_pay")).put("bzid", partnerId))
                .put("", pageName))
                .put("", blockName))
                .put("", seatName))
                .send();
    }

    /**
     * Page-exit pingback with only the rpage name.
     */
    private void trackPageExit(){
        //******22-rpage(页面名)********
        (PingbackManager2.getInstance().put("", "22").put("rpage", "qidou_cashier_telephone_out")).send();
    }
}
