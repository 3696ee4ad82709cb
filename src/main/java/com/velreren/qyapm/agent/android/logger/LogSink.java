/*
 * Contract for a destination that accepts one log message per write call.
 */
package com.velreren.qyapm.agent.android.logger;

public interface LogSink {

    public void write(String message);
}
