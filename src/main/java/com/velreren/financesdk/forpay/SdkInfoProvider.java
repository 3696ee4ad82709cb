package com.velreren.financesdk.forpay;

import android.content.Context;

import com.iqiyi.finance.config.InitErrorListener;
import com.velreren.financesdk.forpay.base.toast.ToastUtils2;
import com.velreren.financesdk.forpay.util.PayBaseInfoUtil;
import com.velreren.financesdk.forpay.util.SignUtils;

import java.util.Map;

public class SdkInfoProvider implements InitErrorListener {
    @Override
    public void jumpToPage(Context context, String partner) {
        ToastUtils2.showToast(context, partner);
    }

    @Override
    public String getDeviceId() {
        return PayBaseInfoUtil.getUserId();
    }

    @Override
    public String getAppId() {
        return PayBaseInfoUtil.getVersion();
    }

    @Override
    public String getSystemInfo() {
        return PayBaseInfoUtil.getSource();
    }

    @Override
    public String getMacAddress() {
        return PayBaseInfoUtil.getBizId();
    }

    @Override
    public String getOsVersion() {
        return PayBaseInfoUtil.getCityCode();
    }

    @Override
    public String getScreenInfo() {
        return PayBaseInfoUtil.getPlatform();
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public String getAppName() {
        return PayBaseInfoUtil.getDeviceToken();
    }

    @Override
    public String signParams(Map<String, String> params, String secret) {
        return SignUtils.sign(params, secret);
    }
}
