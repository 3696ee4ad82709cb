/*
 * Static front for the VIP provider held by PayManager: each method returns the provider's value
 * when one is set. Otherwise it returns false or an empty string and logs an error under tag
 * PayVipInfoUtils.
 */
package com.iqiyi.basepay.api.info;

import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.log.PayLog;

/**
 * vip 信息api
 */

public class VipInfoUtils2 {


    /**
     * 是否是台服模式
     * @return
     */
    public static boolean isTwMode() {

        // A missing provider makes isTwMode return false.
        boolean result = false;
        if (PayManager.getInstance().getVipProvider() != null) {
            result = PayManager.getInstance().getVipProvider().isTwMode();
        } else {
            PayLog.logError("PayVipInfoUtils", "isTwMode failed");
        }
        return result;
    }

    /**
     * 对应 String
     * @return
     */
    public static String getBossPlatform() {

        String result = "";
        if (PayManager.getInstance().getVipProvider() != null) {
            result = PayManager.getInstance().getVipProvider().getBossPlatform();
        } else {
            PayLog.logError("PayVipInfoUtils", "getBossPlatform failed");
        }
        return result;
    }

    /**
     * 返回值 String
     * @return
     */
    public static String getBossPlatformCode() {

        // Logs the same message as getBossPlatform, so the log line alone does not show which of
        // the three getters found no provider.
        String result = "";
        if (PayManager.getInstance().getVipProvider() != null) {
            result = PayManager.getInstance().getVipProvider().getBossPlatformCode();
        } else {
            PayLog.logError("PayVipInfoUtils", "getBossPlatform failed");
        }
        return result;
    }

    /**
     * 返回值String
     * @return
     */
    public static String getBossPlatformName() {

        String result = "";
        if (PayManager.getInstance().getVipProvider() != null) {
            result = PayManager.getInstance().getVipProvider().getBossPlatformName();
        } else {
            // Same shared message as above; the empty-string default also matches.
            PayLog.logError("PayVipInfoUtils", "getBossPlatform failed");
        }
        return result;
    }

}
