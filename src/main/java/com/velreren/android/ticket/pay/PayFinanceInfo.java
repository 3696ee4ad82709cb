/*
 * Answers the card-pay SDK's queries one method at a time. The user id and auth cookie come from
 * PassportUtil2, the app key from ChannelUtils, and the version and device id from the device
 * helpers. The remaining answers are fixed values. Nothing is cached here, so each query reflects
 * the sign-in state at the moment of the call.
 */
package com.velreren.android.ticket.pay;

import android.app.Activity;
import android.content.Context;

import com.velreren.android.ticket.login.PassportUtil2;
import com.velreren.android.ticket.utils.ChannelUtils;
import com.velreren.android.ticket.utils.DeviceUtils2;
import com.velreren.financesdk.forpay.base.config.info.PayBaseInfo;
import com.velreren.financesdk.forpay.base.webview.request.WebviewRequest;
import com.velreren.financesdk.forpay.webview.PayWebViewHelper;
import com.velreren.financesdk.forpay.webview.WebViewConfig;

import org.velreren.context.QyContext;
import org.velreren.context.utils.DeviceUtils;

/**
 * Feeds user and app values to the card-pay SDK (its PayConfig app info), as PayAppConfig does for
 * the pay library; the pages the SDK asks for open in the SDK's own web page.
 */
public class PayFinanceInfo implements PayBaseInfo {
    /**
     * Used only by getVersion. The device token reads the application context from QyContext
     * instead.
     */
    private Context context;

    public PayFinanceInfo(Context context) {
        this.context = context;
    }

    @Override
    public int getPlatformCode() {
        return 0;
    }

    @Override
    public void openWebview(Context context, WebviewRequest request) {
        // The context used here is the SDK's parameter, which shadows the field. Only the
        // request's title and URL reach the opened page.
        PayWebViewHelper.launch(context, new WebViewConfig.WebViewConfigBuilder()
                .setTitle(request.getTitle()).setUrl(request.getUrl()).build());
    }

    @Override
    public String getSessionId() {
        return "";
    }

    @Override
    public String getUserId() {
        return PassportUtil2.getUserId();
    }

    @Override
    public String getAuthToken() {
        return PassportUtil2.getAuthCookie();
    }

    @Override
    public String getAppKey() {
        return ChannelUtils.getChannelKey();
    }

    @Override
    public String getVersion() {
        return DeviceUtils2.getVersionName(context);
    }

    @Override
    public String getDeviceToken() {
        return DeviceUtils.getQyIdV2(QyContext.sAppContext);
    }

    @Override
    public String getChannelId() {
        // getChannelId and getSource hand the SDK the same fixed strings on every call.
        return "9";
    }

    @Override
    public String getSource() {
        return "18";
    }

    @Override
    public String getBizId() {
        return "";
    }

    @Override
    public void bindPhone(Activity activity) {
        // Starts phone registration from whichever activity the SDK passes in.
        PassportUtil2.startPhoneRegister(activity);
    }

    @Override
    public String getCityCode() {
        return "";
    }

    @Override
    public String getPlatform() {
        return "";
    }

    @Override
    public String getLanguage() {
        return "";
    }
}
