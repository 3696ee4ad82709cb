/*
 * Builds an MD5 request signature. Parameters are sorted by key and any "sign" entry is dropped.
 * Each remaining pair is written as key=value|, with empty or null values written as empty, then
 * bc is appended and the whole string is hashed. For example, {b:2, a:1, sign:x} with bc k hashes
 * "a=1|b=2|k".
 */
package org.velreren.basecore.utils;

import android.text.TextUtils;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.velreren.basecore.algorithm.MD5Algorithm;

public class APISignUtils {
    public static String sign(final Map<String,String> params,String bc){
        // The TreeMap copy sorts the keys and leaves the caller's map unchanged; a null key throws
        // NullPointerException.
        SortedMap<String, String> qsSorted = new TreeMap<String, String>(params);
        qsSorted.remove("sign");
        StringBuilder builder = new StringBuilder();
        for (String key : qsSorted.keySet()) {
            String value = qsSorted.get(key);
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            builder.append(key);
            builder.append("=");
            builder.append(value);
            builder.append("|");
        }
        builder.append(bc);
        return MD5Algorithm.md5(builder.toString());
    }
}
