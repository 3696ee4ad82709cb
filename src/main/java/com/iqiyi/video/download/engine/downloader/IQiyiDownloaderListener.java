package com.iqiyi.video.download.engine.downloader;

import java.util.List;

import org.velreren.video.module.download.exbean.XTaskBean;

/**
 * Events of an IQiyiDownloader, delivered on the main thread.
 */
public interface IQiyiDownloaderListener<B extends XTaskBean> {

    void onLoad();

    void onAdd(List<B> tasks);

    /** @param type 0, or the downloader's code for a failed delete */
    void onDelete(List<B> tasks, int type);

    void onUpdate(List<B> tasks, int key);

    void onStart(B task);

    void onPause(B task);

    void onPauseAll();

    void onDownloading(B task);

    void onComplete(B task);

    void onError(B task);

    void onNoDowningTask();

    void onFinishAll();

    void onNoNetwork();

    void onNetworkNotWifi();

    void onNetworkWifi();

    void onMountedSdCard();

    void onUnmountedSdCard(boolean notAvailable);

    void onPrepare();

    void onSDFull(B task);
}
