package com.velreren.baselib.crypto;

import android.util.Base64;

public class Base64Utils {

    /** The bytes as Base64 text; flags as android.util.Base64 takes them. */
    public static String encode(byte[] bytes, int flags) {
        return Base64.encodeToString(bytes, flags);
    }
}
