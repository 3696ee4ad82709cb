package com.velreren;

import android.content.Context;
import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the maker's native security library (a JNI wrapper that can't be had): the
 * device's core properties and a digest of the data in place of its native signature.
 */
public class Protect {

    /**
     * The device's core properties.
     */
    public static String a(Context context) {
        return degradeCoreProps(context);
    }

    /**
     * The hex SHA-1 digest of the data.
     */
    public static String a(Object context, String data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(String.valueOf(data).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String degradeCoreProps(Context context) {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.SDK_INT + "|" + Build.FINGERPRINT;
    }
}
