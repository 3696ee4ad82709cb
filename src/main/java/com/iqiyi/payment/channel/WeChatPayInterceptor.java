/*
 * Builds the WeChat open SDK request from the PayContext response and reports failed payments.
 * With openWebview it sends an OpenWebview request for response.webviewUrl. Otherwise it sends a
 * PayReq filled with the app key and the server's signed fields. onResult first lets the
 * superclass handle the response, then reports any PayResp with a non-zero errCode to
 * ErrorDispatcher.
 */
package com.iqiyi.payment.channel;

import android.text.TextUtils;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.api.info.VipInfoUtils2;
import com.iqiyi.basepay.error.ErrorDispatcher;
import com.iqiyi.payment.interceptor2.WxPayInterceptor;
import com.iqiyi.payment.model2.PayResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WeChatPayInterceptor extends WxPayInterceptor {

    /**
     * Fixed at construction, so each instance always builds the same kind of request.
     */
    private boolean openWebview;

    public WeChatPayInterceptor(boolean openWebview) {
        this.openWebview = openWebview;
    }

    @Override
    protected BaseReq buildRequest(Callback2 chain) {
        BaseReq request = null;
        final PayContext context = (PayContext) chain;
        if (openWebview) {
            OpenWebview.Req req = new OpenWebview.Req();
            // response must be set by an earlier step; a null response throws here and in the
            // branch below.
            req.url = context.response.webviewUrl;
            request = req;
        } else {
            PayResult result = context.response;
            PayReq req = new PayReq();
            // Only appId comes from the app; every other field is copied unchanged from the server
            // result.
            req.appId = BaseInfoUtils.getAppKey();
            req.partnerId = result.partnerId;
            req.prepayId = result.prepayId;
            req.nonceStr = result.nonceStr;
            req.timeStamp = result.timeStamp;
            req.packageValue = result.packageValue;
            req.sign = result.sign;
            req.extData = result.extData;
            request = req;
        }
        return request;
    }

    @Override
    public void onResult(Object value) {
        // The superclass runs first, so reporting happens after the result has been passed on.
        super.onResult(value);
        if (value instanceof PayResp) {
            PayResp resp = (PayResp) value;
            String errCode = String.valueOf(resp.errCode);
            String errMsg = resp.errStr;
            // An errCode of 0 is not reported; any other value is reported with the number as
            // text.
            if (resp.errCode != 0) {
                com.iqiyi.basepay.error.PayError error = new com.iqiyi.basepay.error.PayError(errCode, errMsg);
                // Without a response, the report carries only the code and message.
                if (((PayContext) payContext).response != null) {
                    PayResult result = ((PayContext) payContext).response;
                    // An empty or null orderCode falls back to extData, which is the same value
                    // that was sent in the PayReq.
                    String orderCode = !(TextUtils.isEmpty(result.orderCode)) ? result.orderCode : result.extData;
                    error.setPayMethod("qiyue");
                    error.setOrderCode(orderCode);
                    error.setPlatform(VipInfoUtils2.getBossPlatform());
                }
                ErrorDispatcher.report(error);
            }
        }
    }
}
