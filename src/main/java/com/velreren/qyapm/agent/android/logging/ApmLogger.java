package com.velreren.qyapm.agent.android.logging;

import com.velreren.qyapm.agent.android.logger.AgentLog;

/**
 * The agent's report log: every line goes to the agent's shared log sink.
 */
public class ApmLogger {

    public static void log(String message) {
        AgentLog.log(message);
    }
}
