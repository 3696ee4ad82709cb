/*
 * Treats null, empty and the text "null" in any case as empty, so nullToEmpty maps "NULL" to "".
 */
package com.iqiyi.cable.util;

import android.text.TextUtils;

public class StringUtils2 {

    public static boolean isNullOrEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str);
    }

    public static String nullToEmpty(String str) {
        return isNullOrEmpty(str) ? "" : str;
    }

}
