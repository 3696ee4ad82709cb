package org.velreren.android.bizexception;

/**
 * 异常分类器
 * @param <T> 异常消息构建器
 */
public interface IQYExceptionClassifier<T extends IQYExceptionMessageBuilder> {
    /**
     * 是否匹配
     *
     * @param builder
     * @return
     */
    boolean match(T builder);

    /**
     * 是否废弃
     *
     * @param builder
     * @return
     */
    boolean abandoned(T builder);

    /**
     * 新建异常
     *
     * @param throwable
     * @param bizMessage 业务信息
     * @return
     */
    IQYThrowable newException(Throwable throwable, String bizMessage);
}
