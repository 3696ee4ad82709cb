package com.iqiyi.basepay.loading;

import android.os.Handler;

/** Keeps a loading view up for a while: the handler is told when the time is over. */
public class LoadingUtils {

    private static final int MSG_LOADING_DONE = 1;
    private static Handler pending;

    public static void schedule(int delayMillis, Handler handler) {
        cancel();
        pending = handler;
        handler.sendEmptyMessageDelayed(MSG_LOADING_DONE, delayMillis);
    }

    public static void cancel() {
        if (pending != null) {
            pending.removeMessages(MSG_LOADING_DONE);
        }
        pending = null;
    }

    public static void finish() {
        pending = null;
    }
}
