package com.iqiyi.video.download.filedownload.http;

import com.iqiyi.video.download.filedownload.callback.DownloadProgressCallback;

import java.io.InputStream;

import org.velreren.video.module.download.exbean.XTaskBean;

/**
 * Common operations of a download backend. downloadFile returns an integer result code, and
 * setRunning(false) is how a caller asks a transfer in progress to stop.
 */
public interface IFileDownloadInterface<B extends XTaskBean> {
    int downloadFile(B b, long j, DownloadProgressCallback<B> downloadProgressCallback);

    byte[] getByteStream(String str);

    long getFileSize(String str);

    InputStream getInputStream(String str, long j, long j2) throws Exception;

    boolean isRunning();

    void setRunning(boolean z);
}
