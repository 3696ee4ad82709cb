/*
 * Wraps a LogcatSink and locks on the wrapper for each write, so concurrent callers never
 * interleave calls into the inner sink.
 */
package com.velreren.qyapm.agent.android.logger;

public class SynchronizedLogSink implements LogSink {

    private LogSink sink;

    public SynchronizedLogSink() {
        sink = new LogcatSink();
    }

    @Override
    public void write(String message) {
        synchronized (this) {
            sink.write(message);
        }
    }
}
