/*
 * Turns a BranchState's response into a WeChat OpenSDK request for WxPayInterceptor. An "object"
 * response becomes a PayReq filled from payObject fields, a "url" response becomes an
 * OpenWebview.Req carrying payUrl, and anything else becomes null.
 */
package com.iqiyi.payment.branch;

import android.text.TextUtils;

import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.payment.interceptor2.PayInterceptor.Callback2;
import com.iqiyi.payment.interceptor2.WxPayInterceptor;
import com.iqiyi.payment.model.OrderInfo;
import com.iqiyi.payment.model.PayObjectResponse;
import com.iqiyi.payment.model2.PayResponse2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WechatPayReqBuilder extends WxPayInterceptor {

    @Override
    protected BaseReq buildRequest(Callback2 task) {
        // Casts without a type check and reads data.dataInfo unchecked, so the task must be a
        // BranchState with both set.
        BranchState ctx = (BranchState) task;

        PayResponse2 response = ctx.data;

        if ("object".equals(response.dataInfo.type)) {
            return buildPayReq(task, response.payData);
        } else if ("url".equals(response.dataInfo.type)) {
            return buildWebviewReq(task, response.payData);
        } else if ("text".equals(response.dataInfo.contentType)) {
            // Reached when dataInfo.contentType, not type, is "text". buildNullReq returns null,
            // the same result as when no branch matches.
            return buildNullReq(task, response.payData);
        }
        return null;
    }

    private BaseReq buildPayReq(Callback2 task, OrderInfo orderInfo) {
        final PayReq req = new PayReq();
        PayObjectResponse payObject = orderInfo.payObject;

        String appId = payObject.getString("appid");
        // An empty or missing appid falls back to BaseInfoUtils.getAppKey().
        req.appId = TextUtils.isEmpty(appId) ? BaseInfoUtils.getAppKey() : appId;

        req.partnerId = payObject.getString("partnerid");
        req.prepayId = payObject.getString("prepayid");
        req.nonceStr = payObject.getString("noncestr");
        req.timeStamp = payObject.getString("timestamp");
        req.packageValue = payObject.getString("package");
        req.sign = payObject.getString("sign");
        // extData takes the order code from orderInfo itself, not from payObject.
        req.extData = orderInfo.orderCode;

        return req;
    }

    private BaseReq buildWebviewReq(Callback2 task, OrderInfo orderInfo) {
        final OpenWebview.Req req = new OpenWebview.Req();
        req.url = orderInfo.payUrl;
        return req;
    }

    private BaseReq buildNullReq(Callback2 task, OrderInfo orderInfo) {
        return null;
    }

    /**
     * Returns false for the base class's finish-on-fail check.
     */
    @Override
    protected boolean shouldFinishOnFail() {
        return false;
    }
}
