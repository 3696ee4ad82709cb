/*
 * Helpers for exception reporting. They make a random sampling decision, cut text to 150
 * characters and URLs to 1024, and turn objects into JSON with one Gson created in the static
 * block.
 */
package org.velreren.basecore.exception.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Random;

import org.velreren.android.corejar.debug.DebugLog;

public final class QYExceptionUtils {

    private static final int MAX_META_LENGTH = 150;
    private static final int MAX_URL_LENGTH = 1024;
    private static final Gson sSerializer;

    static {
        sSerializer = new Gson();
    }

    private QYExceptionUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Negative values, or a numerator above the denominator, give false. Equal values give true.
     */
    public static boolean ratioMatch(int numerator, int denominator){
        if (numerator < 0 || denominator < 0 || denominator < numerator){
            return false;
        }
        // This check also covers 0 of 0, which returns before nextInt(0) could throw.
        if (denominator == numerator){
            return true;
        }
        // Example: 10 of 100 draws 0..99, and only 0..9 pass, so the chance is about 10%. 0 of 5
        // never passes.
        return new Random().nextInt(denominator) < numerator;
    }

    public static String trim(String str, int max){
        // Null or empty input gives null, not "".
        if (TextUtils.isEmpty(str)){
            return null;
        }
        if (str.length() <= max){
            return str;
        }
        // Example: max 150 on a 200-char string keeps 149 chars plus "...", which makes 152 chars.
        return str.substring(0, max - 1) + "...";
    }

    public static String trimText(String str){
        return trim(str, QYExceptionUtils.MAX_META_LENGTH);
    }

    public static String trimURL(String str){
        return trim(str, QYExceptionUtils.MAX_URL_LENGTH);
    }

    public static String serizlize(Object obj){
        if (obj == null || sSerializer == null){
            return "";
        }
        String json = "";
        try {
            json = sSerializer.toJson(obj);
        } catch (Exception e){
            // In debug builds the serialization error propagates; otherwise it is swallowed and ""
            // is returned.
            if(DebugLog.isDebug()) {
                throw e;
            }
        }
        return json;
    }
}
