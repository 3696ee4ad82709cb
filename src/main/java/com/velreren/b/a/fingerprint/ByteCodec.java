package com.velreren.b.a.fingerprint;

import android.util.Base64;

/**
 * Encodes the device-info payload for transport: mode 2 is URL-safe Base64 without line breaks;
 * other modes leave the bytes as they are.
 */
public class ByteCodec {

    public static byte[] transform(byte[] data, int mode) {
        if (mode == 2) {
            return Base64.encode(data, Base64.NO_WRAP | Base64.URL_SAFE);
        }
        return data;
    }
}
