/*
 * Builds the device and app parameters each passport request carries, reading them fresh from
 * Passport.getter() on every call. They are merged into a POST parameter map, appended to a URL
 * query, or appended to a form-encoded body. H5 variants differ only in the agenttype value they
 * use.
 */
package com.iqiyi.passportsdk.http;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.IContext;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * The device and app parameters every passport request carries, read from the host's IContext.
 */
public class CommonParams {

    /**
     * The same device id goes under two keys. TreeMap orders keys by char value, so uppercase
     * sorts first: QC005, agenttype, app_lm, app_version, device_id, dfp, lang, ptid, qyidv2.
     */
    private static Map<String, String> common(boolean forH5) {
        IContext getter = Passport.getter();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("agenttype", forH5 ? getter.getAgentTypeForH5() : getter.getAgentType());
        params.put("ptid", getter.getPtid());
        params.put("device_id", getter.getDeviceId());
        params.put("QC005", getter.getDeviceId());
        params.put("qyidv2", getter.getQyidv2());
        params.put("dfp", getter.getDfp());
        params.put("lang", getter.getLang());
        params.put("app_lm", getter.getApp_lm());
        params.put("app_version", PsdkUtils.getVersionName(Passport.getApplicationContext()));
        return params;
    }

    /**
     * Adds the common parameters a POST body does not set itself.
     */
    public static void appendForPost(TreeMap<String, String> params) {
        for (Map.Entry<String, String> item : common(false).entrySet()) {
            // Only keys the caller has not set are added; each value passes through
            // PsdkUtils.toStr with an empty-string default.
            if (!params.containsKey(item.getKey())) {
                params.put(item.getKey(), PsdkUtils.toStr(item.getValue(), ""));
            }
        }
    }

    public static String appendForH5(String url) {
        return appendTo(url, common(true));
    }

    public static String appendForGetH5(String url) {
        // Produces the same result as appendForH5.
        return appendTo(url, common(true));
    }

    public static String appendForPostDataH5(String postData) {
        StringBuilder builder = new StringBuilder(postData == null ? "" : postData);
        for (Map.Entry<String, String> item : common(true).entrySet()) {
            // Puts '&' only between pairs. A null or empty postData starts with "QC005=…", while
            // "a=1" becomes "a=1&QC005=…&agenttype=…".
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(item.getKey()).append('=').append(PsdkUtils.encoding(item.getValue()));
        }
        return builder.toString();
    }

    public static String appendAppVersion(String url) {
        return appendTo(url, java.util.Collections.singletonMap("app_version",
                PsdkUtils.getVersionName(Passport.getApplicationContext())));
    }

    /**
     * A null url stays null. "/page" becomes "/page?k=v&…" and "/page?x=1" becomes
     * "/page?x=1&k=v…". Values are encoded with PsdkUtils.encoding, but keys are not.
     */
    private static String appendTo(String url, Map<String, String> params) {
        if (url == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> item : params.entrySet()) {
            builder.append(separator).append(item.getKey()).append('=').append(PsdkUtils.encoding(item.getValue()));
            separator = '&';
        }
        return builder.toString();
    }
}
