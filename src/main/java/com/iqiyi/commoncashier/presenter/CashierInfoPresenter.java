/*
 * Fetches marketing info for the cashier and hands it to the view. loadInfo checks the network,
 * builds a parameter map from the user id, the Uri's query values and the view's order code, signs
 * it, and enqueues the market request. Only a response with code A00000 reaches view.updateAdInfo;
 * transport errors are just logged. The presenter keeps the activity, view and Uri from its
 * constructor and no other state.
 */
package com.iqiyi.commoncashier.presenter;

import android.app.Activity;
import android.net.Uri;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.facade.AppInfoFacade;
import com.iqiyi.basepay.log.PayLog;
import com.iqiyi.basepay.toast.ToastUtil;
import com.iqiyi.basepay.util.ChannelUtil;
import com.iqiyi.basepay.util.CommonUtil;
import com.velreren.financesdk.forpay.util.SignUtils;
import com.iqiyi.commoncashier.R;
import com.iqiyi.commoncashier.contract.PayResultContract;
import com.iqiyi.commoncashier.model.AdInfo;
import com.iqiyi.commoncashier.api.CashierApi;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class CashierInfoPresenter implements PayResultContract.PayResultPresenter {

    private Activity activity;
    private PayResultContract.View2 view;
    private Uri uri;


    public CashierInfoPresenter(Activity activity, PayResultContract.View2 view, Uri uri) {
        this.activity = activity;
        this.view = view;
        this.uri = uri;
    }

    @Override
    public void loadInfo() {
        // Offline, only a toast is shown: no request is made and the view gets no callback.
        if (!CommonUtil.isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity, activity.getString(R.string.p_network_error));
        } else {
            Map<String, String> params = new HashMap<>();
            String uid = AppInfoFacade.getUserId();

            params.put("uid", uid);

            String partner = "";
            String platform = "";
            String cashierType = "";
            // With a null Uri, partner, platform and cashierType stay empty strings; with a Uri
            // lacking a parameter, getQueryParameter gives null and that null goes into the map.
            // Only platform falls back, to the channel, when empty.
            if (null != uri) {
                partner = uri.getQueryParameter("partner");
                platform = uri.getQueryParameter("platform");
                cashierType = uri.getQueryParameter("cashierType");
                if (CommonUtil.isEmpty(platform)) {
                    platform = ChannelUtil.getChannelOrDefault("");
                }
            }
            params.put("partner", partner);
            params.put("version", "1.0");
            params.put("platform", platform);
            String clientVersion = BaseInfoUtils.getUserType();
            params.put("client_version", clientVersion);
            params.put("cashier_type", cashierType);

            String orderCode = view.getOrderCode();
            params.put("order_code", orderCode);

            String signKey = "";

            // params is what gets signed, so a value must be put into the map before this call to
            // be part of the signature; the request then receives the same values as separate
            // arguments plus this sign.
            String sign = SignUtils.sign(params, signKey);

            //get market data
            HttpRequest2<AdInfo> request = CashierApi.marketRequest(uid, partner, "", platform, clientVersion, cashierType, orderCode, sign);
            request.enqueue(new ResponseListener() {
                @Override
                public void onResponse(Object object) {
                    // A null response casts without error and is dropped by the check below.
                    handleInfoResponse((AdInfo) object);
                }

                public void handleInfoResponse(AdInfo adInfo) {
                    // Any other code, or a null response, is ignored and the view keeps whatever
                    // it already shows.
                    if (null != adInfo && "A00000".equals(adInfo.code)) {
                        view.updateAdInfo(adInfo);
                    }
                }

                @Override
                public void onErrorResponse(Exception exception) {
                    PayLog.logError(exception);
                }
            });
        }
    }
}
