/*
 * Declares the operations of a downloader for one task type: loading, adding, starting, stopping,
 * pausing, deleting and updating tasks by id, plus listener registration and queries about running
 * tasks. The boolean results leave the meaning of success to each implementation.
 */
package com.iqiyi.video.download.engine.downloader;

import java.util.List;

import org.velreren.video.module.download.exbean.XTaskBean;

/**
 * A downloader of one kind of task: loads and keeps its tasks, schedules them and reports every
 * change to its listeners.
 */
public interface IQiyiDownloader<B extends XTaskBean> {

    void load(boolean isForce);

    boolean addDownloadTasks(List<B> tasks);

    boolean startDownload();

    boolean startDownload(String taskId);

    boolean startAllDownload();

    boolean stopDownload();

    boolean stopDownload(String taskId);

    boolean stopAllDownload();

    boolean pauseDownload();

    boolean pauseDownload(String taskId);

    boolean deleteDownloadTasks(List<String> taskIds);

    boolean deleteDownloadTask(String taskId);

    void clearAllDownloadTask();

    boolean updateDownloadTasks(List<String> taskIds, int key, Object value);

    boolean updateDownloadTasks(List<B> tasks, int key);

    List<B> getAllDownloadTask();

    B findDownloadTaskById(String taskId);

    void registerListener(IQiyiDownloaderListener<B> listener);

    void unregisterListener(IQiyiDownloaderListener<B> listener);

    void stopAndClear();

    void setAutoRunning(boolean isAuto);

    boolean hasTaskRunning();

    B getRunningObject();

    List<B> getRunningObjectList();
}
