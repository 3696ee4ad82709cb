/*
 * Static front for the account provider held by PayManager. Every method fetches the provider, and
 * if it is present forwards the call and returns its result unchanged. If it is absent, value
 * getters return a default (0, false or an empty string), while the page-opening methods and
 * isGoogleChannel instead log an error under tag PayBaseInfoUtils. Each fetch that finds no
 * provider also makes PayManager call SdkReleaser.release, and most methods fetch twice.
 */
package com.iqiyi.basepay.api.info;

import android.app.Activity;
import android.content.Context;

import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.api.web.WebParams;
import com.iqiyi.basepay.log.PayLog;

/**
 * 通用工具api
 */

public class BaseInfoUtils {

    /**
     * 获取渠道信息
     *
     * @return
     */
    public static int getChannelId() {
        // Returns 0 when no account provider is set, so callers cannot tell that case from a
        // provider reporting channel 0.
        return PayManager.getInstance().getAccountProvider() != null ? PayManager.getInstance().getAccountProvider().getChannelId() : 0;
    }

    /**
     * 跳转到webview
     *
     * @param context
     * @param req
     */
    public static void toWebview(Context context, WebParams req) {
        // Without a provider nothing is opened; only an error log records the dropped request.
        if (PayManager.getInstance().getAccountProvider() != null) {
            PayManager.getInstance().getAccountProvider().toWebview(context, req);
        } else {
            PayLog.logError("PayBaseInfoUtils", "toWebview failed");
        }
    }

    /**
     * 当前登录状态
     *
     * @return
     */
    public static boolean isLogin() {
        // A missing provider reads as logged out, with no log line.
        return PayManager.getInstance().getAccountProvider() != null ? PayManager.getInstance().getAccountProvider().isLogin() : false;

    }

    /**
     * 获取当前用户Id
     *
     * @return
     */
    public static String getUserId() {
        // An empty string stands for no provider; a null from the provider itself is passed
        // through as is.
        return PayManager.getInstance().getAccountProvider() != null ? PayManager.getInstance().getAccountProvider().getUserId() : "";

    }

    /**
     * 当前用户名称
     *
     * @return
     */
    public static String getUserName() {
        return PayManager.getInstance().getAccountProvider() != null ? PayManager.getInstance().getAccountProvider().getUserName() : "";

    }

    /**
     * 当前用户头像
     *
     * @return
     */
    public static String getUserIcon() {
        return PayManager.getInstance().getAccountProvider() != null ? PayManager.getInstance().getAccountProvider().getUserIcon() : "";

    }

    public static String getAuthCookie() {
        // Same empty-string default as the other string getters, with no log line when the
        // provider is missing.
        return PayManager.getInstance().getAccountProvider() != null ? PayManager.getInstance().getAccountProvider().getAuthCookie() : "";

    }

    /**
     * 当前用户类型
     *
     * @return
     */
    public static String getUserType() {
        return PayManager.getInstance().getAccountProvider() != null ? PayManager.getInstance().getAccountProvider().getUserType() : "";

    }

    public static String getDeviceId() {
        return PayManager.getInstance().getAccountProvider() != null ? PayManager.getInstance().getAccountProvider().getDeviceId() : "";
    }

    /**
     * 是否是Google渠道
     *
     * @return
     */
    public static boolean isGoogleChannel() {
        // Unlike the other boolean getters, this one logs an error when the provider is missing
        // before returning false.
        boolean result = false;
        if (PayManager.getInstance().getAccountProvider() != null) {
            result = PayManager.getInstance().getAccountProvider().isGoogleChannel();
        } else {
            PayLog.logError("PayBaseInfoUtils", "isGoogleChannel failed");
        }
        return result;
    }

    /**
     * 是不是Vip
     *
     * @return
     */
    public static boolean isVipUser() {
        // A missing provider reads as a non-VIP user.
        return PayManager.getInstance().getAccountProvider() != null ? PayManager.getInstance().getAccountProvider().isVipUser() : false;
    }

    /**
     * 获取手机号码
     *
     * @return
     */
    public static String getPhoneNumber() {
        return PayManager.getInstance().getAccountProvider() != null ? PayManager.getInstance().getAccountProvider().getPhoneNumber() : "";

    }

    /**
     * 获取邮箱地址
     *
     * @return
     */
    public static String getEmail() {
        return PayManager.getInstance().getAccountProvider() != null ? PayManager.getInstance().getAccountProvider().getEmail() : "";

    }

    /**
     * 获取昵称
     *
     * @return
     */
    public static String getNickname() {
        return PayManager.getInstance().getAccountProvider() != null ? PayManager.getInstance().getAccountProvider().getNickname() : "";

    }

    /**
     * 打开绑定手机页面
     * @param context
     */
    public static void bindPhone(Activity context) {
        // The Activity is passed straight to the provider, which opens the page; with no provider
        // the call is only logged.
        if (PayManager.getInstance().getAccountProvider() != null) {
            PayManager.getInstance().getAccountProvider().bindPhone(context);
        } else {
            PayLog.logError("PayBaseInfoUtils", "bindPhone failed");
        }
    }

    /**
     * app key
     * @return
     */
    public static String getAppKey() {
        // Like the other identifiers here, the app key is never cached; each call asks the
        // provider again.
        return PayManager.getInstance().getAccountProvider() != null ? PayManager.getInstance().getAccountProvider().getAppKey() : "";
    }

    /**
     * 打开登录页
     * @param context
     * @param isSecondLogin
     */
    public static void loginUser(Activity context, boolean isSecondLogin) {
        // isSecondLogin is forwarded unchanged; its meaning is defined by the provider.
        if (PayManager.getInstance().getAccountProvider() != null) {
            PayManager.getInstance().getAccountProvider().loginUser(context, isSecondLogin);
        } else {
            PayLog.logError("PayBaseInfoUtils", "loginUser failed");
        }
    }

    /**
     * 获取语言
     * @return
     */
    public static String getLanguage() {
        // Language, region and country code each fall back to an empty string, not a locale
        // default, when no provider is set.
        return PayManager.getInstance().getAccountProvider() != null ? PayManager.getInstance().getAccountProvider().getLanguage() : "";
    }

    /**
     * 获取地区
     * @return
     */
    public static String getRegion() {
        return PayManager.getInstance().getAccountProvider() != null ? PayManager.getInstance().getAccountProvider().getRegion() : "";
    }

    /**
     * 获取国家码
     * @return
     */
    public static String getCountryCode() {
        return PayManager.getInstance().getAccountProvider() != null ? PayManager.getInstance().getAccountProvider().getCountryCode() : "";
    }

    /**
     * 获取包名
     * @return
     */
    public static String getPackageName() {
        return PayManager.getInstance().getAccountProvider() != null ? PayManager.getInstance().getAccountProvider().getPackageName() : "";
    }

    /**
     * 打开注册页
     * @param context
     * @param title
     * @param url
     */
    public static void toRegisterPage(Context context, String title, String url) {
        // title and url are forwarded unchanged; no check is made on either here.
        if (PayManager.getInstance().getAccountProvider() != null) {
            PayManager.getInstance().getAccountProvider().toRegisterPage(context, title, url);
        } else {
            PayLog.logError("PayBaseInfoUtils", "toRegisterPage failed");
        }
    }

    /**
     * 获取app id
     * @return
     */
    public static String getAppId() {
        // The remaining id getters follow the same pattern: the provider's value when present,
        // otherwise an empty string with no log.
        return PayManager.getInstance().getAccountProvider() != null ? PayManager.getInstance().getAccountProvider().getAppId() : "";
    }

    public static String getQQAppId() {
        return PayManager.getInstance().getAccountProvider() != null ? PayManager.getInstance().getAccountProvider().getQQAppId() : "";
    }

    public static String getPtid() {
        return PayManager.getInstance().getAccountProvider() != null ? PayManager.getInstance().getAccountProvider().getPtid() : "";
    }

    public static String getAgentType() {
        return PayManager.getInstance().getAccountProvider() != null ? PayManager.getInstance().getAccountProvider().getAgentType() : "";
    }
}
