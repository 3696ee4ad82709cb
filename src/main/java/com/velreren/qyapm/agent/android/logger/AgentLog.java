/*
 * Routes agent log messages through one shared SynchronizedLogSink, created once at class
 * initialization, so every caller writes through the same lock.
 */
package com.velreren.qyapm.agent.android.logger;

public class AgentLog {

    private static SynchronizedLogSink dispatcher;

    static {
        dispatcher = new SynchronizedLogSink();
    }

    public static SynchronizedLogSink getDispatcher() {return dispatcher;}

    public static void log(String message) { getDispatcher().write(message);}
}
