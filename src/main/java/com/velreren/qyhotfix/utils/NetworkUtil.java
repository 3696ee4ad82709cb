/*
 * Makes the hot fix's blocking HTTP calls: it fetches the patch info text, downloads a patch file
 * with retries, and posts a merge report. Each call opens its connection through open, which
 * passes the URL through HostSetting.map and sets the timeouts. readAll drains a response body
 * into memory. Failures are logged through QYLogger and come back as null, -1 or false instead of
 * exceptions.
 */
package com.velreren.qyhotfix.utils;

import com.velreren.qyhotfix.QyHotfixConfig;
import com.velreren.qyhotfix.util.QYLogger;

import org.velreren.net.toolbox.HostSetting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The hot fix's calls to the patch server (named servers go where the host setting points them).
 */
public final class NetworkUtil {
    /**
     * Milliseconds, used as both the connect and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    private NetworkUtil() {
    }

    /** @return the answer of the patch info request, or null on failure */
    public static String requestPatchInfo(String url, QyHotfixConfig config) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            // Any status other than 200, redirects included, counts as failure and gives null,
            // like an I/O error.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            QYLogger.log("request patch info failed: %s", e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Downloads url into dir/fileName, trying up to retryTimes times.
     *
     * @return the number of bytes written, or -1 when every try failed
     */
    public static int downloadFile(String url, String dir, String fileName, int retryTimes) {
        File target = new File(dir, fileName);
        // Math.max makes a retry count of zero or less still try once; with retryTimes 3 there are
        // at most three tries, and a non-200 answer moves straight on to the next try.
        for (int i = 0; i < Math.max(1, retryTimes); i++) {
            HttpURLConnection conn = null;
            try {
                conn = open(url);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    continue;
                }
                byte[] data;
                try (InputStream in = conn.getInputStream()) {
                    // The whole body is read into memory before the file is opened, so a broken
                    // download never truncates an existing target.
                    data = readAll(in);
                }
                try (OutputStream out = new FileOutputStream(target)) {
                    out.write(data);
                }
                // An empty body still counts as success and returns 0, which is different from the
                // -1 for failure.
                return data.length;
            } catch (IOException e) {
                QYLogger.log("download try %d failed: %s", i + 1, e.getMessage());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return -1;
    }

    /** posts the result report (form field "msg") with the config's parameters in the query */
    public static boolean postReport(String url, String json, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder full = new StringBuilder(url);
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Puts '?' before the first parameter only when the URL has no query yet; with
                // getReportUrl's query-free address, channel=a then biz_id=b gives
                // /report?channel=a&biz_id=b.
                full.append(full.indexOf("?") < 0 ? '?' : '&').append(param.getKey()).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
            conn = open(full.toString());
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                // The report JSON goes as one form field, msg, URL-encoded to match the form
                // content type set above.
                out.write(("msg=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            // Only status 200 counts as delivered.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            QYLogger.log("post report failed: %s", e.getMessage());
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        // The URL is rewritten by HostSetting.map before it is opened; the cast assumes the result
        // uses an HTTP scheme.
        HttpURLConnection conn = (HttpURLConnection) new URL(HostSetting.map(url)).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
