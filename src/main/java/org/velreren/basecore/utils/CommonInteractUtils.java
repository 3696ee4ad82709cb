package org.velreren.basecore.utils;

import org.velreren.android.bizexception.SimpleExceptionReporter;

/**
 * Hands errors that base code catches to the exception reporter.
 */
public class CommonInteractUtils {

    /**
     * @param level the exception level as text, for example "3"; text that is no number reports at
     *              the reporter's default level
     */
    public static void reportBizError(Throwable e, String module, String tag, String level, String detail) {
        SimpleExceptionReporter reporter = SimpleExceptionReporter.prepare()
                .setModule(module)
                .setTag(tag)
                .setDetail(detail)
                .setThrowable(e, true);
        try {
            reporter.setLevel(Integer.parseInt(level));
        } catch (NumberFormatException ignored) {
        }
        reporter.report();
    }
}
