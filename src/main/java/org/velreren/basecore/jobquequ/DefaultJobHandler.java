package org.velreren.basecore.jobquequ;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers a job's result on the main thread, or on the creating thread's looper when that thread
 * has one and ensureToMain is false. A job's outcome is delivered once: after a failure no success
 * follows.
 */
public abstract class DefaultJobHandler extends Handler implements IJobHandler {
    private volatile boolean mFailed;

    public DefaultJobHandler(boolean ensureToMain) {
        super(ensureToMain || Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
    }

    @Override
    public void postResult(int code, Object result) {
        if (code == RESULT_FAILED) {
            mFailed = true;
        } else if (mFailed) {
            return;
        }
        sendMessage(obtainMessage(code, result));
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == RESULT_SUCCESS) {
            postSuccess(msg.obj);
        } else if (msg.what == RESULT_FAILED) {
            postFailed();
        }
    }

    public abstract void postSuccess(Object result);

    public abstract void postFailed();
}
