package com.iqiyi.video.download.filedownload.verify;

/**
 * Checks a downloaded file against the signature its download config carries.
 */
public interface BaseVerification {
    boolean verify(String filename, String sign);
}
