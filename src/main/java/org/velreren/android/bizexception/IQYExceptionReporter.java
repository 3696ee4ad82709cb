package org.velreren.android.bizexception;

/**
 * 工作异常上报器
 */
public interface IQYExceptionReporter {
    /**
     * 上报工作异常
     * @param throwable
     * @param bizMessage
     */
    void report(Throwable throwable, String bizMessage);
}
