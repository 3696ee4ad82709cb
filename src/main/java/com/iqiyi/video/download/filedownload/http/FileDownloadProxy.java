/*
 * Forwards every IFileDownloadInterface call unchanged to one implementation fixed at
 * construction. That implementation is either passed in directly or built from a Context. The
 * Context-only constructor and any adapter type other than ADAPTER_OK_HTTP pick
 * UrlConnectionFileDownload. The proxy keeps no state of its own.
 */
package com.iqiyi.video.download.filedownload.http;

import android.content.Context;

import com.iqiyi.video.download.filedownload.callback.DownloadProgressCallback;

import java.io.InputStream;

import org.velreren.video.module.download.exbean.XTaskBean;

public class FileDownloadProxy<B extends XTaskBean> implements IFileDownloadInterface<B> {
    /**
     * Values for the adapterType constructor argument.
     */
    public static final int ADAPTER_OK_HTTP = 1;
    public static final int ADAPTER_URL_CONNECTION = 0;
    private IFileDownloadInterface<B> mFileDownload;

    public FileDownloadProxy(Context context) {
        this.mFileDownload = new UrlConnectionFileDownload(context);
    }

    public FileDownloadProxy(IFileDownloadInterface<B> iFileDownload) {
        this.mFileDownload = iFileDownload;
    }

    /**
     * An unknown adapter type, such as 2 or -1, falls back to UrlConnectionFileDownload just like
     * ADAPTER_URL_CONNECTION instead of failing.
     */
    public FileDownloadProxy(Context context, int adapterType) {
        switch (adapterType) {
            case ADAPTER_URL_CONNECTION:
                this.mFileDownload = new UrlConnectionFileDownload(context);
                break;
            case ADAPTER_OK_HTTP:
                this.mFileDownload = new OkHttpFileDownload(context);
                break;
            default:
                this.mFileDownload = new UrlConnectionFileDownload(context);
                break;
        }
    }

    public int downloadFile(B task, long callbackInterval, DownloadProgressCallback<B> downloadProgressCallback) {
        return this.mFileDownload.downloadFile(task, callbackInterval, downloadProgressCallback);
    }

    public byte[] getByteStream(String urlStr) {
        return this.mFileDownload.getByteStream(urlStr);
    }

    /**
     * Exceptions from the wrapped implementation pass through to the caller unchanged.
     */
    public InputStream getInputStream(String urlStr, long start, long end) throws Exception {
        return this.mFileDownload.getInputStream(urlStr, start, end);
    }

    public long getFileSize(String urlStr) {
        return this.mFileDownload.getFileSize(urlStr);
    }

    public boolean isRunning() {
        return this.mFileDownload.isRunning();
    }

    /**
     * The running flag lives only in the wrapped downloader, so this changes what that downloader
     * reports and checks.
     */
    public void setRunning(boolean isRunning) {
        this.mFileDownload.setRunning(isRunning);
    }
}
