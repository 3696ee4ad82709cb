/*
 * Static lookups that describe the device, system and user for headers and reports, read from
 * Build fields, a system property and other helpers. Many methods come in alias pairs where the
 * second name forwards to the first, so a change to the first changes both. getUserAgent and
 * getOsInfo build their text from the name, release and model lookups. No method keeps state.
 */
package com.velreren.baselib.sysinfo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.velreren.baselib.net.NetworkInfoUtils;

import org.velreren.context.QyContext;

/**
 * Describes the device and system for request headers and reports.
 */
public class UserAgentUtils {

    /**
     * The system's HTTP agent, else "Android &lt;release&gt;; &lt;model&gt;".
     */
    public static String getUserAgent() {
        // The system property is preferred; the built text is used only when it is null or empty,
        // giving for example "Android 9; <model>".
        String agent = System.getProperty("http.agent");
        if (TextUtils.isEmpty(agent)) {
            agent = getOsName() + " " + getOsVersion() + "; " + getModel();
        }
        return agent;
    }

    public static String getOsName() {
        return "Android";
    }

    public static String getOs() {
        return getOsName();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOSVersion() {
        return getOsVersion();
    }

    /**
     * "Android_&lt;release&gt;", the system and its version in one word.
     */
    public static String getOsInfo() {
        return getOsName() + "_" + getOsVersion();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel() {
        return getModel();
    }

    public static String getMobileModel() {
        return getModel();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * The id comes from QyContext.getQiyiId; nothing here checks or caches it.
     */
    public static String getQyid(Context context) {
        return QyContext.getQiyiId(context);
    }

    public static String getQyId(Context context) {
        return getQyid(context);
    }

    /**
     * The address comes from NetworkInfoUtils.getWifiMac and is returned as given.
     */
    public static String getMacAddress(Context context) {
        return NetworkInfoUtils.getWifiMac(context);
    }

    /**
     * Whether the context is one that the system restricts (Context.isRestricted).
     */
    public static boolean isRestrictedContext(Context context) {
        // A null context counts as unrestricted instead of throwing.
        return context != null && context.isRestricted();
    }

    public static boolean isRestrictedMode(Context context) {
        return isRestrictedContext(context);
    }
}
