package com.iqiyi.video.download.filedownload.callback;

import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * The events of each file of a group, gathered into the group's state.
 */
public interface IGroupInnerTaskCallback {

    void onStart(FileDownloadObject fileDownloadObject);

    void onDownloading(FileDownloadObject fileDownloadObject);

    void onComplete(FileDownloadObject fileDownloadObject);

    void onError(FileDownloadObject fileDownloadObject);

    void onAbort(FileDownloadObject fileDownloadObject);
}
