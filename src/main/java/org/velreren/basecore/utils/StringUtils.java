/*
 * String, collection, map and array checks plus conversions, mostly passed straight to
 * StringUtils2 so both classes give the same answers. isEmptyStr, isEmptyMap and isEmptyArray are
 * other names for the matching isEmpty, and encodingUTF8 is the same call as encoding. Two checks
 * are computed here: the map size test with a minimum, and isNumber, which scans characters
 * itself. parseInt is toInt with 0 as its default.
 */
package org.velreren.basecore.utils;

import com.velreren.baselib.util.StringUtils2;

import java.util.Collection;
import java.util.Map;

/**
 * The base core's string helpers; the rules are those of {@link StringUtils2}.
 */
public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return StringUtils2.isEmpty(str);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return StringUtils2.isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return StringUtils2.isEmpty(map);
    }

    public static boolean isEmpty(Object[] array) {
        return StringUtils2.isEmpty(array);
    }

    /** True when map is null or holds fewer than minSize entries. */
    public static boolean isEmpty(Map<?, ?> map, int minSize) {
        // Example: a map of 2 entries with minSize 3 gives true, and with minSize 2 gives false.
        // With minSize 0 or less, a non-null empty map counts as not empty.
        return map == null || map.size() < minSize;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !StringUtils2.isEmpty(str);
    }

    public static boolean isEmptyStr(CharSequence str) {
        return StringUtils2.isEmpty(str);
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return StringUtils2.isEmpty(map);
    }

    public static boolean isEmptyArray(Object[] array) {
        return StringUtils2.isEmpty(array);
    }

    /** True when array is null or holds fewer than minLength items. */
    public static boolean isEmptyArray(Object[] array, int minLength) {
        return StringUtils2.isEmptyArray(array, minLength);
    }

    /** Only decimal digits, at least one. */
    public static boolean isNumber(String str) {
        // StringUtils2 decides what counts as empty, so null and "" both give false here.
        if (StringUtils2.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit also accepts non-ASCII Unicode digits. A sign or decimal point
            // fails, so "-1" and "1.5" give false while "007" gives true.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String toStr(Object obj, String defaultValue) {
        return StringUtils2.toStr(obj, defaultValue);
    }

    public static int toInt(Object obj, int defaultValue) {
        return StringUtils2.toInt(obj, defaultValue);
    }

    public static int parseInt(String str) {
        // An unparseable or null string gives 0, so 0 cannot be told apart from a failed parse.
        return StringUtils2.toInt(str, 0);
    }

    public static long toLong(Object obj, long defaultValue) {
        return StringUtils2.toLong(obj, defaultValue);
    }

    public static String encoding(String str) {
        return StringUtils2.encoding(str);
    }

    public static String encodingUTF8(String str) {
        return StringUtils2.encoding(str);
    }
}
