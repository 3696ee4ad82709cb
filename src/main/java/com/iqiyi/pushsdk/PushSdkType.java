package com.iqiyi.pushsdk;

import android.text.TextUtils;

/**
 * The "type" extra of a push broadcast: the vendor channel code as text.
 */
public final class PushSdkType {

    private PushSdkType() {
    }

    /** The channel code without surrounding blanks; "" when absent. */
    public static String normalizeType(String type) {
        return type == null ? "" : type.trim();
    }

    /** The channel code as a number for the token report; 0 when it is not one. */
    public static int getTokenType(String type) {
        try {
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The report's extra field: the device's ROM push type when it differs from the token's. */
    public static String getTokenExtra(String type) {
        return TextUtils.isEmpty(type) ? null : "channel=" + type;
    }
}
