/*
 * String helpers for the pingback code. They provide an emptiness test that also treats the text
 * null as empty, a null-to-empty conversion, and UTF-8 URL encoding and decoding that return the
 * input unchanged on failure.
 */
package org.velreren.android.pingback.internal.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class StringUtils {
    private static final String NULL_STR = "null";

    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        // && binds tighter than ||, so the last clause treats "null" in any letter case, e.g.
        // "NULL" or "Null", as empty.
        return text == null || "".equals(text) || NULL_STR.equals(text) || text.length() == 4
                && NULL_STR.equalsIgnoreCase(text);
    }

    public static String nonNullString(String text) {
        return (text == null) ? "" : text;
    }

    public static String urlEncode(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String encodedString = text;
        try {
            // URLEncoder turns spaces into '+', e.g. "a b&c" gives "a+b%26c".
            encodedString = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            //ignore
        }
        return encodedString;
    }

    public static String urlDecode(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String decodedString = text;
        try {
            // Malformed input such as "%zz" throws IllegalArgumentException, and the text comes
            // back undecoded; '+' decodes to a space.
            decodedString = URLDecoder.decode(text, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            //ignore
        }
        return decodedString;
    }
}
