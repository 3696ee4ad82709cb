/*
 * Static facade that forwards app-package, area and language, device, platform, operator and URL
 * queries to the context and corejar helpers, with a few boolean checks built on their results.
 * Each method is a direct pass-through or a single comparison, so the class keeps no state of its
 * own beyond its public static fields.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.content.Context;

import org.velreren.android.corejar.utils.Utility;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.constants.URLConstants;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.context.utils.DevHdHelper;
import org.velreren.context.utils.OperatorUtil;

public class QYContextUtil {
    public static final String PPS_PACKAGE_NAME = ApkInfoUtil.PPS_PACKAGE_NAME;
    public static final String QIYI_PACKAGE_NAME = ApkInfoUtil.QIYI_PACKAGE_NAME;
    public static final String PAOPAO_PACKAGE_NAME = ApkInfoUtil.PAOPAO_PACKAGE_NAME;
    public static final String KEY_QIYI_CLIENT_VERSION_FOR_HUIDU = "";
    /**
     * Takes the value of AppConstants.param_mkey_phone when this class is initialized;
     * setParamMekyPhone below assigns the AppConstants field, not this one.
     */
    public static String param_mkey_phone = AppConstants.param_mkey_phone;

    public static boolean hasQiyiAppInstalled(Context context) {
        return ApkInfoUtil.hasQiyiAppInstalled(context);
    }

    public static int getQiyiAppVersionCode(Context context) {
        return ApkInfoUtil.getQiyiAppVersionCode(context);
    }

    public static String getAppId(Context context) {
        return ApkInfoUtil.getAppId(context);
    }

    public static boolean isQiyiPackage(Context context) {
        return ApkInfoUtil.isQiyiPackage(context);
    }

    public static boolean isTaiwanMode() {
        // Compares enum identity with AreaMode.Mode.TW, so the result is true only for that exact
        // constant.
        return Utility.getAreaMode() == AreaMode.Mode.TW;
    }

    public static Enum getSysLang() {
        return Utility.getAreaLang();
    }

    public static Enum getAreaMode() {
        return Utility.getAreaMode();
    }

    public static String getPingbackMode() {
        return ModeContext.getPingbackMode();
    }

    public static boolean isLangCN() {
        // getSysLang returns a raw Enum, so the match is made by ordinal position against
        // AreaMode.Lang.CN; reordering the Lang constants would change which value matches.
        return getSysLang().ordinal() == AreaMode.Lang.CN.ordinal();
    }

    public static void setTSTypeFormatHF(String defn) {
        DevHdHelper.setTSTypeFormatHF(defn);
    }

    public static void setCpuClock(int cpuClock) {
        DevHdHelper.setCpuClock(cpuClock);
    }

    public static String getDevHdInfo() {
        return DevHdHelper.getDevHdInfo();
    }

    public static int getCpuClock() {
        return DevHdHelper.getCpuClock();
    }

    public static AppConstants.PLATFORM_TYPE getPlatformType() {
        return AppConstants.getPlatformType();
    }

    public static boolean isPlatFormGpad() {
        // True only when the platform type is exactly GPAD; any other type, including other pad
        // types, gives false.
        return AppConstants.getPlatformType() == AppConstants.PLATFORM_TYPE.GPAD;
    }

    public static void setParamMekyPhone(String phoneKey) {
        // Writes the shared AppConstants field, so every later reader of
        // AppConstants.param_mkey_phone sees the new key.
        AppConstants.param_mkey_phone = phoneKey;
    }

    public static boolean isChinaTelecom() {
        // Uses the global QyContext.sAppContext rather than a passed context, so that field must
        // already hold the application context when this is called.
        return OperatorUtil.getOperatorType(QyContext.sAppContext) == OperatorUtil.OPERATOR.China_Telecom;
    }

    public static String getIFACE2_GETPLAYADDR() {
        return URLConstants.getIFACE2_GETPLAYADDR();
    }
}
