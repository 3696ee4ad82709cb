/*
 * Persists a device fingerprint and environment info in two places: preferences through Prefs, and
 * files under the app files directory. Loaded values are mirrored into static fields of
 * FingerPrintConfig. A fingerprint read from preferences or from the Base64-encoded JSON file
 * passes the same expiry check, and an expired value is rejected with BiException. Saving stores
 * the CredentialInfo app id, app key and token as fingerprint, expiry time and TTL. File readers
 * look first in the files directory and then in its "finger" subdirectory, while writers only
 * target that subdirectory.
 */
package com.velreren.fingerprint2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.velreren.app.log.Logger;
import com.velreren.app.prefs.Prefs;
import com.velreren.b.a.exception.BiException;
import com.velreren.b.a.fingerprint.FingerPrintConfig;
import com.velreren.b.a.fingerprint.FingerPrintUtils2;
import com.velreren.b.a.model.CredentialInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

public class FingerprintStore {
    private static final String TAG = FingerprintStore.class.getSimpleName();

    /**
     * May be null; each method checks it and returns null or does nothing before touching storage.
     */
    private Context context;

    public FingerprintStore(Context context) {
        this.context = context;
    }

    public String loadFingerprint() throws BiException {
        String fingerPrint = null;

        if (context == null) {
            return fingerPrint;
        }

        fingerPrint = Prefs.get(context, "DFP_DEV_FP", null);

        String expireTime = Prefs.get(context, "DFP_FP_EXP_TIME", null);
        String expireSeconds = Prefs.get(context, "DFP_TTL", null);
        String lastGetTimeStr = Prefs.get(context, "DFP_LAST_GET_TIME", "0");

        // A stored value that is not a number leaves fetchTime at 0. A missing key yields "0",
        // which parses to the same result.
        long fetchTime = 0;
        try {
            fetchTime = Long.parseLong(lastGetTimeStr);
        } catch (Exception e) {
            Logger.log(TAG, e);
        }
        // An empty or missing fingerprint returns null with no expiry check and no change to
        // FingerPrintConfig. A present but expired one throws before FingerPrintConfig is updated.
        if (!TextUtils.isEmpty(fingerPrint)) {
            if (isExpired(expireSeconds, expireTime, fetchTime)) {
                throw new BiException("FingerPrint is expired");
            }
            FingerPrintConfig.fingerPrint = fingerPrint;
            FingerPrintConfig.expireTime = expireTime;
            FingerPrintConfig.expireSeconds = expireSeconds;
            FingerPrintConfig.fetchTime = fetchTime;
        } else {
            fingerPrint = null;
        }
        return fingerPrint;
    }

    public void saveFingerprint(CredentialInfo credentialInfo, long fetchTime) {
        if (context == null || credentialInfo == null) {
            return;
        }
        // The app id is stored as the fingerprint, the app key as the expiry time and the token as
        // the TTL. writeFingerprintFile uses the same mapping, and loadFingerprint reads these
        // keys back.
        Prefs.put(context, "DFP_DEV_FP", credentialInfo.getAppId());
        Prefs.put(context, "DFP_FP_EXP_TIME", credentialInfo.getAppKey());
        Prefs.put(context, "DFP_TTL", credentialInfo.getToken());
        Prefs.put(context, "DFP_LAST_GET_TIME", String.valueOf(fetchTime));
        FingerPrintConfig.saveFingerPrint(context, credentialInfo.getAppId());
    }

    public String readFingerprintFile() throws BiException {
        String fingerprint = null;
        if (context == null) {
            return fingerprint;
        }
        FileReader rd = null;
        BufferedReader br = null;
        try {
            // A file directly in the files directory takes priority over the one in "finger",
            // which is where writeFingerprintFile puts it.
            File fingerFile = new File(context.getFilesDir(), "fingerprint");
            if (!fingerFile.exists()) {
                // Fall back to the "finger" subdirectory
                fingerFile = new File(context.getFilesDir() + File.separator + "finger", "fingerprint");
                if (!fingerFile.exists()) {
                    return fingerprint;
                }
            }
            rd = new FileReader(fingerFile);
            br = new BufferedReader(rd);
            // Only the first line is decoded. This matches the writer, whose unwrapped Base64
            // output is a single line.
            String result = br.readLine();
            fingerprint = parseFingerprint(new String(Base64.decode(result, Base64.NO_WRAP)));
        } catch (Exception e) {
            DebugLog.e(TAG, "Read FingerPrint from file exception e : ", e.getMessage());
        } finally {
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException ex) {
                    DebugLog.e(TAG, "Read fingerprint from file failed, IOException e : ", ex.getMessage());
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    DebugLog.log(TAG, ex.getMessage());
                }
            }
        }
        return fingerprint;
    }

    public void writeFingerprintFile(CredentialInfo credentialInfo, long fetchTime) {
        if (context == null || credentialInfo == null) {
            return;
        }

        String jsonString;
        try {
            // These key names must match the ones parseFingerprint reads, or a written file will
            // load as null.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dfp", credentialInfo.getAppId());
            jsonObject.put("exp_time", credentialInfo.getAppKey());
            jsonObject.put("ttl", credentialInfo.getToken());
            jsonObject.put("last_time", fetchTime);
            jsonString = jsonObject.toString();
        } catch (Exception e) {
            DebugLog.log(TAG, e.getMessage());
            // On a JSON failure the error is recorded against the app id and no file is written.
            FingerPrintUtils2.recordError(context, credentialInfo.getAppId(), 3, "convert date to Json exception" + e.getMessage());
            return;
        }
        String destDir = context.getFilesDir() + File.separator + "finger";
        // NO_WRAP keeps the encoded JSON on one line, which readFingerprintFile relies on when it
        // reads just the first line.
        FingerPrintUtils2.writeToFile(context, destDir, "fingerprint", Base64.encodeToString(jsonString.getBytes(), Base64.NO_WRAP), false, true, credentialInfo.getAppId());
    }

    public void saveDevEnvInfo(String devEnvInfo) {
        if (context == null || TextUtils.isEmpty(devEnvInfo)) {
            return;
        }
        // Empty input is ignored, so an existing stored value and the static fallback are not
        // replaced with nothing.
        FingerPrintConfig.fallback = devEnvInfo;
        Prefs.put(context, "DFP_DEV_ENV_INFO", devEnvInfo);
    }

    public String loadDevEnvInfo() {
        String devEnvInfo = null;
        if (context == null) {
            return devEnvInfo;
        }
        // A missing key yields an empty string rather than null, and that value is also copied
        // into FingerPrintConfig.fallback.
        devEnvInfo = Prefs.get(context, "DFP_DEV_ENV_INFO", "");
        FingerPrintConfig.fallback = devEnvInfo;
        return devEnvInfo;
    }

    public void writeDevEnvFile(String devEnvInfo) {
        if (context == null || TextUtils.isEmpty(devEnvInfo)) {
            return;
        }
        String destDir = context.getFilesDir() + File.separator + "finger";
        FingerPrintUtils2.writeToFile(context, destDir, "dev_env_data", devEnvInfo, false, false, null);
    }

    public String readDevEnvFile() {
        String devEnvInfo = null;
        if (context == null) {
            return devEnvInfo;
        }
        StringBuilder result = new StringBuilder();
        FileReader rd = null;
        BufferedReader br = null;
        try {
            File file = new File(context.getFilesDir(), "dev_env_data");
            if (!file.exists()) {
                // Fall back to the "finger" subdirectory
                file = new File(context.getFilesDir() + File.separator + "finger", "dev_env_data");
                if (!file.exists()) {
                    return devEnvInfo;
                }
            }
            rd = new FileReader(file);
            br = new BufferedReader(rd);
            String line = null;
            // Unlike the fingerprint file, every line is read and joined without separators.
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
            devEnvInfo = result.toString();
            // An empty file is treated the same as a missing one and returns null.
            if (TextUtils.isEmpty(devEnvInfo)) {
                return null;
            }
        } catch (Exception e) {
            DebugLog.log(TAG, e.getMessage());
        } finally {
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException e) {
                    DebugLog.log(TAG, e.getMessage());
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    DebugLog.log(TAG, e.getMessage());
                }
            }
        }
        return devEnvInfo;
    }

    /**
     * Returns null for empty input, for invalid JSON (logged) or for JSON without a dfp value.
     * Only a present, unexpired dfp updates FingerPrintConfig and is returned.
     */
    private String parseFingerprint(String jsonAsString) throws BiException {
        String fingerprint = null;
        if (!TextUtils.isEmpty(jsonAsString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonAsString);
                String dfp = jsonObject.optString("dfp");
                String expireTime = jsonObject.optString("exp_time");
                String expireSeconds = jsonObject.optString("ttl");
                // optString gives an empty string for a missing key and optLong gives 0, so absent
                // fields behave like the prefs defaults.
                long fetchTime = jsonObject.optLong("last_time");

                if (!TextUtils.isEmpty(dfp)) {
                    if (isExpired(expireSeconds, expireTime, fetchTime)) {
                        throw new BiException("FingerPrint is expired");
                    }
                    FingerPrintConfig.fingerPrint = dfp;
                    FingerPrintConfig.expireTime = expireTime;
                    FingerPrintConfig.expireSeconds = expireSeconds;
                    FingerPrintConfig.fetchTime = fetchTime;
                    fingerprint = dfp;
                }
            } catch (JSONException e) {
                DebugLog.log(TAG, e.getMessage());
            }
        }
        return fingerprint;
    }

    /**
     * Both the prefs and file paths route through here, so they agree on what counts as expired.
     */
    private boolean isExpired(String expireSeconds, String expireTime, long fetchTime) {
        return FingerPrintUtils2.isCacheExpired(expireSeconds, expireTime, fetchTime);
    }

    /**
     * Gives raw access to any preference key and returns null both for a missing key and for a
     * null context.
     */
    public String getPref(String key) {
        return (context != null) ? Prefs.get(context, key, null) : null;
    }

    /**
     * Writes are silently dropped when the context is null.
     */
    public void putPref(String key, String value) {
        if (context != null) {
            Prefs.put(context, key, value);
        }
    }
}
