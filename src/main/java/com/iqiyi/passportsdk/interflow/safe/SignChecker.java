package com.iqiyi.passportsdk.interflow.safe;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.iqiyi.passportsdk.interflow.core.CallerInfo;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The apps allowed to ask this app for a sign-in, by package and the MD5 digest of their
 * signing certificate.
 */
public class SignChecker {

    private static final Map<String, CallerInfo> sAuthorizedCallers = new HashMap<>();
    private static boolean sSkipCheckSign;

    public static synchronized void setSkipCheckSign(boolean skip) {
        sSkipCheckSign = skip;
    }

    /**
     * Items {"package", "sign", "icon"}; items without package and sign are skipped.
     */
    public static synchronized void setAuthorizedCallers(JSONArray callers) {
        for (int i = 0; i < callers.length(); i++) {
            JSONObject item = callers.optJSONObject(i);
            if (item != null && item.optString("package").length() > 0 && item.optString("sign").length() > 0) {
                CallerInfo caller = new CallerInfo();
                caller.packageName = item.optString("package");
                caller.sign = item.optString("sign");
                caller.icon = item.optString("icon");
                sAuthorizedCallers.put(caller.packageName, caller);
            }
        }
    }

    public static synchronized void addAuthorizedCaller(String packageName, String sign) {
        CallerInfo caller = new CallerInfo();
        caller.packageName = packageName;
        caller.sign = sign;
        sAuthorizedCallers.put(packageName, caller);
    }

    public static synchronized CallerInfo getCallerInfo(String packageName) {
        return sAuthorizedCallers.get(packageName);
    }

    /**
     * True when the installed app is on the list with the signature it has, or checks are off.
     */
    public static boolean checkCallerPackageSign(Context context, String packageName) {
        if (sSkipCheckSign) {
            return true;
        }
        CallerInfo caller = getCallerInfo(packageName);
        String sign = getPackageSign(context, packageName);
        return caller != null && sign != null && sign.equalsIgnoreCase(caller.sign);
    }

    /**
     * Lower-case hex MD5 of the app's first signing certificate; null for an app not installed.
     */
    @SuppressWarnings("deprecation")
    public static String getPackageSign(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
