package com.iqiyi.video.download.engine.task;

/**
 * Orders two waiting tasks by their schedule data: a negative result runs the first one earlier.
 */
public interface ITaskSchedule<T> {
    int compare(T bean1, T bean2);
}
