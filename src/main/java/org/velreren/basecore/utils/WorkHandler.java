package org.velreren.basecore.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A handler on a thread of its own, named as given.
 */
public class WorkHandler {
    private final Handler mHandler;

    public WorkHandler(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public Handler getWorkHandler() {
        return mHandler;
    }
}
