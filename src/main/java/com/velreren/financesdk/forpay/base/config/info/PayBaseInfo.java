package com.velreren.financesdk.forpay.base.config.info;

import android.app.Activity;
import android.content.Context;

import com.velreren.financesdk.forpay.base.webview.request.WebviewRequest;

/**
 * What the host app tells the card-pay SDK about the user and itself (PayConfig.appInfo), and the
 * pages it opens for the SDK.
 */
public interface PayBaseInfo {
    int getPlatformCode();

    void openWebview(Context context, WebviewRequest request);

    String getSessionId();

    String getUserId();

    String getAuthToken();

    String getAppKey();

    String getVersion();

    String getDeviceToken();

    String getChannelId();

    String getSource();

    String getBizId();

    void bindPhone(Activity activity);

    String getCityCode();

    String getPlatform();

    String getLanguage();
}
