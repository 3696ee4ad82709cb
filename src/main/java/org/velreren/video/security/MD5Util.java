package org.velreren.video.security;

import java.security.MessageDigest;

/**
 * MD5 digests and hex digits for DeviceId.
 */
public final class MD5Util {

    private MD5Util() {
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of input; "" if hashing fails. */
    public static String toMd5(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(toHexString((b >> 4) & 0xf)).append(toHexString(b & 0xf));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The lower-case hex form of value, one digit for 0 to 15. */
    public static String toHexString(int value) {
        return Integer.toHexString(value);
    }
}
