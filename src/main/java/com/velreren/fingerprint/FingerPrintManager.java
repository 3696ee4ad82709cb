/*
 * Reads, generates and requests a device fingerprint (dfp) and a device-environment string (dim)
 * through layered lookups: a value from FingerPrintConfig first, then FingerprintStore, then a
 * backup file. When nothing is found, getDfpAsync starts a DfpRequester thread and getDimension
 * posts a warm-up job that generates and persists the environment string. In both cases the caller
 * gets "" for now, and later calls can find the stored value. getDeviceInfo combines dfp and dim
 * into a signed JSON object. All access goes through one lazily created singleton.
 */
package com.velreren.fingerprint;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.app.job.JobRunner;
import com.velreren.app.log.Logger;
import com.velreren.b.a.exception.BiException;
import com.velreren.b.a.fingerprint.ByteCodec;
import com.velreren.b.a.fingerprint.FingerPrintConfig;
import com.velreren.b.a.fingerprint.FingerPrintUtils2;
import com.velreren.fingerprint.request.DeviceInfoCollector;
import com.velreren.fingerprint.request.DfpRequester;
import com.velreren.fingerprint.request.ResultCallback;
import com.velreren.fingerprint2.FingerprintStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供设备指纹生成器的接入能力，并提供两种策略，同步和异步
 */
public class FingerPrintManager {
    /**
     * Private, so the only instance comes from InstanceHolder.
     */
    private FingerPrintManager() {
    }

    /**
     * 获取单例
     */
    public static FingerPrintManager getInstance() {
        // InstanceHolder loads on the first call, and JVM class initialization makes this lazy
        // creation thread-safe without locking.
        return InstanceHolder.instance;
    }

    /**
     * 获取设备指纹，有本地缓存就在本地缓存拿
     */
    public String getDfp(Context context) {
        // Unlike getSpDfp, this also tries the backup file, and nothing it finds is written back
        // to FingerPrintConfig.
        String fingerprint = FingerPrintConfig.getFingerPrint();
        if (FingerPrintUtils2.isNullString(fingerprint)) {

            // Both reads share this try, so a BiException from loadFingerprint also skips the
            // backup read.
            try {
                fingerprint = readLocalDfp(context);
                if (TextUtils.isEmpty(fingerprint)) { //读不到则尝试读取备用位置的指纹
                    fingerprint = readDfpFallback(context);
                }
            } catch (BiException e) {
                Logger.log("FingerPrintManager : ", e);
            }
            // Null becomes "", so callers always get a non-null string; getDfpAsync treats "" as
            // not cached.
            if (fingerprint == null) {
                fingerprint = "";
            }
        }
        return fingerprint;
    }

    private String readLocalDfp(Context context) throws BiException {
        FingerprintStore store = new FingerprintStore(context);
        return store.loadFingerprint();
    }

    /**
     * 从本地拿，但不会生成
     */
    public String getSpDfp(Context context) {
        // Same lookup as getDfp without the backup file; a BiException here yields "".
        String fingerprint = FingerPrintConfig.getFingerPrint();
        if (FingerPrintUtils2.isNullString(fingerprint)) {

            FingerprintStore store = new FingerprintStore(context);

            try {
                fingerprint = store.loadFingerprint();
                if (fingerprint == null) {
                    fingerprint = "";
                }
            } catch (BiException e) {
                fingerprint = "";
                Logger.log("FingerPrintManager : ", e);
            }
        }
        return fingerprint;
    }

    private String readDfpFallback(Context context) throws BiException {
        FingerprintStore store = new FingerprintStore(context);
        return store.readFingerprintFile();
    }

    /**
     * 先取本地指纹，拿到则直接通过 {@code callback} 传递。
     * 拿不到则在后台线程请求并返回空字符串，结果再通过{@code callback}回调
     */
    public String getDfpAsync(Context context, ResultCallback<String> callback) {
        // 保存 ApplicationContext
        if (FingerPrintContext.appContext == null) {
            // Only the first caller's application context is kept; later calls leave it unchanged.
            FingerPrintContext.appContext = context.getApplicationContext();
        }

        String fingerprint;
        try {
            // A non-empty local value is delivered synchronously on the calling thread; an empty
            // one starts a request thread that receives the same callback, and "" is returned at
            // once.
            fingerprint = getDfp(context);
            if (TextUtils.isEmpty(fingerprint)) {
                requestDfpAsync(context, callback);
                fingerprint = "";
            } else {
                if (callback != null) {
                    callback.onSuccess(fingerprint);
                }
            }
        } catch (Exception e) {
            // On an unexpected exception a request thread is still started with the callback, and
            // onError is also reported immediately.
            requestDfpAsync(context, callback);
            if (callback != null) {
                callback.onError("local dfp get exception : " + e.getMessage());
                Logger.log("FingerPrintManager : ", e);
            }
            fingerprint = "";
        }

        return fingerprint;
    }

    /**
     * 对外支持强刷
     */
    public String getDfpRefreshable(Context context, boolean forceFresh) {
        return generateDfp(context, forceFresh);
    }

    /**
     * Each miss creates and starts its own named thread, with no pooling or deduplication, so
     * concurrent misses run concurrent requests.
     */
    private class DfpRequestThread extends Thread {
        private Context context;
        private ResultCallback<String> callback;

        public DfpRequestThread(Context context, ResultCallback<String> callback) {
            super("RequestDFPThread");
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void run() {
            DfpRequester requester = new DfpRequester();
            requester.requestDfp(context, callback);
        }
    }

    // 在独立线程中执行请求
    private void requestDfpAsync(Context context, ResultCallback<String> callback) {
        new DfpRequestThread(context, callback).start();
    }

    /**
     * Collects device info and encodes its JSON with ByteCodec, converting with the platform
     * default charset both ways; with refresh false the result is persisted to the store and the
     * backup file that getDimension reads, while a forced refresh only returns it.
     */
    private static String generateDfp(Context context, boolean refresh) {
        DeviceInfoCollector infoCollector = new DeviceInfoCollector(context);
        infoCollector.collectInfo(refresh);
        String info = infoCollector.toJsonString(refresh);
        String jsonData = new String(ByteCodec.transform(info.getBytes(), 2));
        FingerprintStore store = new FingerprintStore(context);

        if (!refresh) {
            store.saveDevEnvInfo(jsonData);
            store.writeDevEnvFile(jsonData);
        }

        return jsonData;

    }

    /**
     * Keeps the application context rather than the caller's context for the queued job.
     */
    private static class DfpWarmupRunnable implements Runnable {
        Context appContext;

        private DfpWarmupRunnable(Context context) {
            appContext = context.getApplicationContext();
        }

        @Override
        public void run() {
            generateDfp(appContext, false);
        }
    }

    /**
     * Runs generateDfp(false) on JobRunner so that later getDimension calls can find a persisted
     * environment string.
     */
    private void warmUpCache(final Context context) {
        JobRunner.post(new DfpWarmupRunnable(context));
    }


    public String getDimension(Context context) {
        // Lookup order: FingerPrintConfig fallback, then stored env info, then the backup file,
        // which is read only when the store returns null, not "".
        String dimension = FingerPrintConfig.getFallback();
        if (FingerPrintUtils2.isNullString(dimension)) {

            FingerprintStore store = new FingerprintStore(context);
            dimension = store.loadDevEnvInfo();
            if (dimension == null) {
                //读不到则尝试读取备用文件
                dimension = store.readDevEnvFile();
            }
            // Null or "" posts another warm-up job on every such call until a value is stored, and
            // this call returns "".
            if (TextUtils.isEmpty(dimension)) {
                warmUpCache(context);
            }

            if (dimension == null) {
                dimension = "";
            }
        }

        return dimension;
    }

    public JSONObject getDeviceInfo(Context context) {
        // Cached in config only once dfp and dim are both non-empty, so later calls reuse it;
        // until then each call rebuilds it.
        JSONObject deviceInfoJsonObject = FingerPrintConfig.fingerPrintJson;
        if(deviceInfoJsonObject == null) {
            deviceInfoJsonObject = new JSONObject();
            try {
                String fingerprint = getDfp(context);
                String dim = getDimension(context);
                // Example: the signed text is dfp + dim + "ANDROID6.0"; an empty dfp or dim simply
                // drops out of the concatenation.
                String sig = FingerPrintUtils2.hmacSha1(fingerprint + dim + FingerPrintManager.PLAT_VERSION);
                deviceInfoJsonObject.put("dfp", fingerprint);
                deviceInfoJsonObject.put("dim", dim);
                deviceInfoJsonObject.put("ver", FingerPrintManager.VER);
                deviceInfoJsonObject.put("plat", FingerPrintManager.PLAT_TYPE);
                deviceInfoJsonObject.put("sig", sig);

                if (!TextUtils.isEmpty(fingerprint) && !TextUtils.isEmpty(dim)) {
                    FingerPrintConfig.fingerPrintJson = deviceInfoJsonObject;
                }
            } catch (JSONException e) {
                // The partly filled object is still returned, but it is not cached.
                Logger.log("FingerPrintManager : ", e);
            }

        }

        return deviceInfoJsonObject;
    }

    private static class InstanceHolder {
        static FingerPrintManager instance = new FingerPrintManager();
    }

    /**
     * VER and PLAT_TYPE are compile-time constants, so PLAT_VERSION folds to "ANDROID6.0" and can
     * be used above even though it is declared last.
     */
    static final String VER = "6.0";
    static final String PLAT_TYPE = "ANDROID";
    static final String PLAT_VERSION = PLAT_TYPE + VER;
}
