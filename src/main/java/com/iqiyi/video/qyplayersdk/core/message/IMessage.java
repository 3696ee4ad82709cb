package com.iqiyi.video.qyplayersdk.core.message;

/**
 * One step of work for the core's message thread, run as before, execute, after.
 */
public interface IMessage {

    void beforeExecute();

    void execute();

    void afterExecute();
}
