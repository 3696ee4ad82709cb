/*
 * Reports a business exception with its tag, message and cause.
 */
package org.velreren.android.pingback.bizreport;

public interface IBizExceptionReporter {
    void report(String tag, String message, Throwable throwable, boolean obfuscate, int proportion);
}
