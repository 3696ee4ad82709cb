/*
 * Offers a one-shot chained API for reporting a problem: prepare() captures a placeholder
 * exception, setters fill a QYExceptionMessageBuilder, and report() posts a job that runs the
 * builder through a lazily created shared factory and reports the result. If no throwable was set,
 * the placeholder is used as an uncaught one. The report then goes down the factory's
 * business-exception path with a stack trace pointing at the prepare() call.
 */
package org.velreren.basecore.exception;

import org.velreren.basecore.exception.biz.QYExceptionBizMessage;
import org.velreren.basecore.exception.biz.QYExceptionBizMessageDetail;
import org.velreren.basecore.jobquequ.JobManagerUtils;

/**
 * 工作异常上报简洁版本，一句话描述异常情况
 */
public final class SimpleExceptionReporter {
    /**
     * Created on first use inside a posted job and shared by every instance.
     */
    private static QYExceptionFactory sFactory;
    /**
     * 开发者不要直接构建
     */
    private IQYExceptionMessageBuilder builder;
    private Throwable mTemp;

    /**
     * Leaves builder null, the case that every setter's null check guards.
     */
    private SimpleExceptionReporter() {
    }

    private SimpleExceptionReporter(Throwable temp) {
        mTemp = temp;
        this.builder = new QYExceptionMessageBuilder();
    }

    /**
     * 设置工作异常功能模块，可以查看{@link
     * QYExceptionConstants.BizModule#MODULE_ANALYTICS}的定义，未设置模块时不上报
     *
     * @param module 模块
     */
    public SimpleExceptionReporter setModule(@QYExceptionConstants.ModuleDef String module) {
        if (builder != null) {
            builder.setModule(module);
        }
        return this;
    }

    /**
     * 设置工作异常标签，客户端工程师根据需要自由配置，未设置标签时不上报
     *
     * @param tag 标签
     */
    public SimpleExceptionReporter setTag(String tag) {
        if (builder != null) {
            builder.setTag(tag);
        }
        return this;
    }

    /**
     * 设置工作异常级别，默认为{@link
     * QYExceptionConstants.ExceptionLevel#LEVEL_WARNING}
     *
     * @param level 级别
     */
    public SimpleExceptionReporter setLevel(@QYExceptionConstants.LevelDef int level) {
        if (builder != null) {
            builder.setLevel(level);
        }
        return this;
    }

    /**
     * 设置异常详情
     *
     * @param detail 详情
     */
    public SimpleExceptionReporter setDetail(String detail) {
        if (builder != null) {
            builder.setDesc(detail);
        }
        return this;
    }

    /**
     * 设置异常详细信息
     *
     * @param detail 详情
     * @return
     */
    public SimpleExceptionReporter setDetail(QYExceptionBizMessageDetail detail) {
        if (builder != null) {
            QYExceptionBizMessage message = new QYExceptionBizMessage();
            // This message carries only the detail; module, tag and level set on this reporter
            // still decide reportable() but are not written into it, since a preset message skips
            // buildMessage.
            message.setDetail(detail);
            builder.setMessage(message);
        }
        return this;
    }

    /**
     * 设置异常，这里并不会上报异常或者抛出异常，只负责设置
     *
     * @param throwable 异常
     * @param isCaught  是否捕获
     */
    public SimpleExceptionReporter setThrowable(Throwable throwable, boolean isCaught) {
        if (builder != null) {
            builder.setThrowable(throwable, isCaught);
        }
        return this;
    }

    /**
     * 设置业务工作异常比例上报
     *
     * @param seed
     * @param range
     */
    public SimpleExceptionReporter setProportion(int seed, int range) {
        if (builder != null) {
            builder.setProportion(seed, range);
        }
        return this;
    }

    /**
     * 设置业务工作异常比例上报<br/>
     * 默认range=100，如果想要千分比(‰)，需要调用{@link
     * SimpleExceptionReporter#setProportion(int, int)}
     *
     * @param ratio 如果ratio=10，表示10%
     */
    public SimpleExceptionReporter setRatio(int ratio) {
        // Fixes the range at 100, so the ratio reads as a percentage; for example, 25 becomes seed
        // 25 of 100.
        builder.setProportion(ratio, 100);
        return this;
    }

    /**
     * 准备上报信息
     *
     * @return
     */
    public static SimpleExceptionReporter prepare() {
        // A new Exception records its stack trace at construction, so the fallback throwable
        // points to this call site.
        return new SimpleExceptionReporter(new Exception());
    }

    /**
     * 上报
     */
    public void report() {
        // Sampling is decided here on the caller's thread, and because the builder caches it, the
        // factory's own reportable() check inside the job agrees.
        if (builder == null || !builder.reportable()) {
            return;
        }
        if (builder.getThrowable() == null) {
            builder.setThrowable(mTemp, false);
        } else {
            // Drops the placeholder once a real throwable is present, since it is no longer
            // needed.
            mTemp = null;
        }
        report(builder);
    }

    /**
     * 上报
     *
     * @param builder
     */
    private static void report(final IQYExceptionMessageBuilder builder) {
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (sFactory == null) {
                    sFactory = new QYExceptionFactory<>();
                }
                sFactory.createException(builder).report();
            }
        }, "SimpleExceptionReporter");
    }
}
