/*
 * Sets up Tinker once per process, then decides whether to fetch patch info by comparing a server
 * timestamp with the one kept in a multi-process SharedPreferences file. Fetching runs on one
 * background thread. The JSON reply is reduced to its highest-numbered patch entry, classified
 * against the stored id and version, cached in memory by timestamp, and passed to a listener only
 * when it is new. mergeTinkerPatch gives a downloaded file to Tinker and records the timestamp, id
 * and version. reportPatchResult later reads the timestamp back from the patch file name to build
 * a JSON report. install must run first, because most paths read the static applicationLike and
 * config it sets.
 */
package com.velreren.qyhotfix.patch;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velreren.qyhotfix.PatchCallbacks;
import com.velreren.qyhotfix.QyHotfixConfig;
import com.velreren.qyhotfix.util.QYLogger;
import com.velreren.qyhotfix.model.PatchInfo2;
import com.velreren.qyhotfix.report.PatchReportClient;
import com.velreren.qyhotfix.utils.NetworkUtil;
import com.iqiyi.video.download.filedownload.verify.VerifyHelper;
import com.velreren.qyhotfix.utils.TinkerLogImpl;
import com.velreren.qyhotfix.tinker.PatchReporter;
import com.velreren.qyhotfix.tinker.PatchResultServiceEx;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatchManager {

    private static final String TAG = "Tinker.QYPatchManager";

    /**
     * All persisted state lives in this one preferences file, and every reader and writer here
     * opens it with MODE_MULTI_PROCESS.
     */
    private static final String SP_FILE_NAME = "qyhotfix";

    /**
     * Holds the server timestamp of the last finished check. getLastUpdate reads it with the
     * default "0".
     */
    private static final String SP_KEY_LAST_UPDATE = "lastupdate";

    /**
     * This key and SP_KEY_PCH_ID hold the version and id of the last recorded patch;
     * checkPatchInfo needs both to match before it labels a reply CODE_INVALID.
     */
    private static final String SP_KEY_PCH_VERSION = "pchv";

    private static final String SP_KEY_PCH_ID = "pchid";

    /**
     * Set only after TinkerInstaller.install returns, so an install that throws leaves it false
     * and a later call tries again.
     */
    private static boolean installed = false;

    @SuppressLint("StaticFieldLeak")
    private static QyHotfixConfig config;

    private static PatchReportClient reportClient = null;

    private static ApplicationLike applicationLike;

    /**
     * Patch info keyed by the timestamp of the check that fetched it. verifyPatchInfo writes it,
     * and saveUpdateRecord and reportPatchResult read it, always under lock from the patch thread
     * and the caller's thread. Null values are stored as well.
     */
    private static final Map<String, PatchInfo2> patchInfoMap = new HashMap<>();
    private static final Object lock = new Object();

    private static boolean isInstalled() {
        return installed;
    }

    /**
     * Throws NullPointerException if install has not set applicationLike yet.
     */
    private static Application getApplication2() {
        return applicationLike.getApplication();
    }

    private static ApplicationLike getApplicationLike() {
        return applicationLike;
    }

    /**
     * Only the first call takes effect. It stores the ApplicationLike and config that the rest of
     * the class reads, turns on Tinker's upgrade retry, and passes the reporters, listener, result
     * service and UpgradePatch to TinkerInstaller.
     */
    public static void install(ApplicationLike appLike, QyHotfixConfig hotfixConfig) {
        if (isInstalled()) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }

        applicationLike = appLike;
        config = hotfixConfig;

        UpgradePatchRetry.getInstance(getApplication2()).setRetryEnable(true);

        LoadReporter reporter = config.getLoadReporter();
        PatchReporter patchReporter = new PatchReporter(appLike.getApplication());
        DefaultPatchListener listener = new DefaultPatchListener(appLike.getApplication());

        UpgradePatch patch = new UpgradePatch();

        Class resultService = config.getResultService();
        if (resultService == null) {
            resultService = PatchResultServiceEx.class;
        }

        TinkerLogImpl logImpl = new TinkerLogImpl();
        if (config.isDebug()) {
            TinkerLogImpl.setLogLevel(0);
        } else {
            TinkerLogImpl.setLogLevel(4);
        }

        TinkerInstaller.setLogIml(logImpl);
        TinkerInstaller.install(appLike, reporter, patchReporter, listener, resultService, patch);
        installed = true;
    }

    /**
     * Starts a fetch only when checkTimestamp agrees. The listener is then called later on the
     * tinker_patch thread, and only for a CODE_VALID result, so callers must not expect it on
     * their own thread.
     */
    public static void upgradeIfNeeded(boolean isBackApp, String version, final PatchCallbacks.OnPatchListener listener) {
        if (checkTimestamp(isBackApp, version)) {
            requestAndVerifyPatch(version, listener);
        } else {
            QYLogger.log("Local patch is up to date!");
        }
    }

    private static boolean checkTimestamp(boolean isBackApp, String version) {
        QYLogger.log("\n------\n");
        QYLogger.log("Start to check patch timestamp %s!", TextUtils.isEmpty(version) ? "null" : version);
        boolean isUpgrade = shouldUpgrade(isBackApp, version);
        // getApplication2 is safe to call here, because a true result from shouldUpgrade already
        // proves applicationLike is non-null.
        if (isUpgrade) {
            QYLogger.log("Local cache timestamp value equal %s", getLastUpdate(getApplication2()));
        }
        QYLogger.log("Timestamps are %s, tinker patch %s need upgrade",
                isUpgrade ? "not equal"  : "equal",
                isUpgrade ? "" : "don't");
        return isUpgrade;
    }

    private static boolean shouldUpgrade(boolean isBackApp, String version) {
        // The null check comes first so getApplication2 cannot throw. An upgrade needs isBackApp
        // to be true and version to differ from the stored timestamp. For example, stored "0" with
        // version "1600" gives true, and a null version also gives true because "0".equals(null)
        // is false.
        return getApplicationLike() != null &&
                isBackApp &&
                !getLastUpdate(getApplication2()).equals(version);
    }

    private static String getLastUpdate(Context context) {
        // The default "0" means that on first run any other version string triggers a request.
        SharedPreferences preferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_MULTI_PROCESS);
        return preferences.getString(SP_KEY_LAST_UPDATE, "0");
    }

    /**
     * 在后台线程请求服务器补丁信息并校验.
     * @param listener 补丁信息校验通过时回调
     */
    private static void requestAndVerifyPatch(final String timestamp, final PatchCallbacks.OnPatchListener listener) {
        // Every request runs on the single tinker_patch thread, so overlapping calls queue one
        // after another.
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String jsonInfo = requestPatchInfo();
                // A null reply skips verification and caching entirely. An empty reply still goes
                // on, fails to parse and becomes CODE_ILLEGAL.
                if (jsonInfo != null) {
                    final PatchInfoResult patchinfoResult = verifyPatchInfo(timestamp, jsonInfo);
                    // CODE_NULL and CODE_INVALID stop here after verifyPatchInfo has already saved
                    // the timestamp. CODE_ILLEGAL saves nothing, so the next check asks the server
                    // again.
                    if (patchinfoResult.code == PatchInfoResult.CODE_VALID) {
                        listener.onPatchInfo(patchinfoResult.patchInfo);
                    }
                }
            }
        });
    }

    private static void cachePatchInfo(String timestamp, PatchInfo2 newPatchInfo) {
        synchronized (lock) {
            // A stored null looks the same as an absent key to getCachedPatchInfo; both lead
            // saveUpdateRecord to clear the saved id and version.
            patchInfoMap.put(timestamp, newPatchInfo);
        }
    }

    private static PatchInfo2 getCachedPatchInfo(String timestamp) {
        synchronized (lock) {
            return patchInfoMap.get(timestamp);
        }
    }

    /**
     * 从服务器请求
     * @return 补丁信息的 JSON 字符串
     */
    static String requestPatchInfo() {
        // config must already be set by install, or this line throws NullPointerException.
        String url = config.getPatchInfoUrl();
        QYLogger.log("\n------\n");
        QYLogger.log("Start to request tinker patch info. Url :\n%s\n", url);
        String jsonInfo = NetworkUtil.requestPatchInfo(url, config);
        // Logs an empty reply as failed but still returns it unchanged. Only null stops
        // requestAndVerifyPatch.
        QYLogger.log("Request patch info" + (!TextUtils.isEmpty(jsonInfo) ? "OK!" : "failed!"));
        return jsonInfo;
    }

    public static void mergeTinkerPatch(String timestamp, String patchPath) {
        QYLogger.log("\n------\n");
        QYLogger.log("Start to merge tinker patch!");
        try { // 解析合成
            // The timestamp is recorded only if this call returns without throwing. Any exception
            // skips saveUpdateRecord, so the stored timestamp stays old and the next check
            // requests again.
            TinkerInstaller.onReceiveUpgradePatch(getApplication2(), patchPath);
            saveUpdateRecord(timestamp);
        } catch (Exception e) {
            QYLogger.log("An unexpected error occur when start to merge tinker patch!");
        }
    }

    public static String getCurrentPatchVersion() {
        // Returns an empty string before install. After install it can still be empty, because
        // saveUpdateRecord stores "" when the cached info lacked an id or version.
        return getApplicationLike() != null ? getSavedPatchVersion(getApplicationLike().getApplication()) : "";
    }

    public static String getSavedPatchVersion(Context context) {
        return context
                .getSharedPreferences(SP_FILE_NAME, Context.MODE_MULTI_PROCESS)
                .getString(SP_KEY_PCH_VERSION, "");
    }

    public static void deleteAllPatches(Application application) {
        if (application != null) {
            // Removes Tinker's whole patch directory. A null application does nothing.
            File dir = SharePatchFileUtil.getPatchDirectory(application);
            SharePatchFileUtil.deleteDir(dir);
        }
    }

    public static void reportPatchResult(File patchFile, int resultCode, long duration, String msg) {
        String filename = patchFile.getName();
        // Only names shaped patch<timestamp>.zip, as downloadPatch builds them, are reported;
        // other files send nothing. The length test of more than 9, the 5-character prefix plus
        // the 4-character suffix, guarantees a non-empty timestamp.
        if (!TextUtils.isEmpty(filename) && filename.startsWith("patch") && filename.endsWith(".zip") && filename.length() > 9) {
            // For example, patch1600.zip has length 13, so substring(5, 9) gives "1600", the key
            // used by cachePatchInfo.
            String timestamp = filename.substring(5, filename.length() - 4);
            JSONObject jsonReporter = new JSONObject();
            try {
                PatchInfo2 patchInfo = getCachedPatchInfo(timestamp);
                // When the cache has no entry with both fields, this falls back to the saved id
                // and version, or to "unknown" and "-1" when those were never saved.
                patchInfo = getPatchInfoOrDefault(patchInfo);
                jsonReporter.put("processre", resultCode);
                jsonReporter.put("processtm", duration);
                try {
                    // UTF-8 support is required of every Java platform, so the empty-message
                    // fallback only satisfies the checked exception.
                    jsonReporter.put("errmsg", URLEncoder.encode(msg, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    jsonReporter.put("errmsg", "");
                }
                if (patchInfo != null) {
                    jsonReporter.put("patchid", patchInfo.getId());
                    jsonReporter.put("patchver", patchInfo.getVersion());
                }
            } catch (JSONException e1) {
                // A JSON error leaves jsonReporter partly filled, and that partial object is still
                // sent.
                e1.printStackTrace();
            }
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonReporter);
            if (reportClient != null) {
                // With a report client, the report goes to the URL from getReportUrl(true).
                // Otherwise it is posted directly to getReportUrl(false) along with the config's
                // report params.
                reportClient.report(config.getReportUrl(true), jsonArray.toString());
            } else {
                NetworkUtil.postReport(config.getReportUrl(false), jsonArray.toString(), config.getReportParams());
            }
        }
    }

    private static PatchInfo2 getPatchInfoOrDefault(PatchInfo2 patchInfo) {
        // Both id and version must be non-empty to use the cached info. A half-filled entry is
        // replaced as a whole, so the id and version never come from different patches.
        if (patchInfo == null || TextUtils.isEmpty(patchInfo.getId()) || TextUtils.isEmpty(patchInfo.getVersion())) {
            SharedPreferences sp = getApplication2().getSharedPreferences(SP_FILE_NAME, Context.MODE_MULTI_PROCESS);
            String lastUpdateVer = sp.getString(PatchManager.SP_KEY_PCH_VERSION, "-1");
            String defaultPchID = sp.getString(PatchManager.SP_KEY_PCH_ID, "unknown");
            return new PatchInfo2(defaultPchID, lastUpdateVer, "", "");
        }

        return patchInfo;
    }

    static void saveUpdateRecord(String timestamp) {
        // Runs after every check that ends without a download and after a merge that starts. The
        // timestamp is always written, so shouldUpgrade skips the server until it changes.
        SharedPreferences.Editor edit = getApplication2().getSharedPreferences(SP_FILE_NAME, Context.MODE_MULTI_PROCESS).edit();
        edit.putString(SP_KEY_LAST_UPDATE, String.valueOf(timestamp));
        PatchInfo2 patchInfo = getCachedPatchInfo(timestamp);
        // The id and version are stored only as a pair. A null cache entry, as after CODE_NULL,
        // clears both, so a later reply for a previous patch counts as new again.
        if (patchInfo != null && !TextUtils.isEmpty(patchInfo.getVersion()) && !TextUtils.isEmpty(patchInfo.getId())) {
            edit.putString(SP_KEY_PCH_VERSION, patchInfo.getVersion());
            edit.putString(SP_KEY_PCH_ID, patchInfo.getId());
        } else {
            edit.putString(SP_KEY_PCH_VERSION, "");
            edit.putString(SP_KEY_PCH_ID, "");
        }
        // apply writes to disk asynchronously, but later reads in this process already see the new
        // values.
        edit.apply();
    }

    /**
     * 校验补丁包信息.
     */
    public static PatchInfoResult verifyPatchInfo(String timestamp, String jsonPatch) {
        QYLogger.log("\n------\n");
        QYLogger.log("Start to verify patch info");

        PatchInfoResult result = checkPatchInfo(jsonPatch);

        // Only CODE_NULL and CODE_INVALID save the timestamp now, since nothing will be
        // downloaded. CODE_VALID only caches, leaving the save to mergeTinkerPatch. CODE_ILLEGAL
        // neither caches nor saves.
        switch (result.code) {
            case PatchInfoResult.CODE_ILLEGAL:
                QYLogger.log("String of patch info is illegal");
                break;
            case PatchInfoResult.CODE_NULL:
                // Caching must come before saveUpdateRecord, which reads this timestamp's cache
                // entry to choose the id and version it stores.
                cachePatchInfo(timestamp, null);
                saveUpdateRecord(timestamp);
                QYLogger.log("Patch info is null, no patch need to be downloaded!");
                break;
            case PatchInfoResult.CODE_INVALID:
                cachePatchInfo(timestamp, result.patchInfo);
                saveUpdateRecord(timestamp);
                QYLogger.log("Patch info is invalid, no patch need to be downloaded!");
                break;
            case PatchInfoResult.CODE_VALID:
                cachePatchInfo(timestamp, result.patchInfo);
                QYLogger.log("Patch info is verified OK!");
                break;
        }

        if (result.patchInfo != null) {
            QYLogger.log("\nPatch info result: " + result.patchInfo.toString());
        }
        return result;
    }

    private static PatchInfoResult checkPatchInfo(String data) {
        // Unparseable text becomes CODE_ILLEGAL without touching anything stored.
        JSONObject jsonCloud = parseJson(data);
        final PatchInfoResult result;

        if (jsonCloud == null) {
            result = new PatchInfoResult(PatchInfoResult.CODE_ILLEGAL, null);
        } else {
            PatchInfo2 newPatchInfo = parsePatchInfo(jsonCloud);

            // A null result also covers a missing or malformed patches array, or one with no
            // usable entry, so all of these clear installed patches on non-debuggable builds.
            if (newPatchInfo == null) {
                // 非 debuggable 的包才清除本地补丁
                if ((getApplication2().getApplicationInfo().flags & 2) == 0) {
                    TinkerApplicationHelper.cleanPatch(getApplicationLike());
                }
                result = new PatchInfoResult(PatchInfoResult.CODE_NULL, null);
            } else {
                // The saved id and version are those from the last saveUpdateRecord, and both
                // default to "".
                SharedPreferences sp = getApplication2().getSharedPreferences(SP_FILE_NAME, Context.MODE_MULTI_PROCESS);
                String lastUpdateVer = sp.getString(SP_KEY_PCH_VERSION, "");
                String lastUpdateID = sp.getString(SP_KEY_PCH_ID, "");
                // Both fields must match to count as already applied. For example, saved id p1
                // with version 3 and a reply of p1 with version 4 gives CODE_VALID.
                if(newPatchInfo.getId().equals(lastUpdateID) && newPatchInfo.getVersion().equals(lastUpdateVer)){
                    result = new PatchInfoResult(PatchInfoResult.CODE_INVALID, newPatchInfo);
                } else {
                    result = new PatchInfoResult(PatchInfoResult.CODE_VALID, newPatchInfo);
                }
            }
        }
        return result;
    }

    /**
     * 下载补丁文件, 校验签名后合成
     * @return 校验通过并已开始合成时为 true
     */
    private static boolean downloadPatch(PatchInfo2 newPatchInfo, String timestamp) {
        // Fails without a request when the URL or signature is empty, because errorCode keeps its
        // starting value of -1. Any negative code from downloadFile also counts as failure.
        boolean result = false;

        QYLogger.log("Patch info is verified OK!");
        String patchUrl = newPatchInfo.getDownloadUrl();
        String patchSig = newPatchInfo.getSig();
        int errorCode = -1;

        // Building the name from the timestamp is what lets reportPatchResult find the cached info
        // again.
        String patchFileName = String.format("patch%s.zip", timestamp);
        String patchPath = getApplication2().getFilesDir().getAbsolutePath();

        if (!TextUtils.isEmpty(patchUrl) && !TextUtils.isEmpty(patchSig)) {
            QYLogger.log("\n------\n");
            QYLogger.log("Start to download tinker patch file. \nPatch patch: %s", patchPath);
            errorCode = NetworkUtil.downloadFile(patchUrl, patchPath, patchFileName, 5);
        }

        if (errorCode < 0) {
            QYLogger.log("Download patch file failed! error code : %d", errorCode);
        } else {
            QYLogger.log("Download patch successfully!");
            String filePath = patchPath + File.separator + patchFileName;
            File patchFile = new File(filePath);

            // 校验
            if (!VerifyHelper.isDownloadFileModified(filePath, patchSig)) {
                QYLogger.log("Patch file is corrupted!");
                if (patchFile.exists()) {
                    patchFile.delete();
                }
            } else {
                QYLogger.log("\n------\n");
                QYLogger.log("Start to merge tinker patch! Patch path : %s", filePath);
                try { // 解析合成
                    TinkerInstaller.onReceiveUpgradePatch(getApplication2(), filePath);
                } catch (Exception e) {
                    QYLogger.log("A unexpected error occur when merge tinker patch!");
                }
                // true is returned even if the merge call threw. Unlike mergeTinkerPatch, no
                // update record is saved here.
                result = true;
            }
        }
        return result;
    }

    public static JSONObject parseJson(String data) {
        // Returns null instead of throwing for empty or malformed text, and checkPatchInfo maps
        // that null to CODE_ILLEGAL.
        JSONObject json = null;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            // do nothing
        }
        return json;
    }

    /**
     * Picks the entry with the highest integer version and keeps the first one on ties. For
     * example, versions "2", "5" and "3" select the "5" entry. A missing patches key, a non-object
     * entry or an entry without a version makes the whole result null through the outer catch.
     */
    public static PatchInfo2 parsePatchInfo(JSONObject remoteJson) {
        PatchInfo2 patchInfo2 = null;
        if (remoteJson != null) {
            try {
                JSONArray patches = remoteJson.getJSONArray("patches");
                if (patches != null) {
                    TinkerLog.d(TAG, "patches:" + patches.toString());
                    int max_patch_version = -1;
                    for (int i = 0; i < patches.length(); ++i) {
                        JSONObject patch = patches.getJSONObject(i);
                        String version = patch.getString("version");
                        // version_number starts at the current maximum, so when parseInt throws,
                        // the finally block leaves max_patch_version unchanged and the entry is
                        // skipped. For example, "abc" after "2" keeps the maximum at 2.
                        int version_number = max_patch_version;
                        try {
                            version_number = Integer.parseInt(version);
                            if (version_number > max_patch_version) {
                                String sig = patch.getString("sig");
                                String downloadUrl = patch.getString("download");
                                String pid = patch.getString("id");
                                patchInfo2 = new PatchInfo2(pid, version, sig, downloadUrl);
                                max_patch_version = version_number;
                            } else {
                                version_number = max_patch_version;
                            }
                        } catch (Exception ex) {
                            TinkerLog.e(TAG, "patch version invalid");
                        } finally {
                            max_patch_version = version_number;
                        }
                    }
                    TinkerLog.d(TAG, "Valid patch version: " + max_patch_version);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                patchInfo2 = null;
            }
        }
        return patchInfo2;
    }

    private static class ExecutorHolder {
        /**
         * As a nested holder, the single thread is created only when getExecutor is first called,
         * by Java's class initialization rules.
         */
        private static final Executor executor = Executors.newSingleThreadScheduledExecutor(new PatchThreadFactory());
        static Executor getExecutor() {
            return executor;
        }
    }

    private static class PatchThreadFactory implements ThreadFactory {
        @SuppressLint("NewThreadDirectly")
        @Override
        public Thread newThread(Runnable r) {
            // Every task thread gets this name, which makes patch work easy to spot in thread
            // dumps.
            return new Thread(r, "tinker_patch");
        }
    }

}
