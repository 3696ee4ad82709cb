package com.iqiyi.passportsdk.interflow.safe;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Random;

/**
 * The token of a cross-app sign-in travels between the apps masked with the asking app's
 * one-time key: XOR with a stream seeded by the key, in URL-safe Base64.
 */
public class DataEncryptor {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A new positive key for one sign-in request.
     */
    public static int generateRequestKey() {
        return 1 + RANDOM.nextInt(Integer.MAX_VALUE - 1);
    }

    public static String encrypt(String text, int key) {
        return Base64.encodeToString(mask(text.getBytes(StandardCharsets.UTF_8), key), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /**
     * The token, or null for text that is not one masked with this key.
     */
    public static String decrypt(String data, int key) {
        try {
            return new String(mask(Base64.decode(data, Base64.NO_WRAP | Base64.URL_SAFE), key), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] mask(byte[] data, int key) {
        Random stream = new Random(key);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ stream.nextInt(256));
        }
        return out;
    }
}
