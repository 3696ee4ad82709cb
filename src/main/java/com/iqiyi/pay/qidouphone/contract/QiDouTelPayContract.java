package com.iqiyi.pay.qidouphone.contract;

import android.net.Uri;

import com.iqiyi.commoncashier.model.PayOption;
import com.iqiyi.pay.qidouphone.models.QiDouTelOrderInfo;
import com.iqiyi.pay.qidouphone.models.QiDouTelPayResult;

/** QiDou bought on the phone bill: the amounts, the SMS code to the phone, and the pay with that code. */
public interface QiDouTelPayContract {

    interface IView {
        void onOrderLoaded(QiDouTelOrderInfo info);

        void onPayFinished(QiDouTelPayResult result);

        void startCountdown();

        void focusCodeInput();

        void showPhoneError(String message);

        void setPresenter(IPresenter presenter);

        void showLoading();

        void showRetryView();

        void dismissDialogs();

        android.app.Activity getActivity();
    }

    interface IPresenter {
        void loadData(Uri uri);

        void getSmsCode(QiDouTelOrderInfo info, PayOption product, String phone);

        void pay(PayOption product, String code);
    }
}
