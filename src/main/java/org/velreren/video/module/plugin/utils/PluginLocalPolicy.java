/*
 * Static policy tables for plugins: a map from package name to minimum supported version, and a
 * set of packages that may be downloaded when not on wifi. registerMinSupportVersion fills the
 * map, and isSupportVersion checks a plugin version against the host version and that registered
 * minimum using VersionUtils.compareVersion. Both tables are static, so every caller shares them.
 */
package org.velreren.video.module.plugin.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.velreren.pluginlibrary.utils.PluginDebugLog;

/**
 * provider for some local policys of version record and download network.
 */
public class PluginLocalPolicy {

    private static final String TAG = "PluginLocalPolicy";

    private static Map<String, String> sMinSupportVersionVersions;
    private static Set<String> sAllowedDownloadNotUnderWifi;

    static {
        sMinSupportVersionVersions = new HashMap<>();
        sAllowedDownloadNotUnderWifi = new HashSet<>();

        // The not-on-wifi allowance starts with this single package.
        sAllowedDownloadNotUnderWifi.add("android.app.fw");
    }

    /**
     * Throws so that the class cannot be instantiated, even through reflection.
     */
    private PluginLocalPolicy() {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * register the minimum supported version of a plugin.
     */
    public static void registerMinSupportVersion(String packageName, String serverVersion) {
        // Empty names are dropped; a null version is still stored, and compareVersion treats an
        // empty second argument as lower, so any version passes that minimum.
        if (!TextUtils.isEmpty(packageName)) {
            sMinSupportVersionVersions.put(packageName, serverVersion);
        }
    }

    /**
     * plugin support or not in host side.
     */
    public static boolean isSupportVersion(String pkgName, String version, String hostVersion) {
        boolean versionSupport = true;
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(version)) {
            PluginDebugLog.log(TAG, "pkgName is null or version is null");
            versionSupport = false;
        } else {
            boolean hostSupport = true;
            // With no host version the host check passes; otherwise the version must be at least
            // the host's, e.g. "5.2.1" against "5.2" has an equal prefix and is longer, giving 1
            // and passing.
            if (!TextUtils.isEmpty(hostVersion)) {
                hostSupport = VersionUtils.compareVersion(version, hostVersion) >= 0;
            }
            // A registered minimum can only narrow the host result, since both checks are combined
            // with AND.
            if (sMinSupportVersionVersions.containsKey(pkgName)) {
                String serverVersion = sMinSupportVersionVersions.get(pkgName);
                versionSupport = hostSupport && VersionUtils.compareVersion(version,
                        serverVersion) >= 0;
            } else {
                PluginDebugLog.formatLog(TAG, "Plugin : %s, version : %s, is supported or not : %b",
                        pkgName, version, hostSupport);
                versionSupport = hostSupport;
            }
        }
        return versionSupport;
    }

    /**
     * whether the plugin may be downloaded when not under wifi.
     */
    public static boolean allowedDownloadNotUnderWifi(String pkgName) {
        // Exact string lookup; a null name is simply not found and returns false.
        return sAllowedDownloadNotUnderWifi.contains(pkgName);
    }
}
