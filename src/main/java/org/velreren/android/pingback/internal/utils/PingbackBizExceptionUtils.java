/*
 * Forwards business-error reports to one reporter set at runtime; with no reporter set, every
 * report call returns at once. The shorter overloads fill in a throwable or a stack depth and pass
 * everything to the five-argument overload.
 */
package org.velreren.android.pingback.internal.utils;

import android.text.TextUtils;

import org.velreren.android.pingback.bizreport.IBizExceptionReporter;

public class PingbackBizExceptionUtils {
    private static final String TAG_DEFAULT = "PingbackManager_Default";

    private static IBizExceptionReporter sReporter;

    private PingbackBizExceptionUtils() {
    }

    public static void setReporter(IBizExceptionReporter reporter) {
        sReporter = reporter;
    }

    public static void report(String bizTag, String msg, int stackDepth) {
        if (sReporter == null) {
            return;
        }
        // A fresh Exception captures the stack of this call, and includeAllStack is false.
        report(bizTag, msg, new Exception(), false, stackDepth);
    }

    public static void report(String bizTag, String msg, Throwable throwable,
            boolean includeAllStack) {
        if (sReporter == null) {
            return;
        }
        // Stack depth defaults to 10.
        report(bizTag, msg, throwable, includeAllStack, 10);
    }

    public static void report(String bizTag, String msg, Throwable throwable,
            boolean includeAllStack, int stackDepth) {
        if (sReporter == null) {
            return;
        }

        // A null or empty tag becomes the default tag. A null throwable is replaced by a fresh
        // Exception, with includeAllStack forced to false.
        bizTag = TextUtils.isEmpty(bizTag) ? TAG_DEFAULT : bizTag;
        if (throwable == null) {
            includeAllStack = false;
            throwable = new Exception();
        }
        sReporter.report(bizTag, msg, throwable, includeAllStack, stackDepth);
    }
}
