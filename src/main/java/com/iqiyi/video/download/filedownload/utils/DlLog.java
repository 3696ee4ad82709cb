/*
 * Forwards tagged log and error messages to the FileDownloadAgent interceptor, and does nothing
 * when no interceptor is set.
 */
package com.iqiyi.video.download.filedownload.utils;

import com.iqiyi.video.download.filedownload.extern.FileDownloadAgent;

public class DlLog {
    public static void log(String tag, Object... msg) {
        if (FileDownloadAgent.getFileDownloadInterceptor() != null)
            FileDownloadAgent.getFileDownloadInterceptor().log(tag, msg);
    }

    public static void e(String tag, Object... msg) {
        if (FileDownloadAgent.getFileDownloadInterceptor() != null)
            FileDownloadAgent.getFileDownloadInterceptor().e(tag, msg);
    }

    public static boolean isDebug() {
        // Debug mode reads as off whenever no interceptor is registered.
        return FileDownloadAgent.getFileDownloadInterceptor() != null ? FileDownloadAgent.getFileDownloadInterceptor().isDebug() : false;
    }
}
