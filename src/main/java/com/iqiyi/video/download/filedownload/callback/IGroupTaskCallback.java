package com.iqiyi.video.download.filedownload.callback;

import com.iqiyi.video.download.filedownload.bean.FileDownloadGroupBean;

/**
 * The state of a group of file downloads: waiting, progress, all done, failed.
 */
public interface IGroupTaskCallback {

    void onPending(FileDownloadGroupBean groupBean);

    void onDownloading(FileDownloadGroupBean groupBean);

    void onComplete(FileDownloadGroupBean groupBean);

    void onError(FileDownloadGroupBean groupBean);
}
