/*
 * Checks a file by passing its name and signature string to VerifyHelper.isDownloadFileModified
 * and returning that answer.
 */
package com.iqiyi.video.download.filedownload.verify;

public class RSAVerification implements BaseVerification {
    @Override
    public boolean verify(String filename, String signatureStr) {
        return VerifyHelper.isDownloadFileModified(filename, signatureStr);
    }
}
