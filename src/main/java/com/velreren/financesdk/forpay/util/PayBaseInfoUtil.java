/*
 * Static facade over the host's PayBaseInfo for session, user and device values, plus two host
 * actions: opening a web view and binding a phone. The PayBaseInfo is read from ConfigStore only
 * once, when this class is initialised, so the store must hold it before any method here is first
 * used. If it was null at that point, every getter returns its empty default, "" or 0, and the two
 * actions log an error instead.
 */
package com.velreren.financesdk.forpay.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velreren.financesdk.forpay.base.config.ConfigStore;
import com.velreren.financesdk.forpay.base.webview.request.WebviewRequest;
import com.velreren.financesdk.forpay.base.config.info.PayBaseInfo;
import com.velreren.financesdk.forpay.log.ErrorLogger;

public class PayBaseInfoUtil {
    /**
     * Never reassigned, so a PayBaseInfo placed in ConfigStore after class initialisation is not
     * picked up.
     */
    private static PayBaseInfo baseInfo = ConfigStore.getInstance().getAppInfo();

    public static  int getPlatformCode() {
        return baseInfo != null ? baseInfo.getPlatformCode() : 0;
    }

    public static void openWebview(Context context, WebviewRequest request) {
        // A null request or an empty URL is ignored without logging.
        if (request != null && !TextUtils.isEmpty(request.getUrl())) {
            if (baseInfo != null) {
                baseInfo.openWebview(context, request);
            } else {
                ErrorLogger.error("PayBaseInfoUtils", "toWebview failed");
            }
        }

    }

    public static  String getSessionId() {
        return baseInfo != null ? baseInfo.getSessionId() : "";
    }

    public static String getUserId() {
        return baseInfo != null ? baseInfo.getUserId() : "";
    }

    public static String getAuthToken() {
        return baseInfo != null ? baseInfo.getAuthToken() : "";
    }

    public static String getAppKey() {
        return baseInfo != null ? baseInfo.getAppKey() : "";
    }

    public static String getVersion() {
        // When the ConfigStore context belongs to another package, a fixed version literal
        // replaces the host's value. A null context counts as the same package, so the host value
        // is used.
        return baseInfo != null ? AppPackageUtil.isSamePackage(ConfigStore.getInstance().context) ? baseInfo.getVersion() : "10.2.0" : "";
    }

    public static String getDeviceToken() {
        return baseInfo != null ? baseInfo.getDeviceToken() : "";
    }

    public static String getChannelId() {
        return baseInfo != null ? baseInfo.getChannelId() : "";
    }

    public static  String getSource() {
        return baseInfo != null ? baseInfo.getSource() : "";
    }

    public static  String getBizId() {
        return baseInfo != null ? baseInfo.getBizId() : "";
    }

    public static void bindPhone(Activity activity) {
        if (baseInfo != null) {
            baseInfo.bindPhone(activity);
        } else {
            ErrorLogger.error("PayBaseInfoUtils", "bindPhone failed");
        }
    }

    public static String getCityCode() {
        return baseInfo != null ? baseInfo.getCityCode() : "";
    }

    public static String getPlatform() {
        // Follows the same package rule as getVersion, with a fixed platform literal for other
        // packages.
        return baseInfo != null ? AppPackageUtil.isSamePackage(ConfigStore.getInstance().context) ? baseInfo.getPlatform() : "MOBILE_ANDROID_IQIYI" : "";
    }

    public static String getLanguage() {
        if (baseInfo != null ) {
            return baseInfo.getLanguage();
        }
        else{
            return "";
        }
    }

}
