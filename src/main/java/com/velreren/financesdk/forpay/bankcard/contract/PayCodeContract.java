/*
 * Defines the two sides of the card pay-code page. The View supplies the page's inputs (card id,
 * order code, validity, cvv2, SMS code) and shows loading, errors, risk prompts and results. The
 * Presenter loads card data, requests SMS codes and pays. The View receives its Presenter through
 * setPresenter.
 */
package com.velreren.financesdk.forpay.bankcard.contract;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.financesdk.forpay.bankcard.models.CardOrderResponse;
import com.velreren.financesdk.forpay.bankcard.models.PayResponse;
import com.velreren.financesdk.forpay.base.TitleBarAction;

/**
 * The pay-code page of a card payment (the wallet's WBankCardPayState) and its PayCodeInputPresenter: the pay
 * code, or for a card that needs a second check its validity, cvv2 and an SMS code.
 */
public interface PayCodeContract {

    interface Presenter extends TitleBarAction {
        boolean isSmsFlow();

        void bindKeyboard(LinearLayout keyboardContainer, EditText input);

        void loadCardInfo();

        void requestSmsCode(TextView sendView);

        void submitCardBind();

        void setNeedSetPwd(boolean needSetPwd);

        /**
         * The flow is passed with each call, not read from isSmsFlow, so the caller decides per
         * submission how pwd and smsCode are to be used.
         */
        void verifyAndPay(String pwd, String smsCode, boolean isSmsFlow);

        void clearSmsKey();

        void forgetPwd();

        /**
         * Takes the PayResponse of the previous attempt, so it is called only after a payment
         * request has answered.
         */
        void resendSms(PayResponse result);
    }

    interface View {
        void setPresenter(Presenter presenter);

        String getPageCode();

        void finishPage();

        void closePage();

        void goToCardPage();

        void showLoading();

        void hideLoading();

        String getCardId();

        String getOrderCode();

        String getCardValidity();

        String getCardCvv2();

        String getSmsCode();

        void onCardOrderLoaded(CardOrderResponse response);

        void showError(String msg);

        void showWarning(String msg);

        void showRiskDialog(String msg, String code, String cardId);

        void showRiskPage(PayResponse response, String pwd);

        void onRiskCheck();

        void onPaySuccess();

        /**
         * Receives the payment result as a String rather than a PayResponse.
         */
        void showFingerprintPrompt(String payResult);
    }
}
