/*
 * URL-encodes text as UTF-8 for use in a query string, and maps null to an empty string.
 */
package com.velreren.qyhotfix.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class EncodeUtils {
    private EncodeUtils() {
    }

    /** URL-encodes text for a query parameter; null gives "" */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this raw-text fallback is not
            // expected to run.
            return text;
        }
    }
}
