package com.velreren.qyhotfix.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks a downloaded patch (hot fix or Flutter bundle) against the signature the patch server gives
 * with it: the MD5 of the file, in hex.
 */
public final class PatchFileVerifier {
    private PatchFileVerifier() {
    }

    public static boolean verify(String path, String sig) {
        if (path == null || sig == null || sig.isEmpty()) {
            return false;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md5.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(sig);
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }
}
