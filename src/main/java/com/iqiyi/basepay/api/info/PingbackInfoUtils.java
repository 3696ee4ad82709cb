/*
 * Static front for the pingback provider held by PayManager, supplying the shared parameters named
 * in the comments. Each method starts from an empty string and replaces it with the provider's
 * value when a provider is set. Otherwise it logs an error under tag PayPingbackInfoUtils with a
 * method-specific message.
 */
package com.iqiyi.basepay.api.info;

import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.log.PayLog;

/**
 * 打点所需公参 api
 */
public class PingbackInfoUtils {

/**
 * 获取Key
 *
 * @return
 */
public static String getKey() {
        // Default returned when no pingback provider is set; a null from the provider replaces it
        // unchanged.
        String result = "";
        // The provider is fetched twice; a null fetch also makes PayManager call
        // SdkReleaser.release.
        if (PayManager.getInstance().getPingbackProvider() != null) {
        result = PayManager.getInstance().getPingbackProvider().getKey();
        } else {
        PayLog.logError("PayPingbackInfoUtils", "getKey failed");
        }
        return result;
}

/**
 * 获取qyid
 *
 * @return
 */
public static String getQiyiIdV2() {
        // As with every method here, nothing is cached: each call asks the provider again.
        String result = "";
        if (PayManager.getInstance().getPingbackProvider() != null) {
        result = PayManager.getInstance().getPingbackProvider().getQiyiIdV2();
        } else {
        PayLog.logError("PayPingbackInfoUtils", "getQiyiIdV2 failed");
        }
        return result;
}

/**
 * 获取P1
 *
 * @return
 */
public static String getP1() {
        String result = "";
        if (PayManager.getInstance().getPingbackProvider() != null) {
        result = PayManager.getInstance().getPingbackProvider().getP1();
        } else {
        PayLog.logError("PayPingbackInfoUtils", "getP1 failed");
        }
        return result;
}

/**
 * 获取设备信息
 *
 * @return
 */
public static String getDeviceInfo() {
        String result = "";
        if (PayManager.getInstance().getPingbackProvider() != null) {
        result = PayManager.getInstance().getPingbackProvider().getDeviceInfo();
        } else {
        // The log text here is shortened to getDe, so search logs for that rather than the method
        // name.
        PayLog.logError("PayPingbackInfoUtils", "getDe failed");
        }
        return result;
}

/**
 * 获取mode
 *
 * @return
 */
public static String getMode() {
        String result = "";
        if (PayManager.getInstance().getPingbackProvider() != null) {
        result = PayManager.getInstance().getPingbackProvider().getMode();
        } else {
        PayLog.logError("PayPingbackInfoUtils", "getMode failed");
        }
        return result;
}

/**
 * 获取huid
 *
 * @return
 */
public static String getHuid() {
        String result = "";
        if (PayManager.getInstance().getPingbackProvider() != null) {
        result = PayManager.getInstance().getPingbackProvider().getHuid();
        } else {
        // Logged as getHu, not getHuid.
        PayLog.logError("PayPingbackInfoUtils", "getHu failed");
        }
        return result;
}

/**
 * 获取iqid
 *
 * @return
 */
public static String getIqid() {
        String result = "";
        if (PayManager.getInstance().getPingbackProvider() != null) {
        result = PayManager.getInstance().getPingbackProvider().getIqid();
        } else {
        PayLog.logError("PayPingbackInfoUtils", "getIqid failed");
        }
        return result;
}

/**
 * b接口的iqid
 *
 * @return
 */
public static String getBIqid() {
        String result = "";
        if (PayManager.getInstance().getPingbackProvider() != null) {
        // Reads the provider's getBIqid, a separate method from getIqid, so the two values may
        // differ.
        result = PayManager.getInstance().getPingbackProvider().getBIqid();
        } else {
        PayLog.logError("PayPingbackInfoUtils", "getBIqid failed");
        }
        return result;
}
}
