/*
 * One shared Timer drives a countdown: start replaces any running countdown, its task posts the
 * remaining count to the handler on each tick from the Timer's own thread, and after posting 0 it
 * cancels itself; isScheduled reports whether a Timer is held, and schedule and stop only forward
 * to start and cancel.
 */
package com.velreren.financesdk.forpay.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The SMS resend countdown: after delay ms and then every period ms it sends the handler message
 * 4096 with the seconds left (count, count-1, ... 0) and stops after 0.
 */
public class CountdownTimer {
    public static final int ACTION_UPDATE_TIMER = 4096;
    private static Timer timer;

    public static synchronized void start(long delay, long period, final int count, final Handler handler) {
        // Cancelling first keeps a single countdown running; e.g. count 3 posts 3, 2, 1 and 0,
        // four messages, then ends.
        cancel();
        final Timer t = new Timer();
        timer = t;
        timer.schedule(new TimerTask() {
            private int left = count;

            @Override
            public void run() {
                // The count travels as a boxed Integer in msg.obj, with ACTION_UPDATE_TIMER in
                // msg.what.
                Message.obtain(handler, ACTION_UPDATE_TIMER, left).sendToTarget();
                // The post-decrement compares the value just posted, so the stop comes right after
                // the 0 message; a negative count posts once and stops.
                if (left-- <= 0) {
                    synchronized (CountdownTimer.class) {
                        // A task whose Timer was already replaced by a newer start must not cancel
                        // the newer one.
                        if (timer == t) {
                            CountdownTimer.cancel();
                        }
                    }
                }
            }
        }, delay, period);
    }

    public static void schedule(long delay, long period, int count, Handler handler) {
        start(delay, period, count, handler);
    }

    public static synchronized boolean isScheduled() {
        return timer != null;
    }

    public static synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public static void stop() {
        cancel();
    }
}
