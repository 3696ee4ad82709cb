/*
 * Contract shared by FileDownloadProxy and OkHttpFileDownload: download a task with progress
 * callbacks, fetch a URL as bytes, as a ranged stream or as its size, and read or set a running
 * flag.
 */
package com.iqiyi.video.download.filedownload.http;

import com.iqiyi.video.download.filedownload.callback.DownloadProgressCallback;

import java.io.InputStream;

import org.velreren.video.module.download.exbean.XTaskBean;

public interface IFileDownloadInterface<B extends XTaskBean> {
    int downloadFile(B task, long callbackInterval, DownloadProgressCallback<B> downloadProgressCallback);

    byte[] getByteStream(String urlStr);

    long getFileSize(String urlStr);

    InputStream getInputStream(String urlStr, long start, long end) throws Exception;

    boolean isRunning();

    void setRunning(boolean isRunning);
}
