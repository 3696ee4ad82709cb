/*
 * Parses router parameter strings into numbers and booleans and url-codes them as UTF-8. Every
 * helper catches its own failure and returns a fallback instead of throwing.
 */
package org.velreren.video.router.utils;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Parsing and url-coding helpers of the router: a value that does not parse gives the default.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * A malformed escape such as "%zz", or a null value, is caught and the input comes back
     * unchanged. For example, "a+b%26c" decodes to "a b&c".
     */
    public static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Spaces become "+" and reserved characters are percent-escaped, so "a b&c" encodes to
     * "a+b%26c". A null value throws inside encode and comes back as null.
     */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Zero is the fallback, so a caller can't tell the text "0" from text that is not a whole
     * number.
     */
    public static int parseInt(String value) {
        return toInt(value, 0);
    }

    /**
     * Surrounding spaces are trimmed first. Null, "4.2", and a value beyond the int range such as
     * "3000000000" all give defaultValue.
     */
    public static int toInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long toLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float toFloat(String value, float defaultValue) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double toDouble(String value, double defaultValue) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Accepts "true" or "false" in any case, and "1" or "0", after trimming. Anything else, such
     * as "yes", null or "", gives defaultValue.
     */
    public static boolean toBoolean(String value, boolean defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        String v = value.trim();
        if ("true".equalsIgnoreCase(v) || "1".equals(v)) {
            return true;
        }
        if ("false".equalsIgnoreCase(v) || "0".equals(v)) {
            return false;
        }
        return defaultValue;
    }
}
