/*
 * Supplies the individual values that CommonParamTool appends to request URLs as common query
 * parameters. Account state comes from the IPassportAdapter given to the constructor, device,
 * screen and network facts come from static helpers, and settings come from shared preferences and
 * a cached file. Each getter reads its value again on every call, and the class holds no state
 * beyond the adapter, so an instance can be built per request. Several values depend on whether
 * the player runs for a third partner, on the area mode and on the host app id.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.velreren.baselib.sysinfo.UserAgentUtils;
import com.velreren.baselib.util.ui.ActivityUtils;
import com.velreren.baselib.net.NetworkInfoUtils;

import java.util.UUID;

import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.corejar.utils.PlayerVideoLib;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.properties.QYProperties;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.constants.player.PlayerConstants;
import org.velreren.context.mode.AreaMode;

public final class CommonParamGenerator {

    /**
     * Every account-related getter delegates to this adapter, which is set once in the constructor
     * and never replaced.
     */
    private final IPassportAdapter passportAdapter;

    public CommonParamGenerator(IPassportAdapter passportAdapter) {
        this.passportAdapter = passportAdapter;
    }

    public String getUserId() {
        return this.passportAdapter.getUserId();
    }

    public String getUserCookie() {
        return this.passportAdapter.getAuthCookie();
    }

    public boolean isVip() {
        return this.passportAdapter.isVip();
    }

    public boolean isTennisVip() {
        return this.passportAdapter.isTennisVip();
    }

    public String getClientVersion(Context context) {
        return QyContext.getClientVersion(context);
    }

    public String getPlatformId(Context context) {
        // Outside partner mode there are three codes, checked in order: pad clients get "11", then
        // an app whose id matches PPS_PACKAGE_NAME gets "5", and anything else gets "10"; partner
        // mode skips the app-id check, so a partner phone build gets "10" even in that app.
        if (!PlayerStrategy.getInstance().isThirdPartner()) {
            return QYProperties.isClientPad() ? "11" : QYContextUtil.PPS_PACKAGE_NAME.equals(QYContextUtil.getAppId(context)) ? "5" : "10";
        } else {
            return QYProperties.isClientPad() ? "11" : "10";
        }
    }

    public String getDeviceId(Context context) {
        return QyContext.getIMEI(context);
    }

    public String getCupidVersion() {
        // Reads the ad version field from the play-core status that DLController holds at call
        // time.
        return DLController.getInstance().getPlayCoreStatus().mAdVersion;
    }

    public String getOSVersion() {
        return UserAgentUtils.getOsVersion();
    }

    public String getMobileModel() {
        return UserAgentUtils.getMobileModel();
    }

    public String getNetWorkType(Context context) {
        return NetworkInfoUtils.getNetworkType(context);
    }

    public String getQYId(Context context) {
        return QyContext.getQiyiId(context);
    }

    public String getAndroidId(Context context) {
        return QyContext.getAndroidId(context);
    }

    public String getMacAddress(Context context) {
        return QyContext.getMacAddress(context);
    }

    public String getScreenScale(Context context) {
        return String.valueOf(ActivityUtils.getScreenScale(context));
    }

    public String getPlatformType() {
        return Utility.getPlatFormType();
    }

    public String getCoreParams() {
        // The checks run in order and the first match wins, so a core that reports itself both big
        // and simplified yields "1"; when none match, the empty string is returned and the "core"
        // parameter goes out with no value.
        String coreParams = "";
        if (DLController.getInstance().checkIsBigCore()) {
            coreParams = "1";
        } else if (DLController.getInstance().checkIsSimplifiedBigCore()) {
            coreParams = "5";
        } else if (DLController.getInstance().checkIsSystemCore()) {
            coreParams = "4";
        }
        return coreParams;
    }

    public String getProfile(Context context) {
        // An unset profile falls back to the empty string.
        return SharedPreferencesFactory.get(context, "profile", "");
    }

    public boolean isUnlogSub(Context context) {
        // An unset KEY_MERGE flag counts as false, which CommonParamTool writes as unlog_sub=0.
        return SharedPreferencesFactory.get(context, "KEY_MERGE", false);
    }

    public String getCustCount(Context context) {
        return SharedPreferencesFactory.get(context, "cust_count", "");
    }

    public String getDevHW() {
        return QYContextUtil.getDevHdInfo();
    }

    public String getCupid() {
        return PlayerVideoLib.getCupId();
    }

    public String getNetIP(Context context) {
        return SharedPreferencesFactory.get(context, "", "");
    }

    public int getScrnSts() {
        // Returns the ordinal of SCREEN_DEFAULT, so the value is fixed and shifts if the enum
        // constants are reordered.
        return PlayerConstants.SCREEN_STATUS.SCREEN_DEFAULT.ordinal();
    }

    public String getScreenRes(Context context) {
        return ActivityUtils.getScreenResolution(context, "");
    }

    public int getScreenDpi(Context context) {
        return ActivityUtils.getScreenDpi(context);
    }

    public String getAppT(Context context) {
        // Partner mode reports "2" whatever the app id; otherwise the app matching
        // PPS_PACKAGE_NAME reports "1" and any other app "0".
        if (!PlayerStrategy.getInstance().isThirdPartner()) {
            return QYContextUtil.PPS_PACKAGE_NAME.equals(QYContextUtil.getAppId(context)) ? "1" : "0";
        } else {
            return "2";
        }
    }

    public String getProvinceId(Context context) {
        // 1023 marks an unset site; falls back to 2007
        int siteId = SharedPreferencesFactory.get(context, "current_local_site", 1023);
        // The current site is preferred, and the stored local site is read only while the value is
        // still 1023. For example, current 1023 and local 5 gives "5", while both at 1023 gives
        // "2007".
        if (siteId == 1023) {
            siteId = SharedPreferencesFactory.get(context, "local_site", 1023);
        }
        return String.valueOf(siteId == 1023 ? 2007 : siteId);
    }

    public String getSkinId() {
        // A fixed "0", which CommonParamTool treats as no skin, so it leaves out used_skinid.
        return "0";
    }

    public String getServiceFilter() {
        // Each of the three preference flags adds its tag plus a comma only while custom service
        // is on, and the trailing comma is cut at the end. For example, flags 1016 and 8003 set
        // gives "biz_qishow,biz_appstore"; no flags, or custom service off, gives "". The
        // custom-service setting is read again for each check.
        String serviceFilter = "";
        if (isUsingCustomService() && SharedPreferencesFactory.get(QyContext.sAppContext, "1016", false)) {
            serviceFilter = new StringBuilder().append(serviceFilter).append("biz_qishow,").toString();
        }
        if (isUsingCustomService() && SharedPreferencesFactory.get(QyContext.sAppContext, "8005", false)) {
            serviceFilter = new StringBuilder().append(serviceFilter).append("biz_gamecenter,").toString();
        }
        if (isUsingCustomService() && SharedPreferencesFactory.get(QyContext.sAppContext, "8003", false)) {
            serviceFilter = new StringBuilder().append(serviceFilter).append("biz_appstore,").toString();
        }
        return serviceFilter.endsWith(",") ? serviceFilter.substring(0, serviceFilter.length() - 1) : serviceFilter;
    }

    public String getServiceSort() {
        // Reads the text of the SERVER_MANAGER_CUSTOM_ORDER file under content_cache, with null as
        // the second argument to file2String.
        return FileUtils.file2String(FileUtils.getFile(QyContext.sAppContext, "content_cache",
                "SERVER_MANAGER_CUSTOM_ORDER"), null);
    }

    private boolean isUsingCustomService() {
        // Only the exact string "1" turns custom services on; an unset key yields the default "-1"
        // and so counts as off.
        return SharedPreferencesFactory.get(QyContext.sAppContext, "KEY_SETTING_CUSTOM_SERVICE", "-1").equals("1");
    }

    public static String getBossPlatformCode(Context context) {
        if (Utility.getAreaMode() == AreaMode.Mode.TW) {
            return QYContextUtil.PPS_PACKAGE_NAME.equals(QYContextUtil.getAppId(context)) ? "" : "";
        } else {
            return QYContextUtil.PPS_PACKAGE_NAME.equals(QYContextUtil.getAppId(context)) ? ""
                    : "";
        }
    }

    public static String generateUuid() {
        // Gives 32 hex characters: a random UUID with its four hyphens removed.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public boolean isFunVip() {
        return this.passportAdapter.isFunVip();
    }
}
