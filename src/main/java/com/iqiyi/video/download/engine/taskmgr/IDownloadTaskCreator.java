/*
 * Contract for building the executor and the task bean of a download, each for a given priority
 * string.
 */
package com.iqiyi.video.download.engine.taskmgr;

import com.iqiyi.video.download.engine.task.TaskBean;
import com.iqiyi.video.download.engine.task.XBaseTaskExecutor;

import org.velreren.video.module.download.exbean.XTaskBean;

public interface IDownloadTaskCreator<B extends XTaskBean> {

    XBaseTaskExecutor<B> createDownloadTask(String priority);

    TaskBean<B> createTaskBean(String priority);
}
