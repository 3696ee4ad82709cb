package com.iqiyi.video.download.filedownload.verify;

/**
 * The patch and bundle file check: true when the file at the path is the one the server signed,
 * i.e. its MD5 (hex, any case) is the signature. An empty signature or an unreadable file is false.
 */
public class VerifyHelper {

    public static boolean isDownloadFileModified(String path, String sign) {
        return path != null && new MDFiveVerification().verify(path, sign);
    }
}
