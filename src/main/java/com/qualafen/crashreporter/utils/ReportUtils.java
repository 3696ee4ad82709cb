/*
 * Builds the address a crash report is uploaded to, and URL-encodes text. buildStatisticsUrl
 * starts from reportUrl, appends the report's statistics and device facts, then the reporter
 * configuration's values when there is one, and hands the finished string to HostSetting.map.
 */
package com.qualafen.crashreporter.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.qualafen.crashreporter.ReporterInfo;
import com.qualafen.crashreporter.bean.NativeCrashStatistics;
import com.qualafen.crashreporter.config.ReporterConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.velreren.net.toolbox.HostSetting;

public final class ReportUtils {
    /**
     * Where crash reports are posted; its host goes where the hosts setting (net.hosts) points it,
     * as every named server does.
     */
    public static String reportUrl = "https://crash.example/crash";

    /**
     * All members are static, so the private constructor keeps the class from being instantiated.
     */
    private ReportUtils() {
    }

    /**
     * The upload address: {@link #reportUrl} with the statistics, the client version and the
     * configured app and device ids as query parameters.
     */
    public static String buildStatisticsUrl(Context context, NativeCrashStatistics statistics, String crpi) {
        // Read once per call. A null configuration does not fail the call; it only leaves out the
        // five configuration parameters further down.
        ReporterConfig config = ReporterInfo.getInstance().getConfig();
        // Parameters go into the query in append order, starting with ?pf=. Uri.Builder encodes
        // each key and value, so a Build.MODEL of "Pixel 7" is sent as ua=Pixel%207. A null crpi
        // is sent as an empty crpi=, so that key is always present.
        Uri.Builder builder = Uri.parse(reportUrl).buildUpon()
                .appendQueryParameter("pf", statistics.pf)
                .appendQueryParameter("p", statistics.p)
                .appendQueryParameter("crpo", statistics.crpo)
                .appendQueryParameter("crtype", statistics.crtype)
                .appendQueryParameter("crplg", statistics.crplg)
                .appendQueryParameter("crplgp", statistics.crplgp)
                .appendQueryParameter("crplgv", statistics.crplgv)
                .appendQueryParameter("pchv", statistics.pchv)
                .appendQueryParameter("crpi", crpi == null ? "" : crpi)
                .appendQueryParameter("os", Build.VERSION.RELEASE)
                .appendQueryParameter("ua", Build.MODEL)
                .appendQueryParameter("pkg", context.getPackageName());
        if (config != null) {
            builder.appendQueryParameter("pu", config.getPlatform())
                    .appendQueryParameter("key", config.getAppKey())
                    .appendQueryParameter("appid", config.getAppId())
                    .appendQueryParameter("qyid", config.getQiyiId())
                    .appendQueryParameter("channel", config.getChannelName());
        }
        return HostSetting.map(builder.build().toString());
    }

    public static String encodeMessage(String message) {
        try {
            // URLEncoder uses form encoding, so "a b" becomes "a+b", where Uri.Builder above
            // writes %20.
            return URLEncoder.encode(message, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch, which returns the message
            // unencoded, is not expected to run.
            return message;
        }
    }
}
