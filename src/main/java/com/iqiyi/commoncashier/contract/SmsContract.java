/*
 * Declares how the QiDou phone-bill page and its presenter work together: the presenter loads
 * account data from a URI, submits a phone-bill payment, then checks the SMS code; the view shows
 * loading, pay info, the SMS dialog, the result or an empty state.
 */
package com.iqiyi.commoncashier.contract;

import android.net.Uri;

import com.iqiyi.commoncashier.model.AccountDataResponse;
import com.iqiyi.commoncashier.model.MobilePayResponse;
import com.iqiyi.commoncashier.model.PayResult;

/**
 * The QiDou phone-bill (SMS) page and its presenter.
 */
public interface SmsContract {

    interface Presenter {
        void loadAccountData(Uri uri);

        void submitMobilePay(AccountDataResponse dataResponse, String mobileNo, String verifyCode);

        void verifyCode(String outTradeNo, String appKey, String mobile, String smsCode);
    }

    interface View2 {
        void setPresenter(Presenter presenter);

        void showLoading();

        void dismissDialogs();

        void showPayInfo(AccountDataResponse data);

        void showSmsDialog(MobilePayResponse response);

        void onPayResult(PayResult payResult);

        void onCodeRequested();

        void showEmptyState();
    }
}
