package org.velreren.android.bizexception;

import org.velreren.android.bizexception.biz.QYExceptionBizMessage;

/**
 * 异常消息构建器
 */
public interface IQYExceptionMessageBuilder {
    /**
     * 设置工作异常等级
     * @param level
     * @return
     */
    IQYExceptionMessageBuilder setLevel(int level);

    /**
     * 设置工作异常功能模块
     * @param module
     * @return
     */
    IQYExceptionMessageBuilder setModule(String module);

    /**
     * 设置工作异常标签
     * @param tag
     * @return
     */
    IQYExceptionMessageBuilder setTag(String tag);

    /**
     * 设置工作异常描述
     * @param desc
     * @return
     */
    IQYExceptionMessageBuilder setDesc(String desc);

    /**
     * 工作异常消息体，若不设置即工作过程：<br/>
     * 等级，模块，标签，详情，抛出原因，抛出类名<br/>
     * 等构建消息，若不能覆盖业务要求，可以自行设置消息体
     * @param bizMessage
     * @return
     */
    IQYExceptionMessageBuilder setMessage(QYExceptionBizMessage bizMessage);

    /**
     * 设置工作异常的抛出体
     * @param throwable
     * @param isCaught
     * @return
     */
    IQYExceptionMessageBuilder setThrowable(Throwable throwable, boolean isCaught);

    /**
     * 设置工作异常上报比例。工作异常需要上报业务后台，因此需要控制上报比例
     * 提供种子seed和百分比值range，控制工作异常上报比例。<br/>
     * 当seed==range时，表示上报率100%；<br/>
     * 当seed==0，表示上报率0%<br/>
     * seed有效范围在(0, range]<br/>
     * range=100，seed=10，表示上报率10%<br/>
     * range=1000，seed=10，表示上报率1%<br/>
     * 注：此方法要求在获取异常信息前调用
     * @param seed
     * @param range
     * @return
     */
    IQYExceptionMessageBuilder setProportion(int seed, int range);

    /**
     * 构建工作异常信息
     * (注意：这里获取返回的是序列化后的json字符串)
     * @return
     */
    String buildBizMessage();

    /**
     * 是否需要异常上报业务平台
     * @return
     */
    boolean reportable();

    /**
     * 是否是捕获型异常
     * @return
     */
    boolean isCaught();

    /**
     * 获取工作异常
     * @return
     */
    Throwable getThrowable();
}
