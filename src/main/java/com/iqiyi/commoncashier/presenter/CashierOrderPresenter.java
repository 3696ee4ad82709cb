/*
 * Loads the cashier order described by a deep-link Uri and reports it to a CashierView. The
 * constructor registers the presenter with the view; loadOrder shows loading, enqueues the info
 * request, and on reply dismisses dialogs and either hands the CashierInfo to the view or reports
 * an error. Each outcome sends one pingback tagged with cashierType, partner and a code: empty on
 * success, the server code, "null" or "ErrorResponse".
 */
package com.iqiyi.commoncashier.presenter;

import android.net.Uri;

import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.pingback.PingbackManager2;
import com.iqiyi.commoncashier.contract.CashierContract;
import com.iqiyi.commoncashier.model.CashierInfo;
import com.iqiyi.commoncashier.model.CashierInfoResponse;
import com.iqiyi.commoncashier.api.CashierApi;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

public class CashierOrderPresenter implements CashierContract.CashierPresenter {

    private CashierContract.CashierView view;
    private Uri uri;

    public CashierOrderPresenter(CashierContract.CashierView view, Uri uri) {
        this.view = view;
        this.uri = uri;
        // Registration happens in the constructor, so the view can call loadOrder as soon as the
        // presenter exists.
        view.setPresenter(this);
    }

    @Override
    public void loadOrder() {
        //step 1: get order info
        HttpRequest2<CashierInfoResponse> request = CashierApi.infoRequestFromUri(view.getActivity(), uri);
        view.showLoading();
        // Final so the listener can capture them; either is null when the parameter is missing and
        // is passed to the pingback as is.
        final String partner = uri.getQueryParameter("partner");
        final String cashierType = uri.getQueryParameter("cashierType");

        request.enqueue(new ResponseListener() {
            @Override
            public void onResponse(Object object) {
                handleOrderResponse((CashierInfoResponse) object);
            }

            public void handleOrderResponse(CashierInfoResponse response) {
                view.dismissDialogs();
                //show order info
                if (null != response && response.data instanceof CashierInfo) {
                    CashierInfo info = (CashierInfo) response.data;
                    if ("A00000".equals(info.code)) {
                        view.onCashierInfoLoaded(info);
                        // 订单信息的拉起
                        PingbackManager2.sendPingback(String.valueOf(0), cashierType, partner, "");
                    } else {
                        // Only this path passes a message to the view; the other failure paths
                        // pass null.
                        view.onLoadError(info.message);
                        // 订单信息错误
                        PingbackManager2.sendPingback(String.valueOf(0), cashierType, partner, info.code);
                    }
                } else {
                    view.onLoadError(null);
                    PingbackManager2.sendPingback(String.valueOf(0), cashierType, partner, "null");
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                PayLog.logError(exception);
                // Both callbacks dismiss dialogs before reporting, so the loading shown above
                // never stays on screen.
                view.dismissDialogs();
                view.onLoadError(null);
                // 订单error
                PingbackManager2.sendPingback(String.valueOf(0), cashierType, partner, "ErrorResponse");
            }
        });

    }


}
