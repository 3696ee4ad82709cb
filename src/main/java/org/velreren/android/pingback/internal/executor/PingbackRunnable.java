package org.velreren.android.pingback.internal.executor;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.pingback.Pingback;

/** A task on the pingbacks it carries, so a rejected task can still save them. */
public abstract class PingbackRunnable implements Runnable {

    protected final List<Pingback> mPingbackList;

    public PingbackRunnable(Pingback pingback) {
        mPingbackList = new ArrayList<>(1);
        if (pingback != null) {
            mPingbackList.add(pingback);
        }
    }

    public PingbackRunnable(List<Pingback> pingbacks) {
        mPingbackList = pingbacks;
    }

    public List<Pingback> getPingbacks() {
        return mPingbackList;
    }
}
