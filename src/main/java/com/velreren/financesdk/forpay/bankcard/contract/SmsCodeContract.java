package com.velreren.financesdk.forpay.bankcard.contract;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.financesdk.forpay.bankcard.models.BindCardResponse;
import com.velreren.financesdk.forpay.base.TitleBarAction;

/**
 * The SMS code step of binding a card (WVerifySmsCodeState) and its SmsCodePresenter.
 */
public interface SmsCodeContract {

    interface SmsCodeView extends TitleBarAction {
        boolean isVerifyRequired();

        void setupKeyboard(LinearLayout layout, EditText editText);

        void startCountdown(TextView timerView);

        void setCacheKey(String key);
    }

    interface SmsCodeScreen {
        void setPresenter(SmsCodeView presenter);

        String getOrderCode();

        String getTransSeq();

        String getSmsKey();

        String getUid();

        String getFromPage();

        void showLoading();

        void hideLoading();

        void onVerifySuccess();

        void onVerifyError(String msg);

        /** The card is bound but the wallet has no pay password yet: the next step sets one. */
        void onCardVerified(BindCardResponse response);

        void navigateToFingerprintRecommend(String response, int fromPage);

        void onBackClick();
    }
}
