/*
 * Loads the cashier's order for a URI and passes the result to a view. The constructor registers
 * itself with the view, and loadCashierInfo sends one request built from the URI and the view's
 * host activity. Every failure, whether a missing URI or activity, an empty or mistyped answer or
 * an HTTP error, ends in view.onLoadError with an empty message. Only a CashierInfo payload
 * reaches showCashierInfo.
 */
package com.iqiyi.pay.common.presenter;

import android.net.Uri;

import com.iqiyi.basepay.http.PayRequest;
import com.iqiyi.basepay.http.callback.IHttpCallback;
import com.iqiyi.basepay.http.exception.PayHttpException;
import com.iqiyi.commoncashier.api.CashierApi;
import com.iqiyi.commoncashier.model.CashierInfo;
import com.iqiyi.commoncashier.model.CashierInfoResponse;
import com.iqiyi.pay.common.contract.CashierContract;

/** Loads the order of the cashier URI (partner, partner_order_no, platform) from cashier/info. */
public class CashierPresenterImpl implements CashierContract.CashierPresenter {
    private final CashierContract.CashierListener view;
    private final Uri uri;

    public CashierPresenterImpl(CashierContract.CashierListener view, Uri uri) {
        this.view = view;
        this.uri = uri;
        // Registering here lets the view hold its presenter as soon as this object exists, so the
        // view can call loadCashierInfo with no further setup.
        view.setPresenter(this);
    }

    @Override
    public void loadCashierInfo() {
        // The request needs both the URI and the host activity, so without either the load fails
        // at once and nothing is sent.
        if (uri == null || view.getHostActivity() == null) {
            view.onLoadError("");
            return;
        }
        new PayRequest<>(CashierApi.infoRequestFromUri(view.getHostActivity(), uri))
                .sendRequest(new IHttpCallback<CashierInfoResponse>() {
                    @Override
                    public void onResponse(CashierInfoResponse response) {
                        // The instanceof check also rejects a null data field, because instanceof
                        // is false for null.
                        if (response != null && response.data instanceof CashierInfo) {
                            view.showCashierInfo((CashierInfo) response.data);
                        } else {
                            view.onLoadError("");
                        }
                    }

                    @Override
                    public void onErrorResponse(PayHttpException e) {
                        view.onLoadError("");
                    }
                });
    }
}
