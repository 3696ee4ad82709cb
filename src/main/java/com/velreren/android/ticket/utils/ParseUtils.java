/*
 * Parses numbers from strings without throwing: null, empty or malformed input, such as "12a" or
 * an out-of-range value, yields 0.
 */
package com.velreren.android.ticket.utils;

public class ParseUtils {

    public static int parseInt(String str) {
        int ret = 0;
        try {
            ret = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return ret;
    }

    public static float parseFloat(String str) {
        float ret = 0;
        try {
            ret = Float.parseFloat(str);
        } catch (Exception e) {
        }
        return ret;
    }

    public static long parseLong(String str) {
        long ret = 0;
        try {
            ret = Long.parseLong(str);
        } catch (Exception e) {
        }
        return ret;
    }
}
