package com.iqiyi.video.download.filedownload.callback;

import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * What a caller of FileDownloadAgent hears about its file, on the main thread: started, progress,
 * done (and verified when its config asks for it), failed (errorCode set) or aborted (deleted while
 * pending).
 */
public interface FileDownloadCallback {

    void onStart(FileDownloadObject fileDownloadObject);

    void onDownloading(FileDownloadObject fileDownloadObject);

    void onComplete(FileDownloadObject fileDownloadObject);

    void onError(FileDownloadObject fileDownloadObject);

    void onAbort(FileDownloadObject fileDownloadObject);
}
