/*
 * Reads device identity and carrier details from system services and settings. It checks
 * READ_PHONE_STATE before touching TelephonyManager. The telephony readers fall back to "" or
 * "unknown" when permission, service or context is missing or a call throws.
 */
package com.velreren.financesdk.forpay.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velreren.financesdk.forpay.log.ErrorLogger;

public class PayDeviceInfoUtil {

    private static final String[] PHONE_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE};

    /** The Android release the phone runs. */
    public static String getOsVersion(Context context) {
        // The context argument is not used.
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * get imei number, system api;
     */
    public static String getImei(Context context) {
        String imei = "";
        if (context != null) {
            String deviceId;
            // The permission is checked against the application context. Without it
            // TelephonyManager is never queried and the result is "".
            boolean result = ActivityCompat.checkSelfPermission(context.getApplicationContext(),
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            if (result) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        deviceId = tm.getDeviceId();
                    } else {
                        deviceId = "";
                    }
                } catch (Exception e) {
                    ErrorLogger.error("PayDeviceInfoUtil", "getIMEI through system api exception ", e.getMessage());
                    deviceId = "";
                }
            } else {
                deviceId = "";
            }
            // getDeviceId can return null, which is turned into "".
            imei = deviceId == null ? "" : deviceId;
        }
        return imei;
    }

    public static String getAndroidId(Context context) {
        if (context != null) {
            // Returns the settings value as it is, which can be null; only a null context gives
            // "".
            return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return "";
    }


    /**
     * 获取运营商名称
     */
    public static String getCarrierName(Context context) {
        // Every failure path yields "unknown", including an exception thrown anywhere in the try,
        // so the result is never null or empty.
        String carrierName;
        try {
            boolean result = ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            if (!result) {
                carrierName = "unknown";
            } else {
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telManager == null) {
                    carrierName = "unknown";
                } else {
                    carrierName = telManager.getNetworkOperatorName();
                    carrierName = TextUtils.isEmpty(carrierName) ? "unknown" : carrierName;
                }
            }

        } catch (Exception e) {
            ErrorLogger.debug("PayDeviceInfoUtil", e.getMessage());
            carrierName = "unknown";
        }
        return carrierName;
    }

}
