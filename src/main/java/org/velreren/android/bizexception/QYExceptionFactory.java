/*
 * Turns a message builder into a reportable throwable, or null when nothing should be reported.
 * Null or non-reportable builders yield null. Uncaught throwables take the business path and
 * caught ones take the runtime path. Each path first asks a subclass hook, then falls back to a
 * default. The runtime default first tries the shared classifier list. A fresh Abandoned flag per
 * call carries any veto from hooks or classifiers back up, so no default wrapper is made.
 */
package org.velreren.android.bizexception;

import java.util.LinkedList;
import java.util.List;

import org.velreren.android.bizexception.classifier.QYBizException;
import org.velreren.android.bizexception.classifier.QYClassCastException;
import org.velreren.android.bizexception.classifier.QYClassNotFoundException;
import org.velreren.android.bizexception.classifier.QYConcurrentException;
import org.velreren.android.bizexception.classifier.QYIllegalStateException;
import org.velreren.android.bizexception.classifier.QYIndexOutofBoundsException;
import org.velreren.android.bizexception.classifier.QYInflateException;
import org.velreren.android.bizexception.classifier.QYNullPointerException;
import org.velreren.android.bizexception.classifier.QYOutOfMemoryError;
import org.velreren.android.bizexception.classifier.QYResourcesException;
import org.velreren.android.bizexception.utils.DebugSwitch;

public class QYExceptionFactory<T extends IQYExceptionMessageBuilder> {

    /**
     * Shared by every factory and filled once in the static block. The order of the adds is the
     * order the classifiers are tried.
     */
    protected static LinkedList<IQYExceptionClassifier> sBaseClassifierList;

    static {
        sBaseClassifierList = new LinkedList<>();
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
     * Create a QYException
     * @return null means not need to report, QYBizException instance means java Exception
     * QYRuntimeException instance means java RuntimeException
     */
    public final IQYThrowable createException(final T builder) {
        // For QYExceptionMessageBuilder the reportable answer is decided once and cached, so a
        // sampled-out builder stays rejected.
        if (builder == null || !builder.reportable()) {
            return null;
        }
        return (!builder.isCaught()) ? createBizException(builder) : createRuntimeException(builder);
    }

    private IQYThrowable createBizException(final T builder) {
        Abandoned abandoned = new Abandoned();
        IQYThrowable bizThrowable = createExtendsBizException(builder, abandoned);
        // A null from the hook alone does not mean the default is used. If the hook abandoned,
        // null is returned and nothing is reported.
        if (bizThrowable == null && !abandoned.abandoned()) {
            bizThrowable = createDefaultBizException(builder);
        }
        return bizThrowable;
    }

    private IQYThrowable createRuntimeException(final T builder) {
        Abandoned abandoned = new Abandoned();
        IQYThrowable bizThrowable = createExtendsRuntimeException(builder, abandoned);
        if (bizThrowable == null && !abandoned.abandoned()) {
            bizThrowable = createDefaultRuntimeException(builder, abandoned);
        }
        return bizThrowable;
    }

    private IQYThrowable createDefaultBizException(final T builder) {
        Throwable throwable = builder.getThrowable();
        String qypingback = builder.buildBizMessage();
        IQYThrowable result = new QYBizException(throwable);
        result.setBizMessage(qypingback);
        return result;
    }

    private IQYThrowable createDefaultRuntimeException(final T builder, Abandoned abandoned) {
        // Classifiers get the first chance at caught throwables. A plain QYRuntimeException is
        // made only when none matches and none abandons.
        IQYThrowable result = matchException(builder, sBaseClassifierList, abandoned);
        if (result == null && !abandoned.abandoned()) {
           Throwable throwable = builder.getThrowable();
           String qypingback = builder.buildBizMessage();
           result = new QYRuntimeException(throwable);
           result.setBizMessage(qypingback);
        }
        return result;
    }

    /**
     * Subclass hooks. Returning a throwable skips the default, while calling abandon on the flag
     * and returning null suppresses the report.
     */
    protected IQYThrowable createExtendsBizException(final T builder, Abandoned abandoned) {
        return null;
    }

    protected IQYThrowable createExtendsRuntimeException(final T builder, Abandoned abandoned) {
        return null;
    }

    protected final IQYThrowable matchException(final T builder,
                                                final List<IQYExceptionClassifier> classifiers,
                                                Abandoned abandoned) {
        // Returns null without touching the flag, so the caller falls through to its default
        // wrapper.
        if (builder == null || classifiers == null || classifiers.isEmpty()) {
            return null;
        }
        // The loop stops at the first matching classifier, so a later classifier that would also
        // match never sees the builder.
        for (IQYExceptionClassifier classifier : classifiers) {
            try {
                if (classifier.match(builder)) {
                    if (classifier.abandoned(builder)) {
                        abandoned.abandon();
                        return null;
                    }
                    return classifier.newException(builder.getThrowable(), builder.buildBizMessage());
                }
            } catch (Exception e) {
                // A classifier that throws is skipped and the next one is tried. When DebugSwitch
                // reports debug, the exception is rethrown instead.
                if (DebugSwitch.isDebug()) {
                    throw e;
                }
            }
        }
        return null;
    }

    /**
     * One-way flag: once abandon is called, it stays true for the rest of that createException
     * call.
     */
    public static class Abandoned {
        private boolean abandoned = false;

        public void abandon(){
            this.abandoned = true;
        }

        public boolean abandoned(){
            return this.abandoned;
        }
    }

}
