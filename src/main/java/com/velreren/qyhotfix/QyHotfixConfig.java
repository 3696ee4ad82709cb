/*
 * Holds the patch server's address and the app's identifying parameters, built once through the
 * nested Builder. getPatchInfoUrl appends every parameter to the configured address as a query.
 * getReportUrl and getReportParams give the report address and the same parameters for
 * NetworkUtil.postReport to attach.
 */
package com.velreren.qyhotfix;

import android.net.Uri;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.velreren.qyhotfix.tinker.PatchLoadReporter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Who the app is to the patch server, and where that server is.
 */
public class QyHotfixConfig {
    private final ApplicationLike applicationLike;
    /**
     * A LinkedHashMap keeps the parameters in the order the builder first set them, so the query
     * lists them in that order; setting a key again replaces its value but keeps its place.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private String requestUrl = "";
    private boolean debug;

    private QyHotfixConfig(ApplicationLike applicationLike) {
        this.applicationLike = applicationLike;
    }

    public LoadReporter getLoadReporter() {
        // Builds a new reporter on each call, bound to the Application behind the ApplicationLike.
        return new PatchLoadReporter(applicationLike.getApplication());
    }

    /** the service that gets merge results; null for the default one */
    public Class getResultService() {
        return null;
    }

    public boolean isDebug() {
        return debug;
    }

    /** the patch info request: the configured address with the app's parameters */
    public String getPatchInfoUrl() {
        // buildUpon keeps any query already in requestUrl, and the parameters are added after it;
        // appendQueryParameter encodes each key and value.
        Uri.Builder builder = Uri.parse(requestUrl).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    /**
     * Where merge results go: the "report" address beside the patch info one.
     *
     * @param client whether the report goes through the app's report client (same address)
     */
    public String getReportUrl(boolean client) {
        Uri uri = Uri.parse(requestUrl);
        // Scheme and host stay as configured, the path becomes exactly /report and the whole query
        // is dropped, since the parameters are sent separately.
        return uri.buildUpon().encodedPath("/report").clearQuery().build().toString();
    }

    public Map<String, String> getReportParams() {
        // Returns the live map the builder filled, not a copy, so changes made through it show up
        // in later URLs.
        return params;
    }

    public static class Builder {
        private final QyHotfixConfig config;

        public Builder(ApplicationLike applicationLike) {
            config = new QyHotfixConfig(applicationLike);
        }

        private Builder param(String key, String value) {
            // A null value is stored as "", so the key still appears in the query with an empty
            // value.
            config.params.put(key, value == null ? "" : value);
            return this;
        }

        public Builder channel(String channel) {
            return param("channel", channel);
        }

        public Builder bizId(String bizId) {
            return param("biz_id", bizId);
        }

        public Builder qiyiId(String qiyiId) {
            return param("qyid", qiyiId);
        }

        public Builder qiyiIdV2(String qiyiIdV2) {
            return param("qyidv2", qiyiIdV2);
        }

        public Builder appVersion(String appVersion) {
            return param("app_v", appVersion);
        }

        public Builder buildNumber(String buildNumber) {
            return param("build", buildNumber);
        }

        public Builder platform(String platform) {
            return param("platform", platform);
        }

        public Builder appType(String appType) {
            return param("app_t", appType);
        }

        public Builder productCode(String productCode) {
            return param("product", productCode);
        }

        public Builder debug(Boolean debug) {
            // Only Boolean.TRUE turns debug on; null and FALSE both leave it off.
            config.debug = Boolean.TRUE.equals(debug);
            return this;
        }

        public Builder requestUrl(String url) {
            config.requestUrl = url == null ? "" : url;
            return this;
        }

        public QyHotfixConfig build() {
            // Hands back the builder's single instance, so setters called after build still change
            // this config.
            return config;
        }
    }
}
