/*
 * Holds tag strings that label React-side failures and passes throwables to
 * SimpleExceptionReporter under the module "react". The four-argument report fixes the level at 4,
 * sends 100 out of 100 reports and skips a null throwable. The six-argument report takes the level
 * and proportion from the caller and passes the throwable on without a null check.
 */
package com.velreren.qyreact.exception;

import org.velreren.android.bizexception.SimpleExceptionReporter;

public class ReactExceptionUtil {

    //React so加载失败
    public static final String TAG_SO_LOAD_FAIL = "react_so_load_fail";

    //React Bundle下载失败
    public static final String TAG_BUNDLE_DOWNLOAD_FAIL = "react_bundle_download_fail";

    //React 內置 bundle 不存在
    public static final String TAG_BASE_BUNDLE_NO_EXIST = "react_base_bundle_no_exist";

    //React exception
    public static final String TAG_REACT_EXCEPTION = "rn";

    //React onPasue fail
    public static final String TAG_ON_PAUSE_FAIL = "react_on_pause_fail";

    /**
     * Tag for Lottie load failures, used in the same way as the tags above.
     */
    public static final String TAG_LOTTIE_LOAD_FAIL = "react_lottie_load_fail";

    public static void report(String tag, String detail, Throwable throwable, boolean reportAnr) {
        String module = "react";

        if (null != throwable) {
            //采样100%
            SimpleExceptionReporter.prepare()
                    .setModule(module).setTag(tag).setLevel(4)
                    .setProportion(100, 100).setDetail(detail)
                    .setThrowable(throwable, reportAnr).report();
        }
    }

    /**
     * The proportion is read out of 100, so passing 25 gives setProportion(25, 100).
     */
    public static void report(String tag, String detail, int level, int proportion, Throwable throwable, boolean reportAnr) {
        String module = "react";

        SimpleExceptionReporter.prepare()
                .setModule(module).setTag(tag).setLevel(level)
                .setProportion(proportion, 100).setDetail(detail)
                .setThrowable(throwable, reportAnr).report();
    }

}
