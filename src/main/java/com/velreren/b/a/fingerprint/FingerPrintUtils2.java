package com.velreren.b.a.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.velreren.fingerprint.request.ResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.net.toolbox.HostSetting;

/**
 * Helpers of the device-fingerprint module: request signing, cache expiry, the backup server
 * addresses, files, and the error log that action 106 uploads.
 */
public class FingerPrintUtils2 {

    private static final String SP_NAME = "finger_print_utils";
    private static final String SIGN_KEY = "velreren-dfp-sign";
    private static final String IP_LIST_URL = "https://api.example/security/dfp/ips";
    private static final String ERROR_LOG_URL = "https://api.example/security/dfp/errlog";
    private static final int MAX_ERRORS = 20;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null, empty or the text "null".
     */
    public static boolean isNullString(String text) {
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }

    /**
     * Lower-case hex HMAC-SHA1 of the text, the signature the fingerprint server checks.
     */
    public static String hmacSha1(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SIGN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] digest = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Expired when the time to live (seconds) since the fetch has passed, or the expiry time
     * (milliseconds since 1970) is in the past; values that are no numbers count as expired.
     */
    public static boolean isCacheExpired(String expireSeconds, String expireTime, long fetchTime) {
        long now = System.currentTimeMillis();
        try {
            long ttl = Long.parseLong(expireSeconds);
            long expireAt = Long.parseLong(expireTime);
            return now > fetchTime + ttl * 1000L || now > expireAt;
        } catch (NumberFormatException | NullPointerException e) {
            return true;
        }
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    public static int getDnsIpCount(Context context) {
        return context == null ? 0 : prefs(context).getInt("dns_ip_count", 0);
    }

    public static void setDnsIpCount(Context context, int count) {
        prefs(context).edit().putInt("dns_ip_count", count).apply();
    }

    public static void saveDnsIpList(Context context, List<String> ips) {
        prefs(context).edit().putString("dns_ip_list", new JSONArray(ips).toString()).apply();
    }

    public static String getDnsIp(Context context, int index) {
        try {
            return new JSONArray(prefs(context).getString("dns_ip_list", "[]")).optString(index, null);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Fetches the backup addresses of the fingerprint server on a worker thread; the callback
     * gets the list, empty when the answer has none, or onError on a failure.
     */
    public static void fetchDnsIpList(final ResultCallback<List<String>> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> ips = new ArrayList<>();
                try {
                    JSONArray list = new JSONArray(http(IP_LIST_URL, null));
                    for (int i = 0; i < list.length(); i++) {
                        ips.add(list.getString(i));
                    }
                } catch (IOException | JSONException e) {
                    callback.onError(ips);
                    return;
                }
                callback.onSuccess(ips);
            }
        }, "DfpIpListThread").start();
    }

    private static String http(String address, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(HostSetting.map(address)).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Writes content to dir/name (appending or replacing). A failure goes to the error log when
     * recordFailure is set, with the fingerprint it concerns.
     */
    public static void writeToFile(Context context, String dir, String name, String content, boolean append,
                                   boolean recordFailure, String dfp) {
        File folder = new File(dir);
        try {
            if (!folder.exists() && !folder.mkdirs()) {
                throw new IOException("can't create " + dir);
            }
            try (FileWriter writer = new FileWriter(new File(folder, name), append)) {
                writer.write(content);
            }
        } catch (IOException e) {
            if (recordFailure) {
                recordError(context, dfp, 2, "write " + name + " failed: " + e.getMessage());
            }
        }
    }

    /**
     * Keeps an error of the fingerprint work (type 0 request, 2 file, 3 data, 5 collection) for
     * the next upload; the last 20 are kept.
     */
    public static synchronized void recordError(Context context, String dfp, int type, String message) {
        if (context == null) {
            return;
        }
        try {
            JSONArray errors = new JSONArray(prefs(context).getString("error_log", "[]"));
            errors.put(new JSONObject().put("dfp", dfp == null ? "" : dfp).put("type", type)
                    .put("msg", message).put("time", System.currentTimeMillis()));
            JSONArray kept = new JSONArray();
            for (int i = Math.max(0, errors.length() - MAX_ERRORS); i < errors.length(); i++) {
                kept.put(errors.get(i));
            }
            prefs(context).edit().putString("error_log", kept.toString()).apply();
        } catch (JSONException e) {
            prefs(context).edit().remove("error_log").apply();
        }
    }

    /**
     * Uploads the kept errors on a worker thread and clears them once the server took them.
     */
    public static void reportErrorLog(final Context context) {
        final String errors = prefs(context).getString("error_log", "[]");
        if ("[]".equals(errors)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    http(ERROR_LOG_URL, errors);
                    synchronized (FingerPrintUtils2.class) {
                        if (errors.equals(prefs(context).getString("error_log", "[]"))) {
                            prefs(context).edit().remove("error_log").apply();
                        }
                    }
                } catch (IOException e) {
                    // kept for the next upload
                }
            }
        }, "DfpErrorLogThread").start();
    }
}
