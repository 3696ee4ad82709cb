/*
 * Supplies the finance library's configuration by returning values from PayBaseInfoUtil, as the
 * code maps them. getAuthCookie returns the user id, getPtid the biz id, getDfp the city code and
 * getDeviceId the device token. getClientVersion reads PayBaseInfoUtil, while getVersion returns a
 * fixed literal. Signing goes to SignUtils with the caller's secret, and onError shows the partner
 * string as a toast.
 */
package com.velreren.financesdk.forpay;

import android.content.Context;

import com.iqiyi.finance.config.InitErrorListener;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtil;
import com.velreren.financesdk.forpay.util.SignUtils;

import java.util.Map;

public class SdkInfoProvider implements InitErrorListener {
    @Override
    public void onError(Context context, String partner) {
        ToastUtils2.showToast(context, partner);
    }

    @Override
    public String getAuthCookie() {
        return PayBaseInfoUtil.getUserId();
    }

    @Override
    public String getClientVersion() {
        return PayBaseInfoUtil.getVersion();
    }

    @Override
    public String getAgentType() {
        return PayBaseInfoUtil.getSource();
    }

    @Override
    public String getPtid() {
        return PayBaseInfoUtil.getBizId();
    }

    @Override
    public String getDfp() {
        return PayBaseInfoUtil.getCityCode();
    }

    @Override
    public String getPlatform() {
        return PayBaseInfoUtil.getPlatform();
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public String getDeviceId() {
        return PayBaseInfoUtil.getDeviceToken();
    }

    @Override
    public String sign(Map<String, String> params, String secret) {
        return SignUtils.sign(params, secret);
    }
}
