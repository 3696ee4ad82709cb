package com.velreren.baselib.crypto;

/**
 * Encrypts personal values (phone, email) before they are sent; see {@link AesUtils}.
 */
public class CryptoUtils {

    public static String encrypt(String plain) {
        return AesUtils.encrypt(plain);
    }
}
