package com.iqiyi.video.download.filedownload.http;

import android.content.Context;

import com.iqiyi.video.download.filedownload.callback.DownloadProgressCallback;

import java.io.InputStream;

import org.velreren.video.module.download.exbean.XTaskBean;

/**
 * Forwards every call to one backend chosen at construction; the proxy keeps no download state of
 * its own.
 */
public class FileDownloadProxy<B extends XTaskBean> implements IFileDownloadInterface<B> {
    public static final int ADAPTER_OK_HTTP = 1;
    public static final int ADAPTER_URL_CONNECTION = 0;
    private IFileDownloadInterface<B> mFileDownload;

    public FileDownloadProxy(Context context) {
        this.mFileDownload = new UrlConnectionFileDownload(context);
    }

    /**
     * Uses the given backend as is for every later call.
     */
    public FileDownloadProxy(IFileDownloadInterface<B> iFileDownload) {
        this.mFileDownload = iFileDownload;
    }

    /**
     * Only 1 (ADAPTER_OK_HTTP) selects OkHttpFileDownload; 0 and any unknown value fall back to
     * the URLConnection backend.
     */
    public FileDownloadProxy(Context context, int i) {
        switch (i) {
            case 0:
                this.mFileDownload = new UrlConnectionFileDownload(context);
                break;
            case 1:
                this.mFileDownload = new OkHttpFileDownload(context);
                break;
            default:
                this.mFileDownload = new UrlConnectionFileDownload(context);
                break;
        }
    }

    public int downloadFile(B b, long j, DownloadProgressCallback<B> downloadProgressCallback) {
        return this.mFileDownload.downloadFile(b, j, downloadProgressCallback);
    }

    public byte[] getByteStream(String str) {
        return this.mFileDownload.getByteStream(str);
    }

    public InputStream getInputStream(String str, long j, long j2) throws Exception {
        return this.mFileDownload.getInputStream(str, j, j2);
    }

    public long getFileSize(String str) {
        return this.mFileDownload.getFileSize(str);
    }

    public boolean isRunning() {
        return this.mFileDownload.isRunning();
    }

    public void setRunning(boolean z) {
        this.mFileDownload.setRunning(z);
    }
}
