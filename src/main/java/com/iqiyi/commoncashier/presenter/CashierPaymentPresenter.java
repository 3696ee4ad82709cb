/*
 * Drives the mobile phone payment in three steps: loadAccountData fetches account data and items,
 * submitMobilePay charges the first item to a mobile number, and verifyCode confirms the SMS code.
 * Each step shows loading, enqueues one request, and in its callback routes the outcome to the
 * view, a toast, a dialog or an H5 page. The presenter keeps only the activity and the view, so
 * the caller must pass the AccountDataResponse from step one back into submitMobilePay.
 */
package com.iqiyi.commoncashier.presenter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.basepay.pingback.PingbackManager2;
import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.basepay.util.CommonUtil;
import com.iqiyi.commoncashier.R;
import com.iqiyi.commoncashier.contract.SmsContract;
import com.iqiyi.commoncashier.model.AccountDataResponse;
import com.iqiyi.commoncashier.model.MobilePayResponse;
import com.iqiyi.commoncashier.model.PayResult;
import com.iqiyi.commoncashier.pingback.SmsPingback;
import com.iqiyi.commoncashier.api.AccountApi;
import com.iqiyi.commoncashier.view.PayResultDialog;
import com.iqiyi.payment.activity.H5PayActivity;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

public class CashierPaymentPresenter implements SmsContract.Presenter {

    private Activity activity;
    private SmsContract.View2 view;

    public CashierPaymentPresenter(Activity activity, SmsContract.View2 view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadAccountData(final Uri uri) {
        // Offline, the empty state and a toast are shown and no request is made; showLoading is
        // not called, so there is no dialog to dismiss.
        if (!CommonUtil.isNetworkAvailable(activity)) {
            view.showEmptyState();
            ToastUtil.showToast(activity, activity.getString(R.string.p_loading_data_not_network));
        } else {
            HttpRequest2<AccountDataResponse> request = AccountApi.accountDataRequest();
            view.showLoading();
            request.enqueue(new ResponseListener() {
                @Override
                public void onResponse(Object object) {
                    handleCashierResponse((AccountDataResponse) object);
                }

                public void handleCashierResponse(AccountDataResponse response) {
                    // Success dismisses the loading dialog and shows the pay info; the failure
                    // branch switches to the empty state and sends error pingbacks without a
                    // toast.
                    if (null != response && response.code.equals("A00000")) {
                        view.dismissDialogs();
                        view.showPayInfo(response);
                        // 点击添加手机号
                        PingbackManager2.sendPingback(String.valueOf(0), "", "", "");
                    } else {
                        view.showEmptyState();
                        //请求获取data错误
                        SmsPingback.sendError("");
                        // 点击添加手机号
                        PingbackManager2.sendPingback(String.valueOf(0), "", "", "null");
                    }
                }

                @Override
                public void onErrorResponse(Exception exception) {
                    // A transport error also shows a toast, which the server-failure branch above
                    // does not.
                    view.showEmptyState();
                    ToastUtil.showToast(activity, activity.getString(R.string.p_getdata_error));
                    //请求获取data错误
                    SmsPingback.sendError("");
                    // 点击添加手机号
                    PingbackManager2.sendPingback(String.valueOf(0), "", "", "ErrorResponse");
                }
            });
        }
    }

    @Override
    public void submitMobilePay(AccountDataResponse dataResponse, String mobileNo, String verifyCode) {
        // Final so the listener can pass it to H5PayActivity.
        final String itemId;
        if (!CommonUtil.isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity, activity.getString(R.string.p_loading_data_not_network));
        } else if (dataResponse != null && null != dataResponse.items && !dataResponse.items.isEmpty()) {
            itemId = dataResponse.items.get(0).id;
            HttpRequest2<MobilePayResponse> request = AccountApi.mobilePayRequest(mobileNo, itemId, dataResponse.userId, verifyCode);
            view.showLoading();
            request.enqueue(new ResponseListener() {
                @Override
                public void onResponse(Object object) {
                    handleMobilePayResponse((MobilePayResponse) object);
                }

                public void handleMobilePayResponse(MobilePayResponse response) {
                    view.dismissDialogs();
                    if (null != response) {
                        // On A00000 an empty url opens the SMS dialog with this response, while a
                        // non-empty url starts H5PayActivity with the item id and that url. Any
                        // other code shows the server message.
                        if (response.code.equals("A00000")) {
                            if (TextUtils.isEmpty(response.url)) {
                                view.showSmsDialog(response);
                            } else {
                                activity.startActivity(H5PayActivity.newIntent(activity, itemId, response.url));
                            }
                        } else {
                            ToastUtil.showToast(activity, response.message);
                        }
                    } else {
                        // A null response and a transport error show the same fixed text.
                        ToastUtil.showToast(activity, "get  data  error");
                    }
                }

                @Override
                public void onErrorResponse(Exception exception) {
                    view.dismissDialogs();
                    ToastUtil.showToast(activity, "get  data  error");
                }
            });
        } else {
            ToastUtil.showToast(activity, "params error");
        }
    }

    @Override
    public void verifyCode(String outTradeNo, String appKey, String mobile, String smsCode) {
        HttpRequest2<PayResult> request = AccountApi.verifyCodeRequest(outTradeNo, appKey, mobile, smsCode);
        view.showLoading();
        request.enqueue(new ResponseListener() {
            @Override
            public void onResponse(Object object) {
                handleVerifyResponse((PayResult) object);
            }

            public void handleVerifyResponse(PayResult response) {
                view.dismissDialogs();
                // A null response or empty code is ignored after the dialog closes.
                // RESULT_RISK00001 gets a PayResultDialog with the tele pay error string, and
                // other codes show a toast only when a message exists, so an unknown code with no
                // message shows nothing.
                if (null != response && !TextUtils.isEmpty(response.code)) {
                    if (response.code.equals("A00000")) {
                        view.onPayResult(response);
                    } else if (response.code.equals("RESULT_RISK00001")) {
                        new PayResultDialog(activity).show(activity.getString(R.string.qidou_tele_pay_error));
                    } else if (!TextUtils.isEmpty(response.message)) {
                        ToastUtil.showToast(activity, response.message);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                view.dismissDialogs();
            }
        });
    }
}
