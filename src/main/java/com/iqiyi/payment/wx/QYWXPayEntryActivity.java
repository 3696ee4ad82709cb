/*
 * Receives the WeChat payment result in an untitled, fully transparent activity. The WeChat API
 * built in onCreate parses each incoming intent, from both onCreate and onNewIntent, and calls
 * back onResp. onResp casts the response to PayResp and passes it to onPayFinish, which logs its
 * fields, dispatches it through the payment interceptor's PayManager, and finishes. Any exception
 * thrown while handling an intent is logged and the activity is closed, so a bad intent never
 * leaves it open.
 */
package com.iqiyi.payment.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iqiyi.basepay.api.info.BaseInfoUtils;
import com.iqiyi.basepay.log.PayLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class QYWXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "QYWXPayEntryActivity";
    private IWXAPI payApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Assigning replaces all existing window flags with keep-screen-on alone; alpha 0 keeps
        // the window invisible during processing.
        windowParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        windowParams.alpha = 0;
        window.setAttributes(windowParams);
        // 获取IWXAPI的实例，待后用
        payApi = WXAPIFactory.createWXAPI(this, BaseInfoUtils.getAppKey());
        try {
            // Parsing the intent leads to onReq or onResp on this handler.
            payApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            PayLog.logException(e);
            finish();
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // 重置当前intent
        setIntent(intent);
        // As in onCreate, a failure here is logged and closes the activity.
        try {
            payApi.handleIntent(intent, this);
        } catch (Exception e) {
            PayLog.logException(e);
            finish();
        }
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The cast assumes every response delivered here is a PayResp; any other BaseResp subtype
        // would throw ClassCastException.
        PayResp payResp = (PayResp) resp;
        onPayFinish(payResp);
    }

    /**
     * 支付完成后的回调
     *
     * @param resp
     */
    public void onPayFinish(PayResp resp) {
        if (resp != null) {
            // Logging is wrapped on its own, so a failure while building the log text, including
            // from checkArgs, still lets the response be dispatched below.
            try {
                StringBuilder sb = new StringBuilder("PayResp :  ");
                sb.append(" resp.errCode:").append(resp.errCode);
                sb.append(" resp.errStr:").append(resp.errStr);
                sb.append(" resp.extData:").append(resp.extData);
                sb.append(" resp.openId:").append(resp.openId);
                sb.append(" resp.prepayId:").append(resp.prepayId);
                sb.append(" resp.returnKey:").append(resp.returnKey);
                sb.append(" resp.transaction:").append(resp.transaction);
                sb.append(" resp.getType():").append(resp.getType());
                sb.append(" resp.checkArgs():").append(resp.checkArgs());
                sb.append(" resp.hashCode():").append(resp.hashCode());
                PayLog.log(TAG, sb.toString());
            } catch (Exception e) {
                PayLog.logException(e);
            }
            // Runs after the logging block whether or not logging failed.
            com.iqiyi.payment.interceptor.PayManager.dispatch(resp);
            finish();
        } else {
            PayLog.log(TAG, "onPayFinish, errCode = ","--------------null ------------------");
        }
    }
}
