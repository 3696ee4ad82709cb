package org.velreren.android.bizexception;

/**
 * 工作异常
 */
public interface IQYThrowable {
    /**
     * 获取Throwable
     * @return
     */
    Throwable getThrowable();

    /**
     * 设置业务消息
     * @param message
     */
    IQYThrowable setBizMessage(String message);

    /**
     * 获取业务消息
     * @return
     */
    String getBizMessage();

    /**
     * 上报
     */
    void report();
}
