/*
 * Static front for the Baidu provider held by PayManager: each method forwards to it when present
 * and otherwise logs an error under tag PayBaiDuInfoUtils.
 */
package com.iqiyi.basepay.api.info;

import android.content.Context;

import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.log.PayLog;

/**
 * 百度钱包工具api
 */

public class BaiduInfoUtils {


    public static void init() {

        // getBaiduProvider is called twice here; when it returns null it also triggers
        // SdkReleaser.release.
        if (PayManager.getInstance().getBaiduProvider() != null) {
            PayManager.getInstance().getBaiduProvider().init();
        } else {
            PayLog.logError("PayBaiDuInfoUtils", "initBaiDuSapi failed");
        }

    }

    /**
     * 百度绑定
     *
     * @param callback
     */

    public static void bind(com.iqiyi.basepay.api.ResultCallback callback) {
        if (PayManager.getInstance().getBaiduProvider() != null) {
            PayManager.getInstance().getBaiduProvider().bind(callback);
        } else {
            PayLog.logError("PayBaiDuInfoUtils", "bindBaiDu failed");
        }

    }

    /**
     * 检测当前是否安装了百度钱包
     *
     * @param context
     * @return
     */
    public static boolean isInstalled(Context context) {

        // Stays false when no provider is set, so a missing provider reads as not installed.
        boolean result = false;

        if (PayManager.getInstance().getBaiduProvider() != null) {
            result = PayManager.getInstance().getBaiduProvider().isInstalled(context);
        } else {
            PayLog.logError("PayBaiDuInfoUtils", "hasInstallBaiDuSdk failed");
        }

        return result;
    }


}
