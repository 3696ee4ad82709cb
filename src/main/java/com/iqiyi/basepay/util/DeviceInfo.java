/*
 * Reads the OS version, device identifiers and the network operator name. Telephony calls run only
 * after READ_PHONE_STATE is checked, and a missing permission, a missing service or an exception
 * gives "" or "unknown" instead of an error.
 */
package com.iqiyi.basepay.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.iqiyi.basepay.log.PayLog;

public class DeviceInfo {
    private static final String[] PHONE_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getImei(Context context) {
        if (context == null) {
            return "";
        }
        // Returns "" for a null context, a denied permission, a missing TelephonyManager, a logged
        // exception or a null device id; the permission is checked against the application
        // context.
        String imei = "";
        boolean hasImeiPermission = ActivityCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        if (hasImeiPermission) {
            try {
                TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = mTelephonyMgr != null ? mTelephonyMgr.getDeviceId() : "";
            } catch (Exception e) {
                PayLog.logError("PayDeviceInfoUtil", "getIMEI through system api exception ", e.getMessage());
                imei = "";
            }
        }
        return (imei == null) ? "" : imei;
    }

    public static String getAndroidId(Activity activity) {
        if (activity != null) {
            // Only a null activity becomes ""; otherwise the result comes directly from
            // Settings.System.getString.
            return Settings.System.getString(activity.getContentResolver(), Settings.System.ANDROID_ID);
        }
        return "";
    }

    /**
     * @param activity
     * @return the Operator
     */
    public static String getOperatorName(Activity activity) {
        // Returns "unknown" when the permission is denied, no TelephonyManager exists, the name is
        // empty or "null", or any exception is caught and logged.
        String operator;
        try {
            int per = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
            if (per != PackageManager.PERMISSION_GRANTED) {
                return "unknown";
            }
            TelephonyManager telManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager == null) {
                return "unknown";
            }
            operator = telManager.getNetworkOperatorName();
            if (CommonUtil.isEmpty(operator)) {
                operator = "unknown";
            }
        } catch (Exception e) {
            PayLog.log("PayDeviceInfoUtil", e.getMessage());
            operator = "unknown";
        }
        return operator;
    }
}
