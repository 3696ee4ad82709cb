package com.velreren.financesdk.forpay.bankcard.contract;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velreren.financesdk.forpay.base.TitleBarAction;

/**
 * Setting the pay password after a card is bound (WSetPwdState) and its WSetPwdPresenter: six
 * digits, then the same six again.
 */
public interface SetPwdContract {

    interface SetPwdPresenter extends TitleBarAction {
        boolean isClickable();

        void bindKeyboard(LinearLayout container, EditText hiddenEdit);

        void resetPwd();

        void showCancelDialog();
    }

    interface SetPwdView {
        void setPresenter(SetPwdPresenter presenter);

        String getOrderCode();

        String getFromPage();

        Context getHostContext();

        /** true while the first six digits are typed, false while they are typed again */
        void setSixDigitMode(boolean needSixDigit);

        void showLoading();

        void hideLoading();

        void showError(String errMsg);

        void onRetry();

        void popBack();

        void openFingerprintRecommend(String payResultJson, int fromPage);

        void onBackPressed();
    }
}
