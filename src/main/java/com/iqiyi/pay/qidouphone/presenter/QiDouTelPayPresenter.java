/*
 * Drives the phone-bill QiDou page in three steps: loadData builds the offer from the account
 * data, getSmsCode checks the phone and requests an order, and pay verifies the typed code against
 * that order. orderCode and mobile are the state shared by the last two steps, so pay does nothing
 * until an SMS request has come back with A00000. Loading dialogs are dismissed in each loadData
 * and pay callback.
 */
package com.iqiyi.pay.qidouphone.presenter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.commoncashier.api.AccountApi;
import com.iqiyi.commoncashier.model.AccountDataResponse;
import com.iqiyi.commoncashier.model.MobilePayResponse;
import com.iqiyi.commoncashier.model.PayOption;
import com.iqiyi.commoncashier.model.PayResult;
import com.iqiyi.pay.qidouphone.contract.QiDouTelPayContract;
import com.iqiyi.pay.qidouphone.models.QiDouTelOrderInfo;
import com.iqiyi.pay.qidouphone.models.QiDouTelPayResult;
import com.velreren.net.request.ResponseListener;

import org.velreren.android.video.pay.R;

/**
 * Loads the QiDou account's phone-bill offer, asks the account server for an order whose SMS code
 * goes to the phone, and pays that order with the code. Only the server's A00000 confirms a pay.
 */
public class QiDouTelPayPresenter implements QiDouTelPayContract.IPresenter {
    private final QiDouTelPayContract.IView view;
    private String orderCode;
    private String mobile;

    public QiDouTelPayPresenter(QiDouTelPayContract.IView view) {
        this.view = view;
        // Registers itself with the view, so the view can call back into this presenter.
        view.setPresenter(this);
    }

    @Override
    public void loadData(Uri uri) {
        view.showLoading();
        AccountApi.accountDataRequest().enqueue(new ResponseListener<AccountDataResponse>() {
            @Override
            public void onResponse(AccountDataResponse response) {
                view.dismissDialogs();
                // A reply without A00000 gives the view a null offer, while a transport failure
                // shows the retry screen instead.
                if (response == null || !"A00000".equals(response.code)) {
                    view.onOrderLoaded(null);
                    return;
                }
                QiDouTelOrderInfo info = new QiDouTelOrderInfo();
                info.userId = response.userId;
                // Only the first item and the first coin rate are used; with no items the item id
                // is an empty string, and with no rates priceInfos stays empty.
                info.itemId = response.items == null || response.items.isEmpty() ? "" : response.items.get(0).id;
                info.products = response.payOptions;
                if (response.coinRates != null && !response.coinRates.isEmpty()) {
                    QiDouTelOrderInfo.PriceInfo price = new QiDouTelOrderInfo.PriceInfo();
                    price.unitPrice = response.coinRates.get(0).rate;
                    info.priceInfos.add(price);
                }
                view.onOrderLoaded(info);
            }

            @Override
            public void onErrorResponse(Exception e) {
                view.dismissDialogs();
                view.showRetryView();
            }
        });
    }

    @Override
    public void getSmsCode(QiDouTelOrderInfo info, PayOption product, String phone) {
        final Activity activity = view.getActivity();
        // The phone must be 11 digits starting with 1; this is checked before info and product, so
        // a bad number is reported even when nothing is loaded.
        if (phone == null || !phone.matches("1\\d{10}")) {
            view.showPhoneError(activity.getString(R.string.p_qd_phone_hint));
            return;
        }
        if (info == null || product == null) {
            return;
        }
        // mobile is kept now and the countdown starts before any reply, so it runs whatever the
        // server answers.
        mobile = phone;
        view.startCountdown();
        AccountApi.mobilePayRequest(product.amount, info.itemId, info.userId, phone)
                .enqueue(new ResponseListener<MobilePayResponse>() {
                    @Override
                    public void onResponse(MobilePayResponse response) {
                        if (response != null && "A00000".equals(response.code)) {
                            // The order code that pay needs is stored only on A00000; a failed
                            // reply without a message shows nothing.
                            orderCode = response.orderCode;
                            view.focusCodeInput();
                        } else if (response != null && !TextUtils.isEmpty(response.message)) {
                            view.showPhoneError(response.message);
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        ToastUtil.showToast(activity, activity.getString(R.string.p_getdata_error));
                    }
                });
    }

    @Override
    public void pay(final PayOption product, String code) {
        final Activity activity = view.getActivity();
        // Without a product, an order code from an earlier SMS request, or a typed code, the call
        // returns before any loading is shown.
        if (product == null || TextUtils.isEmpty(orderCode) || TextUtils.isEmpty(code)) {
            return;
        }
        view.showLoading();
        AccountApi.verifyCodeRequest("MOBILEFEE", orderCode, mobile, code).enqueue(new ResponseListener<PayResult>() {
            @Override
            public void onResponse(PayResult response) {
                view.dismissDialogs();
                if (response != null && "A00000".equals(response.code)) {
                    QiDouTelPayResult result = new QiDouTelPayResult();
                    result.orderCode = orderCode;
                    // The server's fee is used when present; when it is empty, the selected
                    // option's amount is used.
                    result.fee = TextUtils.isEmpty(response.fee) ? product.amount : response.fee;
                    result.mobile = mobile;
                    view.onPayFinished(result);
                } else if (response != null && !TextUtils.isEmpty(response.message)) {
                    ToastUtil.showToast(activity, response.message);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                view.dismissDialogs();
                ToastUtil.showToast(activity, activity.getString(R.string.p_getdata_error));
            }
        });
    }
}
