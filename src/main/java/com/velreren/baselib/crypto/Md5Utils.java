/*
 * Computes MD5 digests of strings and files and renders them as hex. Both paths end in toHex,
 * which turns the 16-byte digest into 32 lowercase characters; the string variant can upper-case
 * that result.
 */
package com.velreren.baselib.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

import org.velreren.basecore.io.FileUtils;

public class Md5Utils {

    private final static char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5(String str) {
        return md5(str, true);
    }

    public static String md5(String str, boolean isLowerCase) {
        String resultStr;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(str.getBytes("UTF-8"));
            resultStr = toHex(md.digest());
            if (!isLowerCase) {
                resultStr = resultStr.toUpperCase();
            }
        } catch (Exception e) {
            // On any exception, including the one a null str raises at getBytes, the input string
            // itself is returned unhashed.
            resultStr = str;
        }
        return resultStr;
    }

    public static String md5File(File file) {
        DigestInputStream is = null;
        FileInputStream fis = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            is = new DigestInputStream(fis, md);
            // The read loop discards the data: DigestInputStream feeds every byte it reads into
            // md, and 16384 is only the chunk size.
            byte[] bytes = new byte[16384];
            while (is.read(bytes) > 0) ;

            String ret = toHex(md.digest());

            return ret;
        } catch (Exception e) {
            // A missing or unreadable file yields an empty string instead of an exception.
            return "";
        } finally {
            FileUtils.silentlyCloseCloseable(is);
            FileUtils.silentlyCloseCloseable(fis);
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();

        for (byte b : bytes) {
            // The high nibble comes first. For the byte 0xAB (-85), (b >> 4) & 0x0f is 10 ('a')
            // and b & 0x0f is 11 ('b'); the mask removes the sign extension that the arithmetic
            // shift adds.
            sb.append(HEX_CHARS[(b >> 4) & 0x0f]);
            sb.append(HEX_CHARS[b & 0x0f]);
        }

        return sb.toString();
    }
}
