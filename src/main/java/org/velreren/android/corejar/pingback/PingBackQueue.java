package org.velreren.android.corejar.pingback;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * A worker thread that sends the queued pingback tasks one after another, in the order added.
 * Tasks added before start() wait for it.
 */
public class PingBackQueue extends Thread {

    private static final String TAG = "PingBackQueue";

    private final BlockingQueue<PingBackTask> mTasks = new LinkedBlockingQueue<>();

    public PingBackQueue() {
        super("PingBackQueue");
        setDaemon(true);
    }

    public void addTask(PingBackTask task) {
        if (task != null) {
            mTasks.add(task);
        }
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            try {
                mTasks.take().process();
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                DebugLog.e(TAG, "pingback task failed: ", e);
            }
        }
    }
}
