/*
 * Collects a phone number and an amount for paying by SMS code and hands the flow to a presenter.
 * onViewCreated loads the theme, reads partner and order fields from the URI, builds the number
 * field and the amount grid, and asks CashierPaymentPresenter for account data. showPayInfo then
 * fills the grid and picks a default amount. Submitting sends the number and the chosen option's
 * pay type to the presenter. The presenter answers through showSmsDialog, where a completed code
 * is verified, and finally through onPayResult, which opens the result page or closes the
 * activity. selectedOption, payInfo and uri are shared across these callbacks.
 */
package com.iqiyi.commoncashier.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.util.BundleUtil;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.basepay.util.ParseUtil;
import com.iqiyi.commoncashier.R;
import com.iqiyi.commoncashier.adapter.OrderProductAdapter;
import com.iqiyi.commoncashier.contract.SmsContract;
import com.iqiyi.commoncashier.model.AccountDataResponse;
import com.iqiyi.commoncashier.model.CashierConfig;
import com.iqiyi.commoncashier.model.MobilePayResponse;
import com.iqiyi.commoncashier.model.PayOption;
import com.iqiyi.commoncashier.model.PayResult;
import com.iqiyi.commoncashier.pingback.SmsPingback;
import com.iqiyi.commoncashier.presenter.CashierPaymentPresenter;
import com.iqiyi.commoncashier.service.ThemeLoader;
import com.iqiyi.commoncashier.view.QiDouSmsDialog;

import java.util.ArrayList;

/**
 * －输入手机号界面
 */
public class QiDouSmsFragment extends CommonBaseFragment implements View.OnClickListener, SmsContract.View2 {

    /**
     * Created in initViews before the presenter exists, so showPayInfo can always fill it.
     */
    private OrderProductAdapter payAdapter;
    private EditText phoneEditText;
    private ImageView clearImage;
    /**
     * The chosen amount, set by a grid tap or by selectDefaultOption; it stays null until account
     * data with options has arrived.
     */
    private PayOption selectedOption;
    /**
     * Coin rate handed to the adapter: the first rate times 100, or 50 when there are no rates.
     */
    private double amount;
    private Uri uri;
    private SmsContract.Presenter presenter;
    /**
     * Latest account data; it is passed back to the presenter on every submit and resend.
     */
    private AccountDataResponse payInfo;
    /**
     * Set only when the code dialog is first shown, so the code that uses it checks for null.
     */
    private QiDouSmsDialog smsDialog;

    private CashierConfig config;

    /**
     * uri must not be null, since its string form is stored.
     */
    public static QiDouSmsFragment newInstance(Uri uri) {
        QiDouSmsFragment f = new QiDouSmsFragment();
        Bundle args = new Bundle();
        args.putString("uri_data", uri.toString());
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_qd_phone_tele_pay_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: config before initViews, which reads its colours; parseArguments
        // before loadAccountData, which needs uri; and views before the presenter, whose reply
        // fills payAdapter.
        loadConfig();
        parseArguments();
        initViews(view);
        presenter = new CashierPaymentPresenter(getActivity(), this);
        presenter.loadAccountData(uri);
        SmsPingback.reportPageShow(partner);
        setTitleBar(getString(R.string.p_qd_title), config.topTextColor, config.topBackColor, config.topBackPicName);
    }

    private void loadConfig() {
        // init sdk config
        config = ThemeLoader.loadFullTheme();
    }

    private void parseArguments() {
        if(getArguments() != null) {
            uri = BundleUtil.getUriFromBundle(getArguments());

            // Query fields are read only when the scheme matches; otherwise the inherited fields
            // keep their earlier values.
            if( uri != null && "iqiyi".equals(uri.getScheme())) {
                partner = uri.getQueryParameter("partner");
                // The fields map to the query keys as they stand: platform from rpage, cashierType
                // from block, orderCode from rseat.
                platform = uri.getQueryParameter("rpage");
                cashierType = uri.getQueryParameter("block");
                orderCode = uri.getQueryParameter("rseat");
            }
        }
    }

    private void initViews(View view) {
        // 输入手机号
        phoneEditText = view.findViewById(R.id.qd_phone_pay_tel_et);
        clearImage = view.findViewById(R.id.qd_phone_pay_tel_X);
        clearImage.setOnClickListener(this);
        TextView submitView = view.findViewById(R.id.txt_phone_submit);
        submitView.setTextColor(ParseUtil.parseColor(config.textColor));
        submitView.setBackgroundColor(ParseUtil.parseColor(config.mainColor));
        submitView.setOnClickListener(this);
        // The watcher is added before the prefill, so the setText below already updates the clear
        // icon and the submit state.
        addPhoneTextWatcher(submitView);

        // 选择金额
        initPayGrid(view);

    }

    private void addPhoneTextWatcher(final TextView submitView) {
        phoneEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = phoneEditText.getText().toString();
                if (!CommonUtil.isEmpty(content)) {
                    clearImage.setVisibility(View.VISIBLE);
                } else {
                    clearImage.setVisibility(View.GONE);
                }
                // Submit is enabled only at exactly 11 characters; 10 or 12 characters leave it
                // disabled.
                if(content.length() == 11){
                    submitView.setEnabled(true);
                }else {
                    submitView.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // the user's phone number, if the account gives one
        String name = BaseInfoUtils.getPhoneNumber();
        // Prefills the account's number when it has one and puts the cursor at its end.
        if(!TextUtils.isEmpty(name)) {
            phoneEditText.setText(name);
            phoneEditText.setSelection(name.length());
        }
    }

    private void initPayGrid(View view){
       GridView gridView = view.findViewById(R.id.qd_phone_orders);
       payAdapter = new OrderProductAdapter(payActivity);
       payAdapter.setColors(config.mainColor, config.textColor, config.marketColor);
       // The grid is set up with an empty cashier type.
       payAdapter.setCashierType("");
       payAdapter.setSelectionListener(new OrderProductAdapter.SelectionListener() {
           @Override
           public void onProductSelected(PayOption option, boolean isUserAction) {
               selectedOption = option;
               // Only user taps are reported; a selection made in code, such as the default, is
               // not.
               if(selectedOption != null && isUserAction){
                   SmsPingback.reportOptionSelect(String.valueOf(selectedOption.index), partner);
               }
           }

           @Override
           public void onInputCleared() {
           }
       });
       gridView.setAdapter(payAdapter);
    }

    @Override
    public void showPayInfo(AccountDataResponse data) {
        // If the view is already gone, the data is dropped and the load counts as failed.
        if (!isViewAlive()) {
            SmsPingback.reportLoadFail(partner);
            return;
        }

        this.payInfo = data;
        // The rate must be set before refreshPayOptions hands amount to the adapter.
        initRate(payInfo);
        // Null data or no options shows the empty view, whose retry loads again, and hides the
        // main scroll view.
        if(this.payInfo == null || this.payInfo.payOptions == null || this.payInfo.payOptions.isEmpty()){
            SmsPingback.reportLoadFail(partner);
            showEmptyState();
            setViewVisible(R.id.sview, false);
        }else {
            setViewVisible(R.id.sview, true);
            refreshPayOptions(payInfo.payOptions);
        }
    }

    /**
     * 初始化比例
     */
    private void initRate(AccountDataResponse payInfo){
        try {
            if(payInfo != null && payInfo.coinRates != null && !payInfo.coinRates.isEmpty()) {
                // A first rate of 0.3 gives 30.0. If reading the rate throws, the error is logged
                // and amount keeps its earlier value.
                amount = payInfo.coinRates.get(0).rate * 100.0;
            }else{
                amount = 50;
            }
        }catch (Exception e){
            PayLog.logError(e);
        }
    }

    @Override
    public void onPayResult(PayResult payResult) {
        // The dialog is cleared first, whatever the result.
        if(smsDialog != null) {
            smsDialog.reset();
        }

        if(payResult != null) {
            // A result opens the result page with its parcel and this page's URI, which must not
            // be null here.
            showFragment(QiDouRechargeResultFragment.newInstance(payResult.getParcel(), uri.toString()), true);
        }else if(payActivity != null) {
            // No result closes the activity with state 620002 and RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("PAY_RESULT_STATE", 620002);
            payActivity.setResult(Activity.RESULT_OK, intent);
            payActivity.finish();
        }
    }

    @Override
    public void setPresenter(SmsContract.Presenter presenter) {
    }

    @Override
    public void onCodeRequested() {
        // Shows a loading message while the code request is in flight.
        showLoadingMessage("");
    }

    @Override
    public void showEmptyState() {
        // Open dialogs are closed before the empty view appears; its retry reloads with the same
        // URI.
        dismissDialogs();
        showEmptyView(R.id.tk_empty_layout, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                presenter.loadAccountData(uri);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the visible time on every stop, not only when the page closes.
        SmsPingback.reportPageExit(String.valueOf(visibleDuration), partner);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.qd_phone_pay_tel_X) {
            // Clearing the field fires the watcher, which hides this icon and disables submit.
            phoneEditText.setText("");

        } else if (id == R.id.txt_phone_submit) {
            // The pingback is sent before the check, so it is recorded even when nothing is
            // submitted.
            SmsPingback.reportSubmit(partner, platform, cashierType, orderCode);
            // No amount is chosen until the account's amounts have loaded.
            if (selectedOption != null) {
                presenter.submitMobilePay(payInfo, selectedOption.payType, phoneEditText.getText().toString());
            }
        } else {
            PayLog.debug("QiDouSmsFragment", "doNothing");
        }
    }

    @Override
    public void showSmsDialog(MobilePayResponse mobilePayResponse) {
        // Without an activity no dialog is shown.
        if(getActivity() != null) {
            // The number is captured once, so edits made after the dialog opens change neither
            // verification nor resend.
            final String phoneNumber = phoneEditText.getText().toString();
            // The dialog is a view in this page's layout, found by id.
            smsDialog = (QiDouSmsDialog) findView(R.id.p_half_screen_pay);
            smsDialog.setColors(config.mainColor, config.textColor);
            smsDialog.setTel(phoneNumber);
            smsDialog.setIInputListener(new QiDouSmsDialog.InputListener(){

                @Override
                public void onInput(boolean inputCompleted, String authCode) {
                    // A code is verified only once input is complete, using the token and order
                    // code from this response.
                    if(inputCompleted) {
                        presenter.verifyCode(mobilePayResponse.token, mobilePayResponse.orderCode, phoneNumber, authCode);
                    }
                }
            });
            smsDialog.setIClickCloseImgListener(new QiDouSmsDialog.CloseListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Closing the dialog only resets it; the page stays.
                    smsDialog.reset();
                }
            });
            smsDialog.setIGetMsgCodeListener(new QiDouSmsDialog.GetCodeListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Resend uses the captured number and whatever option is selected at tap time.
                    presenter.submitMobilePay(payInfo, selectedOption.payType, phoneNumber);
                }
            });
            smsDialog.show();
        }

    }

    @Override
    public boolean interceptsBackPress() {
        return true;
    }

    @Override
    public void onBackIntercepted() {
        // Back with the dialog open resets the dialog; otherwise it leaves the page.
        if(smsDialog != null && smsDialog.isShowing()) {
            smsDialog.reset();
        } else {
            this.goBack();
        }
    }

    /***
     * 刷新界面对象
     * @param products
     */
    private void refreshPayOptions(ArrayList<PayOption> products) {
        // The default must be chosen before the adapter is filled and told what to highlight.
        selectDefaultOption();

        // update product view
        payAdapter.setCoinRate(amount);
        if(products != null) {
            // A null list keeps the products the adapter already has.
            payAdapter.setProducts(products);
        }
        payAdapter.select(selectedOption);
    }
    private void selectDefaultOption(){
        // A choice already made, by tap or an earlier load, is kept across reloads.
        if (selectedOption == null) {
            if (payInfo != null && payInfo.payOptions != null) {
                for (PayOption option : payInfo.payOptions) {
                    // The first option flagged "1" wins: with flags 0, 1, 1 the second option is
                    // chosen.
                    if ("1".equals(option.defaultFlag)) {
                        selectedOption = option;
                        break;
                    }
                }
            }
            // If no option is flagged, the first one is chosen; an empty list leaves the selection
            // null.
            if (selectedOption == null && payInfo != null && payInfo.payOptions != null && !payInfo.payOptions.isEmpty()) {
                selectedOption = payInfo.payOptions.get(0);
            }
        }
    }

}
