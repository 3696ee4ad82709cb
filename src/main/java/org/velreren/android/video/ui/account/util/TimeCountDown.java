/*
 * A CountDownTimer with no per-tick work; only the end of the countdown reaches the optional
 * callback.
 */
package org.velreren.android.video.ui.account.util;

import android.os.CountDownTimer;

/**
 * A countdown that tells its callback when it is over.
 */
public class TimeCountDown extends CountDownTimer {

    public interface TimeCountCallback {
        void onFinish();
    }

    private TimeCountCallback mCallback;

    public TimeCountDown(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * The callback can be set or replaced at any time before the timer ends; if it is left null,
     * the finish passes silently.
     */
    public void setmCallback(TimeCountCallback callback) {
        mCallback = callback;
    }

    /**
     * Ticks are ignored, so countDownInterval has no visible effect here.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (mCallback != null) {
            mCallback.onFinish();
        }
    }
}
