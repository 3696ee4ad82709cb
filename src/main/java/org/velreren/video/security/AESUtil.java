/*
 * Encrypts and decrypts bytes with AES in CBC mode with PKCS5 padding, building a fresh Cipher on
 * each call from a key and iv taken as UTF-8 bytes.
 */
package org.velreren.video.security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a 16-byte key and iv, as DeviceId stores its cached ids.
 */
public final class AESUtil {

    private AESUtil() {
    }

    public static byte[] encrypt(String key, String iv, byte[] data) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data);
    }

    public static byte[] decrypt(String key, String iv, byte[] data) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(data);
    }

    /**
     * The key bytes must have a valid AES key length and the iv must be 16 bytes, or init throws.
     * That exception goes straight to the caller of encrypt or decrypt.
     */
    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(iv.getBytes("UTF-8")));
        return cipher;
    }
}
