/*
 * Singleton entry point that turns leak-analysis results into a MonitorEvent and passes it to
 * QosDeliver.sendQos. The three strings are status flags: OomAnalyzer uses "1" when leaks were
 * summarized, "0" when none were found without error, and "2" when analysis threw.
 */
package com.velreren.qyapm.agent.android.monitor;

import com.velreren.qyapm.agent.android.deliver.QosDeliver;
import com.velreren.qyapm.agent.android.model.MonitorEvent;

public class Monitor {

    public static String TYPE_ZERO = "0";
    public static String TYPE_TWO = "2";
    public static String TYPE_ONE = "1";

    private static Monitor instance = null;

    public void reportEvent(String appId, String reportId, String reportVersion, long objectSize, long elapsedTime, String flag, int objectCount, String processName, long fileSize, long maxHeap){
        MonitorEvent e = new MonitorEvent(appId, reportId, reportVersion, objectSize, elapsedTime, flag, objectCount, processName, fileSize, maxHeap);
        QosDeliver.sendQos(e);
    }

    private Monitor(){

    }

    public static Monitor getInstance(){
        if(instance == null){
            instance = new Monitor();
        }
        return instance;
    }
}
