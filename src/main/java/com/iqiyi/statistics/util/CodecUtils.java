/*
 * String and byte helpers for the statistics module: lowercase hex encoding and decoding,
 * null-tolerant string conversion and comparison, UTF-8 conversion, and URL encoding of field
 * values.
 */
package com.iqiyi.statistics.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class CodecUtils {
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    public static String toStringOrEmpty(CharSequence str) {
        return str == null ? "" : str.toString();
    }

    /**
     * Each byte gives two lowercase digits, high nibble first. Masking after the shift handles
     * negative bytes, so 0xff gives ff, and null gives an empty string.
     */
    public static String toHexString(byte[] buffer) {
        if (buffer == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(buffer.length * 2);
        for (byte b : buffer) {
            sb.append(HEX_DIGITS[b >> 4 & 0x0F]);
            sb.append(HEX_DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }

    public static String toHexStringWithSeparator(byte[] buffer, char separator) {
        if (buffer == null) {
            return "";
        }

        int length = buffer.length;
        // The final length is two digits per byte plus one separator between bytes, 3n-1. For an
        // empty array it is -1, so the capacity is clamped to 0.
        int size = length + length * 2 - 1;
        StringBuilder sb = new StringBuilder(Math.max(size, 0));
        // Example: bytes 0a and ff with separator ':' give size 5. After 0a the length is 2, so
        // ':' is added; after ff it is 5, giving 0a:ff.
        for (byte b : buffer) {
            sb.append(HEX_DIGITS[b >> 4 & 0x0F]);
            sb.append(HEX_DIGITS[b & 0x0F]);
            // no separator after the last byte
            if (sb.length() != size) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * An odd-length string is returned as its raw bytes rather than decoded. Otherwise each pair
     * of lowercase hex digits becomes one byte, for example 0a gives 10, and any other character
     * counts as 0.
     */
    public static byte[] fromHexString(String hexString) {
        if (hexString == null) {
            return new byte[0];
        }

        int length = hexString.length();
        if (length % 2 != 0) {
            return hexString.getBytes();
        }

        byte[] buffer = new byte[length / 2];
        byte[] hexBytes = hexString.getBytes();

        for (int i = 0; i < length; i += 2) {
            byte high = hexCharToNibble(hexBytes[i]);
            byte low = hexCharToNibble(hexBytes[i + 1]);
            buffer[i >> 1] = (byte) ((high << 4) + low);
        }
        return buffer;
    }

    private static byte hexCharToNibble(byte c) {
        if (c >= 'a' && c <= 'f') {
            return (byte) (c - 'a' + 10);
        }
        if (c >= '0' && c <= '9') {
            return (byte) (c - '0');
        }
        return 0;
    }

    public static boolean equalsIgnoreCaseNullSafe(String str1, String str2) {
        if (str1 == null) {
            return str2 == null;
        }
        return str1.equalsIgnoreCase(str2);
    }

    public static String toUtf8String(byte[] bytes) {
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            StatLog.logThrowable(e);
            return new String(bytes);
        }
    }

    public static byte[] toUtf8Bytes(String str) {
        try {
            return str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            StatLog.logThrowable(e);
            return str.getBytes();
        }
    }

    /**
     * Null or empty input is returned as is, and input that fails to encode is returned unencoded.
     * Otherwise spaces become + and other reserved characters become %XX, so a b gives a+b.
     */
    public static String urlEncodeUtf8(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return URLEncoder.encode(toUtf8String(toUtf8Bytes(str)), "UTF-8");
            } catch (Exception e) {
                StatLog.logThrowable(e);
            }
        }
        return str;
    }

    /**
     * Returns the part after the last dot, so a.b.C gives C. Text without a dot is returned whole,
     * and null gives an empty string.
     */
    public static String lastDotSegment(String str) {
        if (!TextUtils.isEmpty(str)) {
            String[] parts = str.split("\\.");
            if (parts.length > 1) {
                return parts[parts.length - 1];
            }
        }
        return toStringOrEmpty(str);
    }
}
