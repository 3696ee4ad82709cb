package com.velreren.financesdk.forpay.bankcard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.bankcard.BankCardNavigator;
import com.velreren.financesdk.forpay.bankcard.activity.WBankCardPayActivity;
import com.velreren.financesdk.forpay.bankcard.contract.PayCodeContract;
import com.velreren.financesdk.forpay.bankcard.model.CardInfo;
import com.velreren.financesdk.forpay.bankcard.models.CardOrderResponse;
import com.velreren.financesdk.forpay.bankcard.models.PayResponse;
import com.velreren.financesdk.forpay.bankcard.presenter.CardPayStubPresenter;
import com.velreren.financesdk.forpay.base.WalletBaseFragment;
import com.velreren.financesdk.forpay.base.view.NewSmsDialog;
import com.velreren.financesdk.forpay.util.ResultDialogs;

/**
 * The pay-code page of a card payment in WBankCardPayActivity: the chosen card, the six-digit pay
 * code on the SDK's keyboard with the forgotten- and set-password links, or for a card that needs
 * a second check its validity, cvv2 and an SMS code. A risk check of the bank asks for an SMS code
 * in the activity's SMS dialog.
 */
public class WBankCardPayState extends WalletBaseFragment implements PayCodeContract.View {
    private PayCodeContract.Presenter presenter;
    private WBankCardPayActivity payActivity;

    public void attachActivity(WBankCardPayActivity activity) {
        payActivity = activity;
    }

    @Override
    public void setPresenter(PayCodeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_w_pay_by_bank_card_for_pay, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitleBar(null, getString(R.string.p_w_pay_by_bank_card));
        getBackView().setOnClickListener(presenter.getClickListener());
        presenter.setNeedSetPwd(getArguments().getBoolean("fromplus"));
        refresh();
        presenter.loadCardInfo();
    }

    /** Shows the card and the way it pays: the pay code, or the second check with an SMS code. */
    public void refresh() {
        if (getView() == null) {
            return;
        }
        Bundle args = getArguments();
        TextView card = (TextView) findViewSafe(R.id.p_w_pay_by_bank_card_p2);
        card.setText(args.getString("bank_name", "") + args.getString("card_type", "") + "(" + args.getString("card_num_last", "") + ")");
        card.setOnClickListener(args.getBoolean("canCardSwitch") ? presenter.getClickListener() : null);
        boolean secondCheck = args.getBoolean("secondCheckIdentity");
        findViewSafe(R.id.p_w_pay_by_bank_card_code_layout).setVisibility(secondCheck ? View.GONE : View.VISIBLE);
        findViewSafe(R.id.p_w_pay_by_bank_card_check_layout).setVisibility(secondCheck ? View.VISIBLE : View.GONE);
        if (secondCheck) {
            findViewSafe(R.id.p_w_validity).setVisibility(args.getBoolean("cardValidityDisplay") ? View.VISIBLE : View.GONE);
            final TextView getCode = (TextView) findViewSafe(R.id.p_w_get_msg_code_tv);
            getCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.requestSmsCode(getCode);
                }
            });
            findViewSafe(R.id.p_w_pay_by_bank_card_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.submitCardBind();
                }
            });
        } else {
            findViewSafe(R.id.p_w_pay_by_bank_card_forget).setOnClickListener(presenter.getClickListener());
            findViewSafe(R.id.set_pwd_btn).setOnClickListener(presenter.getClickListener());
            presenter.bindKeyboard((LinearLayout) findViewSafe(R.id.w_keyb_layout), (EditText) findViewSafe(R.id.edt_pwdinput));
        }
    }

    @Override
    public String getPageCode() {
        return "input_paycode_card2nd";
    }

    @Override
    public void finishPage() {
        payActivity.popFragmentOrFinish();
    }

    @Override
    public void closePage() {
        payActivity.finish();
    }

    @Override
    public void goToCardPage() {
        BankCardNavigator.startPopBankCardList(this, getActivity().getPackageName(), "from_bank_card_pay",
                getCardId(), "", getOrderCode(), getArguments().getString("partner"), 1008);
    }

    /** A card chosen in the card chooser (result 1009) pays instead. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1008 && resultCode == 1009 && data != null) {
            CardInfo card = new CardInfo().fromJsonString(data.getStringExtra("card"));
            Bundle args = getArguments();
            args.putString("card_id", card.cardId);
            args.putString("bank_name", card.bankName);
            args.putString("card_type", card.cardType);
            args.putString("card_num_last", card.cardNumLast);
            args.putBoolean("secondCheckIdentity", card.secondCheckIdentity);
            args.putBoolean("cardValidityDisplay", card.cardValidityDisplay);
            refresh();
        }
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public String getCardId() {
        return getArguments().getString("card_id");
    }

    @Override
    public String getOrderCode() {
        return getArguments().getString("order_code");
    }

    @Override
    public String getCardValidity() {
        return text(R.id.p_w_validity);
    }

    @Override
    public String getCardCvv2() {
        return text(R.id.p_w_security_code);
    }

    @Override
    public String getSmsCode() {
        return text(R.id.p_w_input_msg_code_tv);
    }

    private String text(int id) {
        return ((EditText) findViewSafe(id)).getText().toString().trim();
    }

    @Override
    public void onCardOrderLoaded(CardOrderResponse response) {
        TextView activityText = (TextView) findViewSafe(R.id.p_w_pay_by_bank_card_activity);
        activityText.setText(response.activityMsg);
        activityText.setVisibility(TextUtils.isEmpty(response.activityMsg) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showError(String msg) {
        showErrorToast(msg);
    }

    @Override
    public void showWarning(String msg) {
        ResultDialogs.showTips(getActivity(), msg, getString(R.string.p_getdata_error));
    }

    @Override
    public void showRiskDialog(String msg, String code, String cardId) {
        payActivity.hideSmsDialog();
        ResultDialogs.show(getActivity(), msg, "");
    }

    @Override
    public void showRiskPage(final PayResponse response, final String pwd) {
        payActivity.showSmsDialog(getString(R.string.f_c_input_sms_code_title), response.mobile,
                new NewSmsDialog.OnVerifySmsCallback() {
                    @Override
                    public void onResendSms() {
                        presenter.resendSms(response);
                    }

                    @Override
                    public void onCodeInput(String code) {
                        presenter.verifyAndPay(pwd, code, true);
                    }

                    @Override
                    public void onKeyboardShow() {
                    }

                    @Override
                    public void onKeyboardDismiss() {
                    }

                    @Override
                    public void onDialogDismiss() {
                        presenter.clearSmsKey();
                    }
                });
    }

    @Override
    public void onRiskCheck() {
        dismissLoading();
    }

    @Override
    public void onPaySuccess() {
        payActivity.hideSmsDialog();
    }

    @Override
    public void showFingerprintPrompt(String payResult) {
        WFingerprintPayRecommandState recommend = new WFingerprintPayRecommandState();
        recommend.setPresenter(new CardPayStubPresenter(getActivity(), recommend));
        Bundle args = new Bundle();
        args.putString("pay_result_json_data", payResult);
        args.putInt("to_recommand_from_page", 1);
        recommend.setArguments(args);
        replaceFragmentWithAnim(recommend, true, false);
    }
}
