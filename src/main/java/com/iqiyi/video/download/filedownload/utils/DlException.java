/*
 * Hands a throwable to the interceptor registered on FileDownloadAgent, and drops it silently when
 * no interceptor is set.
 */
package com.iqiyi.video.download.filedownload.utils;

import com.iqiyi.video.download.filedownload.extern.FileDownloadAgent;

public class DlException {
    public static void printStackTrace(Throwable e) {
        if (FileDownloadAgent.getFileDownloadInterceptor() != null) {
            FileDownloadAgent.getFileDownloadInterceptor().printStackTrace(e);
        }
    }
}
