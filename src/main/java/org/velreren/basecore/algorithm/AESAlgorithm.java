package org.velreren.basecore.algorithm;

import com.velreren.baselib.crypto.AesUtils;

/**
 * The app's AES for values kept in its database; see {@link AesUtils}.
 */
public class AESAlgorithm {

    public static String encrypt(String plain) {
        return AesUtils.encrypt(plain);
    }

    public static String decrypt(String encrypted) {
        return AesUtils.decrypt(encrypted);
    }
}
