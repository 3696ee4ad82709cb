/*
 * Resolves a cashier deep-link Uri into QiDou pay info for the view. loadUri shows the empty state
 * at once for a null Uri; otherwise it shows loading, enqueues the info request built from the
 * Uri, and on reply dismisses dialogs, showing the pay info only when the data is a QiDouPayInfo.
 * Other data and transport errors fall back to the empty state and send an SmsPingback plus a
 * pingback with "null" or "ErrorResponse".
 */
package com.iqiyi.commoncashier.presenter;

import android.net.Uri;

import com.iqiyi.basepay.pingback.PingbackManager2;
import com.iqiyi.commoncashier.contract.UriContract;
import com.iqiyi.commoncashier.model.CashierInfoResponse;
import com.iqiyi.commoncashier.model.QiDouPayInfo;
import com.iqiyi.commoncashier.pingback.SmsPingback;
import com.iqiyi.commoncashier.api.CashierApi;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

public class CashierUriPresenter implements UriContract.Presenter {

    private UriContract.View view;

    public CashierUriPresenter(UriContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    public void loadUri(Uri uri) {
        // A null Uri sends no request and no pingback.
        if (null == uri) {
            view.showEmptyState();
        } else {
            view.showLoading();
            HttpRequest2<CashierInfoResponse> request = CashierApi.infoRequestFromUri(view.getActivity(), uri);
            // Captured by the listener for pingbacks; null when the parameter is missing.
            final String partner = uri.getQueryParameter("partner");
            final String cashierType = uri.getQueryParameter("cashierType");
            request.enqueue(new ResponseListener() {
                @Override
                public void onResponse(Object object) {
                    handleUriResponse((CashierInfoResponse) object);
                }

                public void handleUriResponse(CashierInfoResponse response) {
                    view.dismissDialogs();
                    // 收银台二跳七豆  权益性商品
                    if (response.data instanceof QiDouPayInfo) {
                        QiDouPayInfo payInfo = (QiDouPayInfo) response.data;
                        view.showPayInfo(payInfo);
                        // 拉qidou的信息
                        PingbackManager2.sendPingback(String.valueOf(0), cashierType, partner, "");
                    } else {
                        view.showEmptyState();
                        // 获取收银台路径数据
                        SmsPingback.send(partner);
                        // 数据为空
                        PingbackManager2.sendPingback(String.valueOf(0), cashierType, partner, "null");
                    }
                }

                @Override
                public void onErrorResponse(Exception exception) {
                    // Mirrors the non-QiDou branch above; only the pingback code differs.
                    view.dismissDialogs();
                    view.showEmptyState();
                    // 获取收银台路径数据
                    SmsPingback.send(partner);
                    PingbackManager2.sendPingback(String.valueOf(0), cashierType, partner, "ErrorResponse");
                }
            });
        }
    }
}
