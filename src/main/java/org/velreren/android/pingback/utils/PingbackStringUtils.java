/*
 * Parses the query part of a URL into a read-only map of names to URL-decoded values.
 * parseQueryParams strips everything up to '?' and splits the rest on '&'. It keeps only pairs
 * that contain '=' and have a non-empty name, and it decodes each value with urlDecoding.
 */
package org.velreren.android.pingback.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PingbackStringUtils {

    private PingbackStringUtils() {

    }

    /**
     * If decoding fails, for example on a malformed escape such as "%zz", the input comes back
     * unchanged.
     */
    private static String urlDecoding(String s) {
        try {
            s = URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
        }
        return s;
    }

    public static Map<String, String> parseQueryParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return Collections.emptyMap();
        }

        // The part before '?' is dropped only when the first '=' comes after '?'. For "a=b?c=d"
        // nothing is stripped, and the whole string is split.
        int index = url.indexOf('=');
        int qMarkOffset = url.indexOf('?');
        if (qMarkOffset >= 0 && index > qMarkOffset) {
            url = url.substring(qMarkOffset + 1);
        }

        // split drops trailing empty strings, so an input of only "&" characters yields zero items
        // and takes the empty-map path.
        String[] items = url.split("&");
        if (items.length <= 0) {
            return Collections.emptyMap();
        }

        Map<String, String> paramMap = new HashMap<>(items.length);
        for (String it : items) {
            // A limit of 2 keeps further '=' in the value, so "k=a=b" maps k to "a=b". When a name
            // repeats, the later pair wins.
            String[] pair = it.split("=", 2);
            if (pair.length == 2 && !TextUtils.isEmpty(pair[0])) {
                paramMap.put(pair[0], urlDecoding(pair[1]));
            }
        }
        // Read-only, so callers cannot change the parsed result.
        return Collections.unmodifiableMap(paramMap);
    }

}
