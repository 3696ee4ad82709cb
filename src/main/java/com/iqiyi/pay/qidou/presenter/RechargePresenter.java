/*
 * Sends one cashier info request built from the URI and the host activity, and hands the result to
 * the view; every failure path ends in the view's retry screen.
 */
package com.iqiyi.pay.qidou.presenter;

import android.net.Uri;

import com.iqiyi.basepay.http.PayRequest;
import com.iqiyi.basepay.http.callback.IHttpCallback;
import com.iqiyi.basepay.http.exception.PayHttpException;
import com.iqiyi.commoncashier.api.CashierApi;
import com.iqiyi.commoncashier.model.CashierInfoResponse;
import com.iqiyi.commoncashier.model.QiDouPayInfo;
import com.iqiyi.pay.qidou.contract.QiDouContract;

/** Loads the QiDou amounts, limits and pay types of the cashier URI's order from cashier/info. */
public class RechargePresenter {
    private final QiDouContract.RechargeView view;

    public RechargePresenter(QiDouContract.RechargeView view) {
        this.view = view;
    }

    public void loadRechargeInfo(Uri uri) {
        // Without a URI or a host activity no request is sent.
        if (uri == null || view.getHostActivity() == null) {
            view.showRetryView();
            return;
        }
        new PayRequest<>(CashierApi.infoRequestFromUri(view.getHostActivity(), uri))
                .sendRequest(new IHttpCallback<CashierInfoResponse>() {
                    @Override
                    public void onResponse(CashierInfoResponse response) {
                        // Only a response whose data is a QiDouPayInfo is shown; a null response
                        // or data of any other type counts as a failure.
                        if (response != null && response.data instanceof QiDouPayInfo) {
                            view.showRechargeInfo((QiDouPayInfo) response.data);
                        } else {
                            view.showRetryView();
                        }
                    }

                    @Override
                    public void onErrorResponse(PayHttpException e) {
                        view.showRetryView();
                    }
                });
    }
}
