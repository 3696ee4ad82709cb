/*
 * Thread choice stored per TaskRequest; BACKGROUND_THREAD is the builder's default.
 */
package org.velreren.basecore.taskmanager;

public enum RunningThread {
    UI_THREAD,
    BACKGROUND_THREAD;

    public boolean isRunningInUIThread(){
        return this == UI_THREAD;
    }
}
