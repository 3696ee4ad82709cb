/*
 * Callbacks a download engine fires on task events: per-object progress, start, completion, pause,
 * removal, add, error and full storage, plus list-wide events for bulk removal and add, pausing or
 * finishing all.
 */
package com.iqiyi.video.download.engine.taskmgr;

import java.util.List;

import org.velreren.video.module.download.exbean.XTaskBean;

public interface IDownloadTaskListener <T extends XTaskBean> {

    void onDoing(T downloadObject, long percent);

    void onStart(T downloadObject);

    void onComplete(T downloadObject);

    void onRemove(T downloadObject);

    void onRemoveAll(List<T> downloadObject);

    void onPause(T downloadObject);

    void onPauseAll();

    void onError(T downloadObject, String errorCode);

    void onAdd(T downloadObject);

    void onAddAll(List<T> downloadObject);

    void onNoDowningTask();

    void onFinishAll();

    void onSDFull(T downloadObject);

    void onPrepare();
}
