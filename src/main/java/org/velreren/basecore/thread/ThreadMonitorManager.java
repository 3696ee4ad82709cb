/*
 * Holds thread-monitoring constants, including the tag that the logging callback writes under;
 * init only checks whether DlLog reports debug mode.
 */
package org.velreren.basecore.thread;

import com.iqiyi.video.download.filedownload.utils.DlLog;

public class ThreadMonitorManager {

    public static final boolean THREAD_MONITOR_SWITCH = false;
    public static final boolean PRINT_THREAD_STACK = false;
    private static final int MONITOR_THREAD_PERIOD = 500;
    public static final String TAG = "ThreadMonitor";

    public static void init() {
        if ( DlLog.isDebug() ) {
        }
    }

}
