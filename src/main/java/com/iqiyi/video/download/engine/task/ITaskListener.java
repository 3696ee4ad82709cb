package com.iqiyi.video.download.engine.task;

import org.velreren.video.module.download.exbean.XTaskBean;

/**
 * 任务状态回调接口定义<br>
 */
public interface ITaskListener<T extends XTaskBean>
{

    /**
     * 任务开始时回调
     */
    void onStart(T taskBean);

    /**
     * 任务正在进行中，携带的参数为任务的完成度
     */
    void onDoing(T taskBean, long progress);

    /**
     * 任务执行完毕
     */
    void onComplete(T taskBean);

    /**
     * 任务中断
     */
    void onAbort(T taskBean);

    /**
     * 任务暂停
     */
    void onPause(T taskBean);

    /**
     * 执行任务过程中，产生异常时的回调中，需携带的字符串参数displayMsg
     */
    void onError(T taskBean, String displayMsg, boolean auto);

}
