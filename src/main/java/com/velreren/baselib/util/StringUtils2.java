/*
 * Static null-tolerant checks, conversions and formatting for strings, numbers, containers, dates
 * and URLs. Most names are aliases that forward to one core method, so a behaviour change belongs
 * in the core: isEmpty for emptiness, toStr, toInt and toLong for conversion, encoding for URL
 * encoding, getHost for hosts. Null input mostly gives a default (true for the emptiness checks,
 * "" or the caller's value for conversions) instead of an exception. The class holds no state.
 */
package com.velreren.baselib.util;

import android.net.Uri;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Null-safe string, number and container helpers. The "(x, n)" checks (isEmptyArray, hasAtLeast,
 * isValid, moreThanSize, isArgsShorterThan) are true when x is null or holds fewer than n items,
 * which is what their callers test before reading items 0..n-1.
 */
public class StringUtils2 {

    /**
     * Protected rather than private so that StringUtils can extend the class; every member is
     * static.
     */
    protected StringUtils2() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isEmptyString(CharSequence str) {
        return isEmpty(str);
    }

    public static boolean isStringEmpty(CharSequence str) {
        return isEmpty(str);
    }

    /** A value that was never given: null or "". */
    public static boolean isUnset(CharSequence str) {
        return isEmpty(str);
    }

    /** null, "" or only white space. */
    public static boolean isBlank(CharSequence str) {
        // null counts as blank, and an empty string skips the loop and is blank as well.
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The types are tried in order; any other object, such as an Integer 0 or a primitive array
     * like new int[0], is never reported empty.
     */
    public static boolean isNullOrEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj instanceof Object[]) {
            return ((Object[]) obj).length == 0;
        }
        return false;
    }

    public static boolean isEmptyArray(Object[] array) {
        return isEmpty(array);
    }

    /**
     * Example: a two-item array with minLength 3 gives true; a minLength of 0 or below gives true
     * only for null.
     */
    public static boolean isEmptyArray(Object[] array, int minLength) {
        return array == null || array.length < minLength;
    }

    public static boolean isArgsEmpty(Object[] args) {
        return isEmpty(args);
    }

    public static boolean isArgsShorterThan(Object[] args, int minLength) {
        return isEmptyArray(args, minLength);
    }

    public static boolean isEmptyList(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        return isEmpty(collection);
    }

    /**
     * Same test as isEmptyArray(Object[], int): true for null or a size below minSize, so a list
     * of 2 with minSize 2 gives false.
     */
    public static boolean hasAtLeast(Collection<?> collection, int minSize) {
        return collection == null || collection.size() < minSize;
    }

    public static boolean moreThanSize(Collection<?> collection, int minSize) {
        return collection == null || collection.size() < minSize;
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return isEmpty(map);
    }

    /**
     * Same size-bound test as hasAtLeast, for maps.
     */
    public static boolean isValid(Map<?, ?> map, int minSize) {
        return map == null || map.size() < minSize;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        // The same reference, including both null, is equal; otherwise the texts are compared as
        // Strings, so a StringBuilder and a String with the same characters are equal.
        if (a == b) {
            return true;
        }
        return a != null && b != null && a.toString().equals(b.toString());
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    public static boolean contains(CharSequence str, CharSequence part) {
        // String.contains finds an empty part in any non-null str.
        return str != null && part != null && str.toString().contains(part);
    }

    /** Text decoded with the wrong charset holds the replacement character U+FFFD. */
    public static boolean isGarbled(String str) {
        // null is treated as garbled too.
        return str == null || str.indexOf('\uFFFD') >= 0;
    }

    public static String toStr(Object obj) {
        return toStr(obj, "");
    }

    public static String toStr(Object obj, String defaultValue) {
        // Only null yields defaultValue; any other object gives its toString text, even when that
        // text is empty.
        return obj == null ? defaultValue : String.valueOf(obj);
    }

    public static String toStringOrDefault(Object obj, String defaultValue) {
        return toStr(obj, defaultValue);
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static int toInt(Object obj) {
        return toInt(obj, 0);
    }

    /** Numbers are narrowed; text is parsed after trimming; anything else gives defaultValue. */
    public static int toInt(Object obj, int defaultValue) {
        // Number is checked first, so a Double 3.9 narrows to 3 and a Long beyond the int range
        // wraps instead of failing.
        if (obj instanceof Number) {
            return ((Number) obj).intValue();
        }
        if (obj == null) {
            return defaultValue;
        }
        try {
            // Trimmed text is parsed, so " 42 " gives 42, while "4.2" or "0x10" throw here and
            // fall back to defaultValue.
            return Integer.parseInt(obj.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseInt(Object obj, int defaultValue) {
        return toInt(obj, defaultValue);
    }

    public static int parseIntOrDefault(Object obj, int defaultValue) {
        return toInt(obj, defaultValue);
    }

    public static long toLong(Object obj, long defaultValue) {
        // Works like toInt with a long result, so "9999999999" parses here where toInt would give
        // its default.
        if (obj instanceof Number) {
            return ((Number) obj).longValue();
        }
        if (obj == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(obj.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long toLongOrDefault(Object obj, long defaultValue) {
        return toLong(obj, defaultValue);
    }

    public static float toFloat(Object obj, float defaultValue) {
        if (obj instanceof Number) {
            return ((Number) obj).floatValue();
        }
        if (obj == null) {
            return defaultValue;
        }
        try {
            // Float.parseFloat also accepts forms such as "1e3", "NaN" and a trailing type suffix
            // like "2.5f".
            return Float.parseFloat(obj.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** URL-encodes str as UTF-8; null gives "". */
    public static String encoding(String str) {
        if (str == null) {
            return "";
        }
        try {
            // URLEncoder form-encodes, so a space becomes "+": "a b&c" gives "a+b%26c".
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, str would come back unencoded.
            return str;
        }
    }

    public static String encode(String str) {
        return encoding(str);
    }

    public static String encodeUrl(String str) {
        return encoding(str);
    }

    public static String encodeString(String str) {
        return encoding(str);
    }

    /** Unicode NFC form, so equal texts compare equal; null gives "". */
    public static String normalize(String str) {
        // NFC composes characters: "e" followed by a combining acute accent becomes the single
        // character é.
        return str == null ? "" : Normalizer.normalize(str, Normalizer.Form.NFC);
    }

    /** Cuts str to maxLength characters and marks the cut with "...". */
    public static String trim(String str, int maxLength) {
        // null passes through as null, and a string at or under the limit is returned unchanged.
        if (str == null || str.length() <= maxLength) {
            return str;
        }
        // The result has maxLength + 3 characters: trim("abcdef", 4) gives "abcd..."; a negative
        // maxLength makes substring throw.
        return str.substring(0, maxLength) + "...";
    }

    /** Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String formatTime(long millis) {
        // Negative input is clamped to zero, and integer division drops the leftover milliseconds.
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        // Example: 3,725,000 ms is 3725 s, so hours 1, minutes 62 % 60 = 2, seconds 5, giving
        // "01:02:05".
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        // Under an hour the hour field is left out: 65,000 ms gives "01:05". Locale.US keeps the
        // digits ASCII on every device.
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static String formatDate(Date date, String pattern) {
        // A new formatter each call, since SimpleDateFormat is not thread-safe; output follows the
        // device's locale and default time zone.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getJsonString(JSONObject json, String key) {
        // A missing key gives ""; a non-string value comes back as text, so 5 gives "5".
        return json == null ? "" : json.optString(key, "");
    }

    public static String getHost(String url) {
        if (isEmpty(url)) {
            return "";
        }
        // Uri.parse does not validate; text without a scheme, such as "a/b", has no host and gives
        // "".
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    public static String getHostFromUrl(String url) {
        return getHost(url);
    }

    /** Appends each pair as key=value (value URL-encoded) after '?' or '&'. */
    public static String appendParams(String url, Map<String, String> params) {
        // A null url or empty params returns url unchanged, with no separator added.
        if (url == null || isEmpty(params)) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // '&' when a query already exists, else '?' to start one.
        char separator = url.indexOf('?') >= 0 ? '&' : '?';
        if (url.endsWith("?") || url.endsWith("&")) {
            // A url that already ends in '?' or '&' gets no extra separator before the first pair;
            // 0 stands for "append nothing".
            separator = 0;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (separator != 0) {
                sb.append(separator);
            }
            // Only values are encoded, and a null value becomes "" through encoding; keys are
            // appended as given.
            sb.append(entry.getKey()).append('=').append(encoding(entry.getValue()));
            // Every pair after the first is joined with '&'. Example: "p?x=1" with {a: "b c"}
            // gives "p?x=1&a=b+c".
            separator = '&';
        }
        return sb.toString();
    }
}
