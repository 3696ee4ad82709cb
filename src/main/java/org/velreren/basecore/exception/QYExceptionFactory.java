/*
 * Turns a configured message builder into a reportable exception object, or returns null when the
 * builder is absent, not reportable, or dropped by a classifier. Uncaught problems take the
 * business path, which asks the subclass hook first and otherwise wraps the throwable in
 * QYBizException. Caught problems take the runtime path, which asks its hook, then walks the
 * shared classifier list, then falls back to QYRuntimeException. A per-call Abandoned flag is
 * threaded through both paths, so any step can veto the fallback.
 */
package org.velreren.basecore.exception;

import java.util.LinkedList;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.exception.classifier.QYBizException;
import org.velreren.basecore.exception.classifier.QYClassCastException;
import org.velreren.basecore.exception.classifier.QYClassNotFoundException;
import org.velreren.basecore.exception.classifier.QYConcurrentException;
import org.velreren.basecore.exception.classifier.QYIllegalStateException;
import org.velreren.basecore.exception.classifier.QYIndexOutofBoundsException;
import org.velreren.basecore.exception.classifier.QYInflateException;
import org.velreren.basecore.exception.classifier.QYNullPointerException;
import org.velreren.basecore.exception.classifier.QYOutOfMemoryError;
import org.velreren.basecore.exception.classifier.QYResourcesException;

/**
 * 异常生成工厂。
 * 程序员可以自定义异常处理，但至少应该提供异常抛出器，如果程序员认为业务异常
 * 定义的太细化，那么可以提供异常统一器{@link IQYExceptionClassifier}，而
 * 业务总是需要异常上报的，只需要在异常生成时进行业务消息设置及异常上报逻辑即可
 * 简单节点：<br/>
 * 1. 构建一个异常，首先要创建一个智能消息{@link IQYExceptionMessageBuilder}。<br/>
 * 2. 将异常构建器传递至异常工厂即可生成业务异常。<br/>
 * 3. 将生成好的业务异常进行上报({@link IQYThrowable#report()})或抛出执行(throw)。<br/>
 */
public class QYExceptionFactory<T extends IQYExceptionMessageBuilder> {
    /**
     * Shared by every factory and subclass instance; classifiers are tried in insertion order and
     * the first match wins, so the order decides which wrapper a throwable gets.
     */
    protected static LinkedList<IQYExceptionClassifier> sBaseClassifierList =
            new LinkedList<>();

    static {
        sBaseClassifierList.add(new QYClassCastException.Classifier());
        sBaseClassifierList.add(new QYClassNotFoundException.Classifier());
        sBaseClassifierList.add(new QYConcurrentException.Classifier());
        sBaseClassifierList.add(new QYIndexOutofBoundsException.Classifier());
        sBaseClassifierList.add(new QYInflateException.Classifier());
        sBaseClassifierList.add(new QYIllegalStateException.Classifier());
        sBaseClassifierList.add(new QYNullPointerException.Classifier());
        sBaseClassifierList.add(new QYOutOfMemoryError.Classifier());
        sBaseClassifierList.add(new QYResourcesException.Classifier());
    }

    /**
     * 子类可以覆盖create{BizException, RuntimeException}
     * 默认的分类器使用静态链表
     * @param builder
     * @return
     */
    public final IQYThrowable createException(T builder) {
        // reportable() is checked before anything is built, so sampled-out reports cost no message
        // serialization; callers must handle the null result.
        if (builder == null || !builder.reportable()) {
            return null;
        }
        if (!builder.isCaught()) {
            // 非捕获型异常，按业务异常处理
            return createBizException(builder);
        }
        return createRuntimeException(builder);
    }

    /**
     * 创建业务异常，先尝试定制异常，未生成且未废弃时创建默认的{@link QYBizException}
     * @param builder
     * @return
     */
    private IQYThrowable createBizException(T builder) {
        Abandoned abandoned = new Abandoned();
        // 1. 创建定制异常
        IQYThrowable ex = createExtendsBizException(builder, abandoned);
        // 2. 创建默认异常
        if (ex == null && !abandoned.abandoned()) {
            // Reached only when the hook returned null without abandoning; an abandoned report
            // yields null.
            ex = createDefaultBizException(builder);
        }
        return ex;
    }

    private IQYThrowable createRuntimeException(T builder) {
        Abandoned abandoned = new Abandoned();
        // 1. 创建定制异常
        IQYThrowable ex = createExtendsRuntimeException(builder, abandoned);
        // 2. 创建默认异常
        if (ex == null && !abandoned.abandoned()) {
            // The same Abandoned instance is passed on, so a flag that is still clear here can yet
            // be set by a matching classifier.
            ex = createDefaultRuntimeException(builder, abandoned);
        }
        return ex;
    }

    private IQYThrowable createDefaultBizException(T builder) {
        IQYThrowable ex = new QYBizException(builder.getThrowable());
        ex.setBizMessage(builder.buildBizMessage());
        return ex;
    }

    private IQYThrowable createDefaultRuntimeException(T builder, Abandoned abandoned) {
        IQYThrowable ex = matchException(builder, sBaseClassifierList, abandoned);
        // The fallback runs only when no classifier matched; if one matched but abandoned, the
        // flag is set and null is returned.
        if (ex == null && !abandoned.abandoned()) {
            Throwable throwable = builder.getThrowable();
            String bizMessage = builder.buildBizMessage();
            ex = new QYRuntimeException(throwable);
            ex.setBizMessage(bizMessage);
        }
        return ex;
    }

    /**
     * 找到匹配的异常
     * @param builder
     * @param listClassifier
     * @param abandoned
     * @return
     */
    protected final IQYThrowable matchException(T builder,
                                                List<IQYExceptionClassifier> listClassifier,
                                                QYExceptionFactory.Abandoned abandoned){
        if (builder == null || listClassifier == null || listClassifier.isEmpty()) {
            return null;
        }
        IQYThrowable ex = null;
        for (IQYExceptionClassifier classifier : listClassifier) {
            try {
                // Non-matching classifiers are skipped; the loop stops at the first match, whether
                // it abandons or builds, so later classifiers never see that builder.
                if (!classifier.match(builder)){
                    continue;
                }
                if (classifier.abandoned(builder)) {
                    abandoned.abandon();
                } else {
                    ex = classifier.newException(builder.getThrowable(),
                            builder.buildBizMessage());
                }
                break;
            } catch (Exception e) {
                // An exception thrown by a classifier is rethrown when DebugLog.isDebug() is true;
                // otherwise it is swallowed and the next classifier is tried, as if this one had
                // not matched.
                if (DebugLog.isDebug()) {
                    throw e;
                }
            }
        }
        return ex;
    }

    /**
     * 子类可覆盖此方法创建定制的业务异常<br/>
     * Extends this method if there are special considerations
     * @param builder
     * @param abandoned
     * @return
     */
    protected IQYThrowable createExtendsBizException(T builder, Abandoned abandoned) {
        // Returning null defers to the default path; a subclass can call abandoned.abandon() to
        // suppress the report entirely.
        return null;
    }

    /**
     * 子类可覆盖此方法创建定制的运行时异常<br/>
     * Extends this method if there are special considerations
     * @param builder
     * @param abandoned
     * @return
     */
    protected IQYThrowable createExtendsRuntimeException(T builder, Abandoned abandoned) {
        // Same contract as the business hook: return an exception, return null to fall through to
        // the classifier list, or abandon.
        return null;
    }

    /**
     * 匹配时是否废弃处理
     */
    public static class Abandoned {
        /**
         * Starts false for each creation call and can only be set, never cleared.
         */
        private boolean abandoned = false;

        /**
         * 废弃处理
         */
        public void abandon() {
            abandoned = true;
        }

        /**
         * 是否废弃处理
         * @return
         */
        public boolean abandoned() {
            return abandoned;
        }
    }
}
