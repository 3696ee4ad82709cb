/*
 * Gathers app and device attributes into a string map under short fixed keys and can turn that map
 * into JSON. collectInfo fills the shared infoMap from package data, the system build fingerprint,
 * a persisted per-install UUID, DeviceInfo identifiers and properties supplied by Protect, then
 * returns that same map object. toJsonString reads the map as the latest collectInfo calls left
 * it, so calling it before any collect yields "{}".
 */
package com.velreren.fingerprint.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.velreren.Protect;
import com.velreren.fingerprint2.FingerprintStore;
import com.velreren.app.device.DeviceInfo;
import com.velreren.app.log.Logger;
import com.velreren.b.a.fingerprint.FingerPrintUtils2;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCollector {

    private Context context;
    /**
     * Kept across calls and handed out directly by collectInfo. Each collect overwrites its keys,
     * but an entry added once stays in the map.
     */
    private Map<String, String> infoMap = new HashMap<String, String>();

    public DeviceInfoCollector(Context context) {
        this.context = context;
    }

    /**
     * useSdk decides which Protect source fills "ab" and whether "wb" is added. After a call with
     * useSdk true, a later call with false still leaves that "wb" entry in the map.
     */
    public Map collectInfo(boolean useSdk) {
        infoMap.put("qf", getSdkVersion());
        infoMap.put("fu", getPackageName());
        infoMap.put("go", getEnvironment());
        infoMap.put("aa", String.valueOf(getVersionCode(context)));
        infoMap.put("bb", getBuildFingerprint());
        infoMap.put("kl", getOrCreateMsgId());
        infoMap.put("bg", getSecureInfo());
        infoMap.put("ol", getSecondaryIdentifier());
        infoMap.put("ak", getDeviceIdentifier());
        if(useSdk){
            infoMap.put("wb", getSdkFlag());
            infoMap.put("ab", getCoreProps(context));
        }else{
            infoMap.put("ab", getCoreProps());
        }

        return getInfoMap();
    }

    /**
     * Degraded core props fetched from Protect
     */
    private String getCoreProps(Context context){
        String coreProps;

        try {
            // Any Throwable, including Errors, is caught and its message (possibly null) becomes
            // the value, so a failure still produces an "ab" entry.
            coreProps = Protect.degradeCoreProps(context);
        } catch (Throwable e) {
            coreProps = e.getMessage();
        }

        return coreProps;
    }

    private String getSdkFlag() {
        return "1";
    }

    private String getDeviceIdentifier() {
        return DeviceInfo.getAuthCookie();
    }

    private String getSecondaryIdentifier() {
        return DeviceInfo.getUserId();
    }

    private int getVersionCode(Context context) {
        // Stays -1 when context is null, the package lookup throws, or versionName is null; e.g. a
        // failed lookup puts "-1" under "aa".
        int versionCode = -1;
        if (context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
                if (pi.versionName != null) {
                    versionCode = pi.versionCode;
                }
            } catch (Exception e) {
                Logger.log("DataCollector---->", e);
            }
        }
        return versionCode;
    }

    /**
     * Core props, got from Protect
     */
    private String getCoreProps() {
        String coreProps;
        try {
            coreProps = Protect.a(context);
            Logger.log("DataCollector---->", "coreProps is : ", coreProps);
        } catch (Throwable e) {
            // Unlike the Context overload, this one logs both the value it got and the failure.
            coreProps = e.getMessage();
            Logger.log("DataCollector---->", "get coreProps exception : ", e);
        }

        return coreProps;
    }

    /**
     * Fingerprint built from android system
     */
    private String getBuildFingerprint() {
        String fingerprint;
        try {
            // The catch only matters if reading this static field throws; the exception message
            // then becomes the value.
            fingerprint = Build.FINGERPRINT;
        } catch (Exception e) {
            Logger.log("DataCollector---->", e);
            fingerprint = e.getMessage();
        }
        return fingerprint;
    }

    private String getPackageName() {
        // Gives "" instead of throwing when the collector was built with a null context.
        return context == null ? "" : context.getPackageName();
    }

    private String getEnvironment() {
        return FingerPrintUtils2.getAppVersion(context);
    }

    private String getSdkVersion() {
        return "6.0";
    }

    public String toJsonString(boolean isSdk) {
        if (infoMap != null) {
            JSONObject jsonObject = new JSONObject();
            // Each entry is copied except "wb", which is written only when isSdk is true.
            for (Map.Entry<String, String> entry : infoMap.entrySet()) {
                try {
                    if ("wb".equals(entry.getKey())) {
                        if(isSdk)
                            jsonObject.put(entry.getKey(), entry.getValue());
                    } else {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                } catch (JSONException e) {
                    // One JSONException drops the whole payload: the error is recorded and "" is
                    // returned rather than a partial object.
                    FingerPrintUtils2.recordError(context, null, 5, "collect devInfo exception: " + e.getMessage());
                    return "";
                }
            }
            return jsonObject.toString();
        }
        return "";
    }

    /**
     * if Local msgid is not existed, create, store and return a new one.
     */
    private String getOrCreateMsgId() {
        FingerprintStore store = new FingerprintStore(context);
        String msgId = store.getPref("DFP_DEV__MSG_ID");
        // The UUID is created only when the stored value reads back null, then persisted under the
        // fixed key, so later calls on the same install return the same id.
        if (msgId == null) {
            msgId = UUID.randomUUID().toString();
            store.putPref("DFP_DEV__MSG_ID", msgId);
        }
        return msgId;
    }

    private Map getInfoMap() {
        return infoMap;
    }

    private String getSecureInfo() {
        // Starts as "" so an exception from DeviceInfo leaves an empty "bg" value rather than
        // null.
        String secureInfo = "";
        try {
            secureInfo = DeviceInfo.getSecureId(context);
        }catch(Exception e){
            Logger.log("DataCollector---->", e);
        }
        return secureInfo;
    }

}
