package com.iqiyi.video.download.filedownload.callback;

/**
 * Told by a download backend each time a task's size, speed or complete size changed.
 */
public interface DownloadProgressCallback<B> {
    void onDataChanged(B bean);
}
