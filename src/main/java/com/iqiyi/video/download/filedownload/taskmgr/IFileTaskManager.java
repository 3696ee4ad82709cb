/*
 * Declares the controls of a download queue of task beans: adding and removing tasks, starting,
 * pausing and stopping one task by id or many at once, and asking which tasks run. Executors for
 * the tasks come from the creator passed to setDownloadCreator. A task schedule and listeners are
 * also plugged in through this interface.
 */
package com.iqiyi.video.download.filedownload.taskmgr;

import com.iqiyi.video.download.engine.task.ITaskSchedule;
import com.iqiyi.video.download.engine.task.TaskBean;
import com.iqiyi.video.download.engine.taskmgr.IDownloadTaskCreator;
import com.iqiyi.video.download.engine.taskmgr.IDownloadTaskListener;

import java.util.List;

import org.velreren.video.module.download.exbean.XTaskBean;

/**
 * The queues of a downloader: waiting and running tasks, how many run at once, and the executors
 * the creator makes for them.
 */
public interface IFileTaskManager<B extends XTaskBean> {

    void addTasks(List<TaskBean<B>> tasks);

    void removeTasksById(List<String> ids);

    boolean start();

    boolean start(String id);

    boolean startAll();

    boolean pause();

    boolean pause(String id);

    boolean stop();

    boolean stop(String id);

    boolean stopAll();

    boolean stopByFilter(int filter);

    void stopAndReset();

    void setAutoRunning(boolean autoRun);

    boolean hasTaskRunning();

    TaskBean<B> getRunningTask();

    List<TaskBean<B>> getRunningTaskList();

    void setDownloadCreator(IDownloadTaskCreator<B> creator);

    void setTaskSchedule(ITaskSchedule<B> schedule);

    void registerListener(IDownloadTaskListener<B> listener);

    void unregisterListener(IDownloadTaskListener<B> listener);
}
