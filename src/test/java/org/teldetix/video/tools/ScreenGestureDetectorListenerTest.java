/*
 * Checks how ScreenGestureDetectorListener separates a single tap from a double tap, judged by the
 * message codes it sends to its Handler. listener() builds a fresh listener around a main-looper
 * Handler that appends each msg.what to the shared messages list. The listener gets a fixed size
 * supplier and a stats proxy that answers false to everything. Because messages are posted,
 * nothing is recorded until the test advances the paused main looper with idleFor.
 */
package org.teldetix.video.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.teldetix.video.mode.PlayerGlobalStatus;

@RunWith(RobolectricTestRunner.class)
public class ScreenGestureDetectorListenerTest {
    /**
     * Shared by every listener built in one test, so the second half of the test clears it before
     * reuse.
     */
    private final List<Integer> messages = new ArrayList<>();

    private ScreenGestureDetectorListener listener() {
        // the player's start (QYAppFacede) sets the global context the screen size is read from
        PlayerGlobalStatus.playerGlobalContext = RuntimeEnvironment.getApplication();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        // A new listener for each sequence, so tap state from the first sequence cannot carry into
        // the second; the supplier returns the same array on each call.
        return new ScreenGestureDetectorListener(handler, 1, () -> new int[]{9, 12, 1080},
                new ScreenGestureDetectorListener.IVideoStatsProxy() {
                    @Override
                    public boolean isClickScreenLockBtn() {
                        return false;
                    }

                    @Override
                    public boolean isVRSource() {
                        return false;
                    }

                    @Override
                    public boolean onDanmakuClick(MotionEvent motionEvent) {
                        return false;
                    }

                    @Override
                    public void setOnTryseeing(boolean isTryseeing) {
                    }
                });
    }

    private static MotionEvent tap() {
        // Down and event times both take the current uptime, and the position is (100, 100) with
        // no meta state; each call gives a new MotionEvent.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 100, 100, 0);
    }

    @Test
    public void aTapIsReportedAfterTheDoubleTapWindowAndASecondTapMakesItADoubleTapInstead() {
        ScreenGestureDetectorListener single = listener();
        single.onDown(tap());
        single.onSingleTapUp(tap());
        // Advancing 400 ms lets the delayed single-tap message fire; exactly one message, 515,
        // must arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("[515]", messages.toString());

        messages.clear();
        ScreenGestureDetectorListener twice = listener();
        twice.onDown(tap());
        twice.onSingleTapUp(tap());
        // A second onDown inside the window must yield only 551; the absence of 515 shows the
        // pending single tap was not delivered.
        twice.onDown(tap());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("[551]", messages.toString());
    }
}
