/*
 * Builds the WeChat request from the CommonPay's order, either a webview-open request with the
 * order's webview URL or a native PayReq with the order's signing fields. A PayResp with a
 * non-zero errCode is reported to the error dispatcher. The constructor flag fixes the mode for
 * the life of each instance.
 */
package com.iqiyi.payment.chain2;

import com.iqiyi.basepay.error.ErrorDispatcher;
import com.iqiyi.basepay.error.PayError;
import com.iqiyi.payment.interceptor.PayManager;
import com.iqiyi.payment.interceptor2.PayInterceptor.Callback2;
import com.iqiyi.payment.interceptor2.WxPayInterceptor;
import com.iqiyi.payment.model2.PayOrder;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WechatPay extends WxPayInterceptor {

    private boolean useWebview;

    public WechatPay(boolean useWebview) {
        this.useWebview = useWebview;
    }

    @Override
    protected BaseReq buildRequest(Callback2 ctx) {
        BaseReq request = null;
        CommonPay pay = (CommonPay) ctx;
        if (pay != null && pay.order != null) {
            if (useWebview) {
                OpenWebview.Req webRequest = new OpenWebview.Req();
                request = webRequest;
                webRequest.url = pay.order.webviewUrl;
                // Only the webview path passes the order to PayManager.dispatch, which happens
                // before the request is returned.
                PayManager.dispatch(pay.order);
            } else {
                PayReq payRequest = new PayReq();
                payRequest.appId = pay.order.appId;
                payRequest.partnerId = pay.order.partnerId;
                payRequest.prepayId = pay.order.prepayId;
                payRequest.nonceStr = pay.order.nonceStr;
                payRequest.timeStamp = pay.order.timeStamp;
                payRequest.packageValue = pay.order.packageValue;
                payRequest.sign = pay.order.sign;
                // extData carries the display title chosen by getTitle.
                payRequest.extData = pay.getTitle(pay.order);
                request = payRequest;
            }
        } else {
            // Without an order, an empty request of the configured kind is still returned, so this
            // method never returns null.
            request = useWebview ? new OpenWebview.Req() : new PayReq();
        }
        return request;
    }

    @Override
    public void onResult(Object data) {
        super.onResult(data);
        if (data instanceof PayResp) {
            PayResp resp = (PayResp) data;
            String code = String.valueOf(resp.errCode);
            String msg = resp.errStr;
            if (resp.errCode != 0) {
                PayError error = new PayError(code, msg);
                // payContext is inherited from the base interceptor and must be a CommonPay here,
                // or the cast throws.
                if (((CommonPay) payContext).order != null) {
                    PayOrder order = ((CommonPay) payContext).order;
                    error.setOrderNo(order.orderNo);
                    error.setTitle(((CommonPay) payContext).getTitle(order));
                    error.setBizType(order.bizType);
                }
                ErrorDispatcher.report(error);
            }
        }
    }
}
