/*
 * Sends the user to an outside store to download an advertised app, and tracks the apps sent there
 * so later install events can be reported. jumpOemAppstoreOrYYB parses a RegistryBean's extend and
 * statistics strings into a Game and checks the plugin name. It then reads the preferred store
 * path from preferences, verifies the device is supported, starts the store activity and records
 * the Game. The tracked list lives in the static instance and is written as JSON to the "app_list"
 * preference on each add. initData reloads it, and sendInstalledPingback and removeApp find
 * entries by package name.
 */
package org.velreren.video.router.adapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.util.app.PackageUtils;
import com.velreren.baselib.sysinfo.RomDetector;
import com.velreren.baselib.sysinfo.UserAgentUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.Game;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.video.router.registry.RegistryBean;

/**
 * 应用跳转
 */
public class AdAppJump {

    /**
     * 应用宝
     */
    private static final String YYB_PKG = "com.tencent.android.qqdownloader";

    /**
     * 厂商应用商店
     */
    private static final int DOWNLOAD_WAY_OEM_AS = 2;

    /**
     * 应用宝
     */
    private static final int DOWNLOAD_WAY_YYB = 1;

    /**
     * FW 自己的下载
     */
    private static final int DOWNLOAD_WAY_FW = 0;

    /**
     * 跳转应用商店
     */
    private static final int JUMP_WAY_OEM_AS = 2;

    /**
     * 跳转应用宝
     */
    private static final int JUMP_WAY_YYB = 1;

    /**
     * 使用自身下载
     */
    private static final int JUMP_WAY_FW = 0;
    private static final String TAG = AdAppJump.class.getSimpleName();
    /**
     * Single shared instance; it owns the tracked list for the process.
     */
    private static volatile AdAppJump instance = null;
    private Context mContext = null;
    /**
     * Games sent to an outside store. Copy-on-write means the lookup scans iterate over a snapshot
     * while adds and removes replace the backing array.
     */
    private CopyOnWriteArrayList<Game> mAppList = new CopyOnWriteArrayList<>();

    private AdAppJump(Context context) {
        mContext = context;
    }

    /**
     * Later calls return the first instance and ignore their context argument, so the first
     * caller's context is kept.
     */
    public static AdAppJump getInstance(Context context) {
        if (instance == null) {

            instance = new AdAppJump(context);

        }

        return instance;
    }

    /**
     * Returns true only when a store activity was started. It returns false for a missing Game or
     * package name, an empty or unhandled plugin name, a store mode other than 2 or 1, or a failed
     * check. Any exception is caught, printed and also gives false.
     */
    public boolean jumpOemAppstoreOrYYB(RegistryBean registryBean) {
        boolean ret = false;

        try {
            DebugLog.log(TAG, "jumpOemAppstoreOrYYB: pluginName: " + registryBean.biz_plugin + "; json: " + registryBean
                    .biz_params);

            Game game = getGame(registryBean.biz_extend_params, registryBean.biz_statistics);

            if (game == null || StringUtils2.isEmpty(game.appPackageName)) {
                DebugLog.log(TAG, "game is null or game.packagename is null");
                return ret;
            }

            if (StringUtils2.isEmpty(registryBean.biz_plugin)) {
                return ret;
            }

            // The appstore plugin name is always handled; the fw plugin name is handled only when
            // the Game's adInternal is 1. Any other plugin falls through and returns false.
            if (registryBean.biz_plugin.equals("tv.pps.appstore") || (registryBean.biz_plugin.equals
                    ("android.app.fw") && game.adInternal == 1)) {

                // adinter_md selects the store path and defaults to 2, the vendor store, when
                // unset. A stored 0 (JUMP_WAY_FW) matches neither branch and returns false.
                int type = SharedPreferencesFactory.get(mContext, "adinter_md", JUMP_WAY_OEM_AS);
                DebugLog.log(TAG, "adinter_md：" + type);
                if (type == JUMP_WAY_OEM_AS) {
                    // launcherMarket starts the store activity, so it has to run after
                    // canJumpOEMAS. The && skips it when the Game or device is not eligible.
                    if (canJumpOEMAS(game) && launcherMarket(game)) {
                        game.downWay = DOWNLOAD_WAY_OEM_AS;
                        // Repeats are judged by package name here. The first jump records the Game
                        // and sends a start event; a repeat sends only the continue event and adds
                        // no second entry.
                        if (!containsPackageName(game.appPackageName)) {
                            addData(game);
                            AdAppDownloadPingback.sendStartDownloadByOemPingback(mContext, game);
                        } else {
                            AdAppDownloadPingback.sendContinueDownloadByOutsidePingback(mContext, game);
                        }

                        ret = true;
                    } else {
                        DebugLog.log(TAG, "canJumpOEMAS failed");
                    }
                } else if (type == JUMP_WAY_YYB) {
                    if (canJumpYYB(game)) {
                        // This path needs a download URL, and it finds repeats by that URL rather
                        // than by package name.
                        if (jumpYingyongbao(game.appDownloadUrl)) {
                            game.downWay = DOWNLOAD_WAY_YYB;
                            if (!containsDownloadUrl(game.appDownloadUrl)) {
                                addData(game);
                                AdAppDownloadPingback.sendStartDownloadByYYBPingback(mContext, game);
                            } else {
                                AdAppDownloadPingback.sendContinueDownloadByOutsidePingback(mContext, game);
                            }

                            ret = true;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Appends, then serializes the whole list, so after each add the preference holds the full
     * in-memory list; a third add rewrites all three entries.
     */
    private void addData(Game game) {
        mAppList.add(game);

        String data = new Gson().toJson(mAppList);
        SharedPreferencesFactory.set(mContext, "app_list", data, true);
    }

    /**
     * Opens the download URL as a browsable VIEW intent limited to YYB_PKG. NEW_TASK is required
     * when mContext is not an Activity. Returns false for an empty URL or when startActivity
     * throws, for example when no matching activity exists.
     */
    private boolean jumpYingyongbao(String appDownloadUrl) {
        boolean ret = false;

        if (StringUtils2.isEmpty(appDownloadUrl)) {
            return ret;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setData(Uri.parse(appDownloadUrl));
            intent.setPackage(YYB_PKG);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

            ret = true;
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Loads the persisted list into memory. It appends rather than replaces, so a second call adds
     * the stored entries again. An empty stored value parses to null and adds nothing.
     */
    public void initData() {
        String data = SharedPreferencesFactory.get(mContext, "app_list", "");
        if (data != null) {

            List<Game> list = new Gson().fromJson(data, new TypeToken<List<Game>>() {
            }.getType());
            if (list != null) {
                mAppList.addAll(list);
            }
        }
    }

    /**
     * Removes the first Game with this package name from memory only. The "app_list" preference
     * keeps the entry until the next addData rewrites the list.
     */
    public void removeApp(String packageName) {
        Game game = getAppByPackageName(packageName);
        if (game != null && containsPackageName(packageName)) {
            mAppList.remove(game);
        }
    }

    /**
     * Finds the tracked Game and picks the install event from its downWay. The values 1 and 2
     * equal both the JUMP_WAY and the DOWNLOAD_WAY constants. Any other downWay, or a package that
     * is not tracked, sends nothing.
     */
    public void sendInstalledPingback(String packageName) {
        Game game = getAppByPackageName(packageName);
        if (game != null) {
            if (game.downWay == JUMP_WAY_YYB) {
                AdAppDownloadPingback.sendInstalledByyybPingback(mContext, game);

            } else if (game.downWay == JUMP_WAY_OEM_AS) {
                AdAppDownloadPingback.sendInstalledByOemPingback(mContext, game);
            }

        }
    }

    /**
     * Linear scan of the snapshot; an empty URL never counts as tracked.
     */
    private boolean containsDownloadUrl(String appDownloadUrl) {
        if (!StringUtils2.isEmpty(appDownloadUrl)) {
            Iterator<Game> it = mAppList.iterator();
            while (it.hasNext()) {
                Game game = it.next();
                if (appDownloadUrl.equals(game.appDownloadUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan by package name; an empty name never counts as tracked.
     */
    private boolean containsPackageName(String appPkgName) {
        if (!StringUtils2.isEmpty(appPkgName)) {
            Iterator<Game> it = mAppList.iterator();
            while (it.hasNext()) {
                Game game = it.next();
                if (appPkgName.equals(game.appPackageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first match in list order, or null for an empty name or no match.
     */
    private Game getAppByPackageName(String appPkgName) {
        if (!StringUtils2.isEmpty(appPkgName)) {
            Iterator<Game> it = mAppList.iterator();
            while (it.hasNext()) {
                Game game = it.next();
                if (appPkgName.equals(game.appPackageName)) {
                    return game;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the extend params are missing or cannot be parsed. Missing statistics
     * still give a Game, only without its report fields.
     */
    private Game getGame(String biz_extend_params, String biz_statistics) {
        Game game = null;

        Biz_extend_params app_biz_extend_params = getAppBizExtendParams(biz_extend_params);
        Biz_statistics app_biz_statistics = getAppBizStatistics(biz_statistics);

        game = getGameFromBiz_extend_params(app_biz_extend_params, app_biz_statistics);

        return game;
    }

    /**
     * Opens the market details URI for the package in the vendor store tied to this ROM, but only
     * if that store's name appears in the Game's lowercased onShelf list. Example: if onShelf
     * lists three '#'-separated names and the device's ROM check pairs with the second, the intent
     * is pinned to that store's package. An empty onShelf or no ROM-and-name pair returns false
     * and starts nothing.
     */
    private boolean launcherMarket(Game game) {
        DebugLog.log(TAG, "launcherMarket");

        boolean ret = false;

        try {
            DebugLog.log(TAG, "game: onShelf: " + game.onShelf);

            List<String> allOemAppstoreList = getStrList(game.onShelf);

            DebugLog.log(TAG, "allOemAppstoreList: " + allOemAppstoreList);
            if (allOemAppstoreList == null || allOemAppstoreList.size() == 0) {
                return ret;
            }

            Uri uri = Uri.parse("market://details?id=" + game.appPackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            DebugLog.log(TAG, "vivo: " + RomDetector.isVivo());
            if (RomDetector.isVivo() && allOemAppstoreList.contains("vivo")) {
                intent.setPackage("com.bbk.appstore");
                ret = true;
            } else if (RomDetector.isOppo() && allOemAppstoreList.contains("oppo")) {
                intent.setPackage("com.oppo.market");
                ret = true;
            } else if (RomDetector.isEmui() && (allOemAppstoreList.contains("huawei") || allOemAppstoreList.contains
                    ("华为"))) {
                // The condition before this accepts either of two names in onShelf for this store.
                intent.setPackage("com.huawei.appmarket");
                ret = true;
            }

            // Nothing is started unless one ROM-and-store pair matched above.
            if (ret) {
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Eligible when the Game has a package name, downloadMgrSource is not 1, and the device passes
     * isSupportModel.
     */
    private boolean canJumpOEMAS(Game game) {
        DebugLog.log(TAG, "devicemodel: " + UserAgentUtils.getDeviceModel());

        if (game == null || StringUtils2.isEmpty(game.appPackageName) || game.downloadMgrSource == 1) {
            return false;
        }

        return isSupportModel();
    }

    /**
     * Eligible only when the download URL ends in ".apk" after trimming, silentDownload and
     * downloadMgrSource are not 1, YYB_PKG is installed, and the device is supported.
     */
    private boolean canJumpYYB(Game game) {
        boolean ret = false;
        DebugLog.log(TAG, "devicemodel: " + UserAgentUtils.getDeviceModel());

        if (game == null || !game.appDownloadUrl.trim().endsWith(".apk") || game.silentDownload == 1 || game
                .downloadMgrSource == 1) {
            return ret;
        }

        if (!PackageUtils.isAppInstalled(mContext, YYB_PKG)) {
            DebugLog.log(TAG, "应用宝没有安装");
            return ret;
        }

        return isSupportModel();
    }

    /**
     * Reads the single-letter codes from adinter_fc and returns true when a code is present and
     * its paired ROM check matches. An empty list, or no matching pair, gives false. Example:
     * codes "V#x" are lowercased to [v, x], and on a device that passes only RomDetector.isMiui()
     * they match through "x".
     */
    private boolean isSupportModel() {
        boolean ret = false;

        List<String> mobileModelList = getSupportMobileModelList();

        if (mobileModelList == null || mobileModelList.size() == 0) {
            DebugLog.log(TAG, "机型列表为空");
            return ret;
        }
        DebugLog.log(TAG, "mobileModelList：" + mobileModelList);

        ret = true;

        try {
            if (mobileModelList.contains("v") && RomDetector.isVivo()) {
                DebugLog.log(TAG, "vivo mobile");
            } else if (mobileModelList.contains("o") && RomDetector.isOppo()) {
                DebugLog.log(TAG, "oppo mobile");
            } else if (mobileModelList.contains("h") && RomDetector.isEmui()) {
                DebugLog.log(TAG, "huawei mobile");
            } else if (mobileModelList.contains("x") && RomDetector.isMiui()) {
                DebugLog.log(TAG, "xiaomi mobile");
            } else {
                DebugLog.log(TAG, "isSupportModel failed");
                ret = false;
            }
        } catch (Exception e) {
            DebugLog.log(TAG, "e: " + e.getMessage());
            e.printStackTrace();
            DebugLog.log(TAG, "isSupportModel failed");
            ret = false;
        }

        return ret;
    }

    /**
     * Never returns null: a read or parse failure gives an empty list.
     */
    private List<String> getSupportMobileModelList() {
        List<String> list;

        try {
            String adinter_fc = SharedPreferencesFactory.get(mContext, "adinter_fc", "");
            DebugLog.log(TAG, "adinter_fc: " + adinter_fc);

            list = getStrList(adinter_fc);
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }

        return list;
    }

    /**
     * Splits on '#', lowercases each part and drops repeats, keeping first-seen order, so "A#b#a"
     * gives [a, b]. Null or empty input gives an empty list, and text without '#' gives one
     * element.
     */
    private List<String> getStrList(String content) {
        List<String> list = new ArrayList<>();

        try {
            if (StringUtils2.isEmpty(content)) {
                return list;
            }

            String[] contents;
            if (content.contains("#")) {
                contents = content.split("#");
            } else {
                contents = new String[]{content};
            }
            for (int i = 0; i < contents.length; i++) {
                if (!list.contains(contents[i].toLowerCase())) {
                    list.add(contents[i].toLowerCase());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Unescapes the raw string with getBizExtendParamsJsonData before Gson parses it. Empty input
     * or any exception returns null.
     */
    private Biz_extend_params getAppBizExtendParams(String biz_extend_params) {
        Biz_extend_params app_biz_extend_params = null;

        try {
            if (StringUtils2.isEmpty(biz_extend_params)) {
                return app_biz_extend_params;
            }

            String value = biz_extend_params;
            DebugLog.log(TAG, "value: " + value);

            String new_value = getBizExtendParamsJsonData(value);
            DebugLog.log(TAG, "new value: " + new_value);

            app_biz_extend_params = new Gson().fromJson(new_value, Biz_extend_params.class);
            DebugLog.log(TAG, "onShelf: " + app_biz_extend_params.getOn_shelf());
        } catch (Exception e) {
            e.printStackTrace();
            app_biz_extend_params = null;
        }

        return app_biz_extend_params;
    }

    /**
     * Rewrites the query-style statistics string as JSON and parses it. Empty input or a parse
     * failure returns null.
     */
    private Biz_statistics getAppBizStatistics(String biz_statistics) {
        Biz_statistics app_biz_statistics = null;

        try {
            if (StringUtils2.isEmpty(biz_statistics)) {
                return app_biz_statistics;
            }

            String new_value = getBizStatisticsJsonData(biz_statistics);

            app_biz_statistics = new Gson().fromJson(new_value, Biz_statistics.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return app_biz_statistics;
    }

    /**
     * Copies the extend params into a new Game. Numeric strings go through transferString2Int, so
     * blank or non-numeric values become 0. serverId and block both take the statistics block
     * value.
     */
    private Game getGameFromBiz_extend_params(Biz_extend_params app_biz_extend_params, Biz_statistics
            app_biz_statistics) {
        Game game = null;

        if (app_biz_extend_params == null) {
            return game;
        }

        game = new Game();

        game.qipu_id = app_biz_extend_params.getQipu_id();
        game.appName = app_biz_extend_params.getAppName();
        game.appDownloadUrl = app_biz_extend_params.getAppDownloadUrl();
        game.appImgaeUrl = app_biz_extend_params.getAppImgaeUrl();
        game.appPackageName = app_biz_extend_params.getAppPackageName();

        game.appVersionName = app_biz_extend_params.getAppVersionName();
        game.appVersionCode = transferString2Int(app_biz_extend_params.getAppVersionCode());
        game.appType = app_biz_extend_params.getAppType();
        game.md5 = app_biz_extend_params.getMd5();
        game.recomType = app_biz_extend_params.getRecomType();

        game.tunnelData = app_biz_extend_params.getTunnelData();

        game.exitShowInstall = transferString2Int(app_biz_extend_params.getInstallValue());
        game.silentDownload = transferString2Int(app_biz_extend_params.getSilentDownload());

        game.downloadMgrSource = transferString2Int(app_biz_extend_params.getDownloadMgrSource());
        game.adInternal = transferString2Int(app_biz_extend_params.getAd_internal());
        game.onShelf = app_biz_extend_params.getOn_shelf();

        if (app_biz_statistics != null) {
            game.serverId = app_biz_statistics.block;
            game.block = app_biz_statistics.block;
            game.rpage = app_biz_statistics.rpage;
            game.rseat = app_biz_statistics.rseat;
        }

        return game;
    }

    private int transferString2Int(String value) {
        return transferString2Int(value, 0);
    }

    /**
     * Examples: "12" gives 12 and "" gives defValue. "1.5" or "abc" throw NumberFormatException
     * inside, which is caught, so they also give defValue.
     */
    private int transferString2Int(String value, int defValue) {
        int values = defValue;

        try {
            if (!StringUtils2.isEmpty(value)) {
                values = Integer.valueOf(value).intValue();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return values;
    }

    /**
     * Turns an escaped JSON string back into parsable JSON, in this order. Every β becomes a
     * double quote. If the text holds a backslash followed by ?, every ? becomes a double quote.
     * If it holds two backslashes in a row, every backslash is removed. Because the quote
     * replacements run first, the quotes they add survive the backslash removal.
     */
    private String getBizExtendParamsJsonData(String params) {
        String jsonData = null;

        jsonData = params;
        if (TextUtils.isEmpty(jsonData)) {
            return jsonData;
        }

        if (jsonData.contains("β")) {
            jsonData = jsonData.replaceAll("β", "\\\"");
        }
        if (jsonData.contains("\\?")) {
            jsonData = jsonData.replaceAll("\\?", "\\\"");
        }
        if (jsonData.contains("\\\\")) {
            jsonData = jsonData.replaceAll("\\\\", "");
        }

        return jsonData;
    }

    /**
     * Converts a query-style string into a flat JSON object of strings. Each & becomes "," and
     * each = becomes ":", and the result is wrapped in {" and "}. Example: "rpage=a&block=b"
     * becomes {"rpage":"a","block":"b"}. A value that itself contains = or & is split as well.
     */
    private String getBizStatisticsJsonData(String params) {
        String jsonData = null;

        jsonData = params;
        if (TextUtils.isEmpty(jsonData)) {
            return jsonData;
        }

        if (jsonData.contains("&")) {
            jsonData = jsonData.replaceAll("&", "\\\",\\\"");
        }

        jsonData = "{\"" + jsonData;
        if (jsonData.contains("=")) {
            jsonData = jsonData.replaceAll("=", "\\\":\\\"");
        }
        jsonData += "\"}";

        return jsonData;
    }

}
