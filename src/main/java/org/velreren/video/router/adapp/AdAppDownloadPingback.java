/*
 * Reports download, install and launch events for ad-promoted apps to a fixed pingback URL. Each
 * public method is a thin wrapper that passes one action string and the Game to sendPingback.
 * sendPingback gathers user state from the passport modules, device and client identifiers, the
 * ROM-derived oem_type and the Game's own fields into one flat parameter map. The map is sent at
 * once with default parameters disabled. AdAppJump is the shown caller, and it picks the action
 * for each store path.
 */
package org.velreren.video.router.adapp;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.sysinfo.RomDetector;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.model.Game;
import org.velreren.android.pingback.Pingback;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.video.DeviceId;
import org.velreren.video.module.action.passport.IPassportAction;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * 应用下载安装统计上报类
 */
public class AdAppDownloadPingback {

    private static final String AD_APP_PINGBACK_URL = "https://msg.pingback.example/tmpstats.gif";

    /**
     * 厂商应用商店 开始下载
     */
    public static final String START_DOWNLOAD_BY_OEM_ACTION = "startdownloadbyoem";

    /**
     * 外部 继续下载
     */
    public static final String CON_DOWNLOAD_BY_OUTSIDE_ACTION = "condownloadbyoutside";

    /**
     * 厂商应用商店 安装完成
     */
    public static final String INSTALLED_BY_OEM_ACTION = "installedbyoem";

    /**
     * 厂商应用商店 启动
     */
    public static final String LAUNCH_BY_OEM_ACTION = "launchbyoem";

    /**
     * 应用宝 开始下载
     */
    public static final String ACTION_START_DOWNLOAD_BY_YYB_GAME = "startdownbyyyb";

    /**
     * 应用宝 下载完成
     */
    public static final String ACTION_DOWNLOAD_FINISH_BY_YYB_GAME = "downloadfinishyyb";

    /**
     * 应用宝 安装完成
     */
    public static final String ACTION_INSTALLED_BY_YYB_GAME = "installedyyb";

    /**
     * Builds and sends one event. The user id comes from the older module interface and falls back
     * to an empty string when the module is absent or returns nothing, so pu is never null in the
     * map. VIP status comes from the newer module lookup. Game fields are copied as they are, so a
     * null field goes into the map as null.
     */
    private static void sendPingback(Context context, String action, Game game) {
        ICommunication module = ModuleManager.getInstance().getPassportModule();
        PassportExBean userIdRequest = PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_USERID);
        String pu = "";

        if (module != null) {
            pu = (String) module.getDataFromModule(userIdRequest);
        }

        if (TextUtils.isEmpty(pu)) {
            pu = "";
        }

        Map<String, String> parameters = new HashMap<>();
        parameters.put("type", "140704yyzx");
        // pf takes one of two fixed codes, chosen by the ApkInfoUtil package check on the running
        // context.
        if (ApkInfoUtil.isQiyiPackage(context)) {
            parameters.put("pf", "2");
        } else {
            parameters.put("pf", "202");
        }
        parameters.put("p", "22");
        parameters.put("p1", "222");

        parameters.put("pu", pu);

        //detect vip
        IPassportApiV2 passportModule = getPassportModule();
        // isVip is sent as "1" or "0".
        parameters.put("isVip", passportModule.isVipValid() ? "1" : "0");

        parameters.put("u", QyContext.getQiyiId(context));
        parameters.put("qyid", QyContext.getQiyiId(context));
        parameters.put("qyidv2", QyContext.getQiyiIdV2(context));
        parameters.put("aqyid", QyContext.getAQyId(context));
        parameters.put("iqid", DeviceId.getIQID(context));

        parameters.put("os", String.valueOf(Build.VERSION.SDK_INT));
        parameters.put("osversion", Build.VERSION.RELEASE);
        parameters.put("v", QyContext.getClientVersion(context));
        parameters.put("mod", ModeContext.getAreaModeString4CN());
        // oem_type is the 1-to-4 code from getOemType, turned into a string.
        parameters.put("oem_type", getOemType() + "");

        parameters.put("action", action);
        parameters.put("appname", game.appName);
        parameters.put("pkg_name", game.appPackageName);
        // ctm is the send time in epoch milliseconds.
        parameters.put("ctm", System.currentTimeMillis() + "");

        parameters.put("nettype", NetworkInfoUtils.getNetworkType(context));
        // tac is the device model, Uri-encoded so characters such as spaces are escaped before
        // they go into the query.
        parameters.put("tac", Uri.encode(Build.MODEL));

        // down_way carries the store path that AdAppJump recorded in game.downWay before sending:
        // 2 for the vendor store path, 1 for the YYB_PKG path.
        parameters.put("down_way", game.downWay + "");
        parameters.put("channelid", AppConstants.param_mkey_phone);
        // serverid and block are filled from the same statistics block value in AdAppJump, so they
        // are equal.
        parameters.put("serverid", game.serverId);
        parameters.put("s2", "iqiyi");
        parameters.put("rpage", game.rpage);
        parameters.put("rseat", game.rseat);
        parameters.put("block", game.block);

        Pingback.instantPingback()
                .initUrl(AD_APP_PINGBACK_URL)
                .initParameters(parameters)
                .disableDefaultParams()
                .send();
    }

    /**
     * Looks up the passport API through the newer module registry, a different lookup from the
     * ModuleManager used for the user id.
     */
    private static IPassportApiV2 getPassportModule() {
        return org.velreren.video.module.v2.ModuleManager.getModule("passport", IPassportApiV2.class);
    }

    /**
     * Checks the ROM detectors in a fixed order, and the first match wins, giving 1, 2 or 3. A
     * device that matches none reports 4.
     */
    private static int getOemType() {
        int type;
        if (RomDetector.isVivo()) {
            type = 1;
        } else if (RomDetector.isOppo()) {
            type = 2;
        } else if (RomDetector.isEmui()) {
            type = 3;
        } else {
            type = 4;
        }
        return type;
    }

    /**
     * 厂商应用商店 开始下载
     *
     * @param context 上下文
     */
    public static void sendStartDownloadByOemPingback(Context context, Game game) {
        // AdAppJump sends this only when a package first enters its tracked list through the
        // vendor-store path. A repeat jump sends the continue action instead.
        sendPingback(context, START_DOWNLOAD_BY_OEM_ACTION, game);
    }

    /**
     * 外部 继续下载
     *
     * @param context 上下文
     */
    public static void sendContinueDownloadByOutsidePingback(Context context, Game game) {
        // Both AdAppJump jump paths send this when the Game is already tracked: by package name on
        // the vendor-store path, by download URL on the YYB_PKG path.
        sendPingback(context, CON_DOWNLOAD_BY_OUTSIDE_ACTION, game);
    }

    /**
     * 厂商应用商店 安装完成
     *
     * @param context 上下文
     */
    public static void sendInstalledByOemPingback(Context context, Game game) {
        // AdAppJump.sendInstalledPingback picks this when the tracked Game's downWay is 2.
        sendPingback(context, INSTALLED_BY_OEM_ACTION, game);
    }

    /**
     * 厂商应用商店 启动
     *
     * @param context 上下文
     */
    public static void sendLaunchPingback(Context context, Game game) {
        sendPingback(context, LAUNCH_BY_OEM_ACTION, game);
    }

    /**
     * 应用宝 开始下载
     *
     * @param context 上下文
     */
    public static void sendStartDownloadByYYBPingback(Context context, Game game) {
        // Sent after a YYB_PKG jump succeeds for a download URL that is not yet tracked.
        sendPingback(context, ACTION_START_DOWNLOAD_BY_YYB_GAME, game);
    }

    /**
     * 应用宝 安装完成
     *
     * @param context 上下文
     */
    public static void sendInstalledByyybPingback(Context context, Game game) {
        // AdAppJump.sendInstalledPingback picks this when the tracked Game's downWay is 1.
        sendPingback(context, ACTION_INSTALLED_BY_YYB_GAME, game);
    }

}
