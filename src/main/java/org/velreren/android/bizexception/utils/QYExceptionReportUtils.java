/*
 * Sends sampled exception reports: most overloads fill a SimpleExceptionReporter chain with
 * module, tag, level, a sampling rate, optional detail and a throwable, then call report on it.
 * The rate is either a seed and range for setProportion, which the builder contract reads as seed
 * out of range (10 of 100 is 10%), or a single ratio for setRatio. A prepared builder can instead
 * be passed in, and its report runs on a background job through a factory kept in sFactory.
 */
package org.velreren.android.bizexception.utils;

import org.velreren.android.bizexception.IQYExceptionMessageBuilder;
import org.velreren.android.bizexception.QYExceptionFactory;
import org.velreren.android.bizexception.SimpleExceptionReporter;
import org.velreren.android.bizexception.biz.QYExceptionBizMessageDetail;
import org.velreren.basecore.jobquequ.JobManagerUtils;

public class QYExceptionReportUtils {

    /**
     * Made by the first builder job and reused by each later one.
     */
    private static QYExceptionFactory sFactory;

    /**
     * Throws so this holder of static methods cannot be instantiated, even through reflection.
     */
    private QYExceptionReportUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Null throwables are dropped; otherwise it reports as a caught "try/catch" at level 4 with 10
     * of 100 sampled.
     */
    public static void report(String module, Throwable tr) {
        if (tr == null) {
            return;
        }
        SimpleExceptionReporter.prepare()
                .setModule(module)
                .setTag("try/catch")
                .setLevel(4)
                .setProportion(10, 100)
                .setThrowable(tr, true)
                .report();
    }

    /**
     * Same null check and 10 of 100 sampling as above, with the caller's level, tag and
     * description.
     */
    public static void report(int level, String module, String tag, String desc, Throwable tr) {
        if (tr == null) {
            return;
        }
        SimpleExceptionReporter.prepare()
                .setModule(module)
                .setTag(tag)
                .setLevel(level)
                .setProportion(10, 100)
                .setDetail(desc)
                .setThrowable(tr, true)
                .report();
    }

    /**
     * No null check here; the throwable and smartPrint go to setThrowable unchanged, and ratio
     * goes to setRatio instead of a seed and range.
     */
    public static void report(int ratio, int level, String module, String tag, String desc,
                              Throwable tr, boolean smartPrint) {
        SimpleExceptionReporter.prepare()
                .setModule(module)
                .setTag(tag)
                .setLevel(level)
                .setRatio(ratio)
                .setDetail(desc)
                .setThrowable(tr, smartPrint)
                .report();
    }

    /**
     * Same as the previous overload, but the detail is a structured message detail instead of
     * text.
     */
    public static void report(int ratio, int level, String module, String tag, Throwable tr,
                              boolean smartPrint, QYExceptionBizMessageDetail bizDetail) {
        SimpleExceptionReporter.prepare()
                .setModule(module)
                .setTag(tag)
                .setLevel(level)
                .setRatio(ratio)
                .setDetail(bizDetail)
                .setThrowable(tr, smartPrint)
                .report();
    }

    /**
     * @param module      异常模块
     * @param tag         异常标签
     * @param level       异常等级
     * @param numerator   比率分子
     * @param denominator 比率分母
     */
    public static void report(String module, String tag, int level, int numerator, int denominator) {
        // With no throwable given, a new Exception records the stack of this call, so the report
        // still shows where it came from; its flag is false.
        SimpleExceptionReporter.prepare()
                .setModule(module)
                .setTag(tag)
                .setLevel(level)
                .setProportion(numerator, denominator)
                .setThrowable(new Exception(), false)
                .report();
    }

    public static void report(String module, String tag, String description, int level, int numerator, int denominator) {
        SimpleExceptionReporter.prepare()
                .setModule(module)
                .setTag(tag)
                .setLevel(level)
                .setProportion(numerator, denominator)
                .setDetail(description)
                .setThrowable(new Exception(), false)
                .report();
    }

    public static void report(String module, String tag, int level, Throwable tr, boolean format, int numerator, int denominator) {
        SimpleExceptionReporter.prepare()
                .setModule(module)
                .setTag(tag)
                .setLevel(level)
                .setProportion(numerator, denominator)
                .setThrowable(tr, format)
                .report();
    }

    public static void report(String module, String tag, String description, int level, Throwable tr, boolean format, int numerator, int denominator) {
        SimpleExceptionReporter.prepare()
                .setModule(module)
                .setTag(tag)
                .setLevel(level)
                .setProportion(numerator, denominator)
                .setThrowable(tr, format)
                .setDetail(description)
                .report();
    }

    public static void report(String module, String tag, final QYExceptionBizMessageDetail extraInfo, int level, Throwable tr, boolean format, int numerator, int denominator) {
        SimpleExceptionReporter.prepare()
                .setModule(module)
                .setTag(tag)
                .setLevel(level)
                .setProportion(numerator, denominator)
                .setThrowable(tr, format)
                .setDetail(extraInfo)
                .report();
    }

    /**
     * Returns at once on a null or unreportable builder, checked on the caller's thread; the rest
     * runs as a job named after this class.
     */
    public static void report(final IQYExceptionMessageBuilder builder) {
        if (builder == null || !builder.reportable()) {
            return;
        }
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (sFactory == null) {
                    sFactory = new QYExceptionFactory();
                }
                // The factory turns the builder into an IQYThrowable whose report sends it.
                sFactory.createException(builder).report();
            }
        }, "QYExceptionReportUtils");
    }

}
