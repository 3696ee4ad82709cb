/*
 * Runs a thread monitor on its own HandlerThread, asking it to refresh on a fixed period and
 * handing it to a callback when it reports a change. The shorter install overloads fill in
 * defaults and end in the four-argument one, which first tears down any earlier loop. The static
 * Handler is the state shared by install and uninstall, and both methods guard it with the class
 * lock.
 */
package org.velreren.basecore.thread;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 *
 * this class is used to monitor threads.
 */

public class ThreadMonitor {

    /**
     * Handler of the current monitor thread; the refresh loop reschedules through it and uninstall
     * reaches its looper through it.
     */
    private static Handler HANDLER;

    public final static boolean NEED_PRINT_COST = false;

    public interface ThreadChangedCallback {
        void onChanged(IThreadMonitor debugger);
    }

    public static IThreadMonitor install() {
        return install(ThreadMonitorFactory.createWithCommonThreadKey());
    }

    public static IThreadMonitor install(final IThreadMonitor debugger,
                                         final ThreadChangedCallback callback) {
        return install(debugger, 2000, callback);
    }

    public static IThreadMonitor install(final IThreadMonitor debugger) {
        return install(debugger, null);
    }

    public synchronized static IThreadMonitor install(final IThreadMonitor debugger, final int updateMilliSecond,
                                                      final ThreadChangedCallback callback) {
        // Stops any earlier loop so that repeated installs keep a single monitor thread
        // refreshing.
        uninstall();
        HandlerThread thread = new HandlerThread("ThreadMonitor");
        thread.start();
        HANDLER = new Handler(thread.getLooper(), new Handler.Callback() {
            @SuppressLint("UseLogDirectly")
            @Override
            public boolean handleMessage(Message msg) {
                debugger.refresh();
                if (callback != null) {
                    if (debugger.isChanged()) {
                        callback.onChanged(debugger);
                    }
                }
                // reschedule the next refresh
                HANDLER.sendEmptyMessageDelayed(0, updateMilliSecond);
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
        // Starts the loop: with the default of 2000, the first refresh comes about 2 s after
        // install, and each later one about 2 s after the previous one finishes.
        HANDLER.sendEmptyMessageDelayed(0, updateMilliSecond);
        return debugger;
    }

    public synchronized static boolean uninstall() {
        if (HANDLER != null) {
            HANDLER.removeMessages(0);
            HANDLER.getLooper().quit();
            return true;
        }
        return false;
    }

}
