/*
 * Base class for a unit of work. Subclasses implement doTask. doBeforeTask records a start time
 * that doAfterTask reads, either to log the cost on SUCCESS or to log any other result. Both do
 * something only in debug or launch-test mode.
 */
package org.velreren.basecore.taskmanager;

import android.annotation.SuppressLint;
import android.util.Log;

import org.velreren.android.corejar.debug.DebugLog;

public abstract class Task {
    private String name;
    /**
     * Per-instance start time in nanoseconds. doAfterTask resets it to 0, so each timing needs a
     * fresh doBeforeTask call on the same instance.
     */
    private long sStartTime = 0;
    private static final String TAG = "TManager_Task";
    public Task(){}

    public Task(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    abstract public TaskResult doTask();

    public void doBeforeTask() {
        if (DebugLog.isDebug() || DebugLog.isLaunchTestMode()) {
            sStartTime = System.nanoTime();
        }
    }

    @SuppressLint("UseLogDirectly")
    public void doAfterTask(TaskResult taskResult) {
        if (DebugLog.isDebug() || DebugLog.isLaunchTestMode()) {
            if (taskResult == TaskResult.SUCCESS) {
                long temp = System.nanoTime() - sStartTime;
                // Nanoseconds are divided by 1,000,000 to get whole milliseconds, e.g. 2,500,000
                // ns logs "2ms".
                Log.d(TAG, name + " cost time : " + temp / 1000000 + "ms");
                sStartTime = 0;
            } else {
                // A null result logs an empty string after "execute".
                Log.d(TAG, name + " execute " + (taskResult == null ? "" : taskResult.toString()));
                sStartTime = 0;
            }
        }
    }

    public enum TaskResult{
        SUCCESS, FAILURE, RETRY
    }
}
