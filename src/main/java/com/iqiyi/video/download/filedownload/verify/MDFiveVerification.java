/*
 * Checks a downloaded file against an expected MD5 by hashing the file and comparing hex strings
 * without regard to case. fileMD5 streams the file through a DigestInputStream in 256 KB reads. It
 * returns null when the algorithm is unavailable or reading fails, and verify treats a null or
 * empty result as a mismatch. md5 hashes a string's UTF-8 bytes into the same uppercase hex form.
 */
package com.iqiyi.video.download.filedownload.verify;

import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.utils.DlException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MDFiveVerification implements BaseVerification {
    @Override
    public boolean verify(String filename, String targetMd5) {
        String fileMd5 = fileMD5(filename);

        // A file that cannot be read gives null, and an empty target digest also fails, so verify
        // returns false instead of throwing.
        if (TextUtils.isEmpty(fileMd5)
                || TextUtils.isEmpty(targetMd5)
                || fileMd5 == null) {
            return false;
        }

        return fileMd5.equalsIgnoreCase(targetMd5);
    }

    public static String fileMD5(String inputFile) {
        MessageDigest digest;
        InputStream inputStream = null;
        DigestInputStream digestInputStream = null;
        String fileMd5 = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            inputStream = new FileInputStream(inputFile);
            digestInputStream = new DigestInputStream(inputStream, digest);
            byte[] buffer = new byte[256 * 1024];
            // The loop body is empty because each read through the DigestInputStream updates the
            // digest; the loop ends when read returns -1 at end of file.
            while (digestInputStream.read(buffer) > 0) {
                ;
            }
            digest = digestInputStream.getMessageDigest();
            byte[] resultByteArray = digest.digest();
            fileMd5 = byteArrayToHex(resultByteArray);
        } catch (NoSuchAlgorithmException e) {
            DlException.printStackTrace(e);
        } catch (IOException io) {
            DlException.printStackTrace(io);
        } finally {
            if (digestInputStream != null) {
                try {
                    digestInputStream.close();
                } catch (Exception e) {
                    DlException.printStackTrace(e);
                }
            }

            // The separate close also covers the case where the file opened but the wrapper stream
            // was never built.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    DlException.printStackTrace(e);
                }
            }
        }
        return fileMd5;

    }

    private static String byteArrayToHex(byte[] byteArray) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] resultCharArray = new char[byteArray.length * 2];
        int index = 0;
        for (byte b : byteArray) {
            // Each byte gives two digits, high nibble first. The shift keeps the sign of a
            // negative byte, but the 0xf mask keeps only four bits, so the byte -81 (0xAF) becomes
            // "AF".
            resultCharArray[index++] = hexDigits[b >> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }
        return new String(resultCharArray);
    }

    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(s.getBytes("UTF-8"));
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            char[] HEX_STR = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
            for (byte aByte : bytes) {
                sb.append(HEX_STR[(aByte >> 4) & 0xf]);
                sb.append(HEX_STR[aByte & 0xf]);
            }
            s = sb.toString();
        } catch (Exception e) {
            DlException.printStackTrace(e);
        }
        // On any failure, such as an unavailable algorithm, the input string is returned unchanged
        // instead of a digest.
        return s;
    }
}
