/*
 * Loads the native library once at class load and exposes its string encrypt, decrypt and version
 * calls.
 */
package com.iqiyi.security.crypto;

public class CryptoToolbox {
    private static boolean nativeLoaded = false;

    static {
        try {
            System.loadLibrary("whitebox");
            nativeLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            // A failed load leaves the flag false; the native methods stay declared either way.
            nativeLoaded = false;
        }

    }

    public static native String encryptData(String data);

    public static native String decryptData(String data);

    public static native String getCryptoVersion();
}
