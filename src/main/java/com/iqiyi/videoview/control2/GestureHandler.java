/*
 * Relays gesture callbacks from the touch listener to a BaseGestureController on the main thread.
 * Most callbacks check one controller predicate and then call a controller method directly. The
 * three step callbacks also queue message 1, which dismisses indicators one second later.
 * onSeekEnd and onSeekTo pack their integers into messages 2 and 3 so that setViewAngle and
 * adjustFov run from handleMessage.
 */
package com.iqiyi.videoview.control2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class GestureHandler extends Handler implements GestureCallback {
    private BaseGestureController realHolder;

    public GestureHandler(BaseGestureController gestureController) {
        // Binding to the main looper makes handleMessage, and so every controller call it makes,
        // run on the UI thread whichever thread posted the message.
        super(Looper.getMainLooper());

        realHolder = gestureController;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes: 1 dismisses indicators, 2 passes arg1/arg2 to setViewAngle, 3 passes arg1 to
        // adjustFov, 99 hides controls; unknown codes are ignored.
        switch (msg.what) {
            case 1:
                realHolder.dismissIndicators();
                break;
            case 2:
                realHolder.setViewAngle(msg.arg1, msg.arg2);
                break;
            case 3:
                realHolder.adjustFov(msg.arg1);
                break;
            case 99:
                realHolder.hideControls();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTouchStart() {
        if (realHolder.isPortraitMode()) {
            realHolder.onSingleTap();
        }
    }

    @Override
    public void onScale(double factor) {
        realHolder.setScale(factor);
    }

    @Override
    public void onTouchEnd() {
        if (realHolder.isLiveStream()) {
            realHolder.togglePlayPause();
        }
    }

    @Override
    public void onBrightnessChange(int state, float delta) {
        if (realHolder.isSeekEnabled()) {
            realHolder.adjustBrightness(state, delta);
        }
    }

    @Override
    public void onVolumeChange(int state, float delta) {
        if (realHolder.isMuted()) {
            realHolder.adjustVolume(state, delta);
        }
    }

    @Override
    public void onSeekStep(int state, int delta) {
        if (realHolder.isBuffering()) {
            realHolder.onSeekStart(state, delta);
        }
    }

    @Override
    public void onBrightnessStep(int state, float delta) {
        if (realHolder.isSeekEnabled()) {
            realHolder.onVerticalScroll(state, delta);
            // Earlier pending dismiss messages are not removed, so the first one still queued
            // fires one second after its own step, even if later steps follow.
            sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void onVolumeStep(int state, float delta) {
        if (realHolder.isMuted()) {
            realHolder.onHorizontalScroll(state, delta);
            sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void onProgressChange(int state, int delta) {
        if (realHolder.isBuffering()) {
            realHolder.onSeekEnd(state, delta);
            sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void onSeekEnd(int distanceX, int distanceY) {
        // obtainMessage reuses a pooled Message already targeted at this handler; arg1 holds the
        // first argument of setViewAngle and arg2 the second.
        Message message = obtainMessage();
        message.arg1 = distanceX;
        message.arg2 = distanceY;
        message.what = 2;
        sendMessage(message);
    }

    @Override
    public void onSeekTo(int delta) {
        // Only arg1 is used; handleMessage hands it to adjustFov.
        Message message = obtainMessage();
        message.arg1 = delta;
        message.what = 3;
        sendMessage(message);
    }

}
