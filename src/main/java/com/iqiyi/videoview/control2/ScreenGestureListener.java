/*
 * Turns touch input on an anchor view into player gesture callbacks. Two entry paths are needed:
 * GestureDetector calls onDown, onScroll, onSingleTapConfirmed and onDoubleTap, and the host must
 * also pass every raw event to handleTouch, which tracks two-finger pinches and runs finishGesture
 * on UP or CANCEL. onDown resets gestureMode to 0, and the first qualifying scroll then locks it
 * to one family: 1/2 or 11/12 for vertical drags, 21/22 for horizontal seeking, or 33/34 for
 * overlay forwarding. finishGesture reads gestureMode and the last stored delta to send one final
 * step callback. Callbacks go nowhere until setCallback is called.
 */
package com.iqiyi.videoview.control2;

import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.iqiyi.videoview.control2.widget.GestureState;
import com.iqiyi.videoview.viewcomponent.GestureHandler;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.pluginlibrary.utils.ContextUtils;

public class ScreenGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Host predicates: canScroll sends single-finger drags to dispatchScroll and pinches to
     * dispatchProgress, canScale enables pinch scaling, and isTouchOutside decides whether a
     * confirmed tap is reported.
     */
    public interface GestureGuard {

        boolean isTouchOutside(MotionEvent evt);

        boolean canScroll();

        boolean canScale();
    }

    private GestureHandler<GestureState> overlay;
    private GestureState gestureState;
    private final GestureGuard guard;
    private View anchorView;


    /**
     * One hundredth of the anchor's width and height, recomputed on each down; a 1080 px tall
     * anchor gives stepY 10, so vertical moves under 10 px are dropped.
     */
    private int stepX;
    private int stepY;
    private int screenWidth;
    /**
     * Vertical offset e1.rawY - e2.rawY from the last handled step; it is not reset on down and is
     * also what finishGesture reports.
     */
    private float lastDelta;
    private float lastRawY;
    private float lastRawX;
    // 0 none, 1/2 right-side vertical, 11/12 left-side vertical, 21/22 horizontal seek,
    // 33/34 component horizontal/vertical scroll, 40 pinch
    private int gestureMode;
    /**
     * Used with lastRawX to measure the horizontal speed between seek updates.
     */
    private long lastEventTime;
    private int moveCount;
    private int lastSeekDelta;

    private int gestureStarted = 0;
    /**
     * Copy of the last ACTION_UP, cleared on each down; a tap is only reported once handleTouch
     * has seen the matching UP.
     */
    private MotionEvent lastEvent;
    private double pinchDelta;
    /**
     * A value of 0 means no pinch baseline yet.
     */
    private Double initialPinchDistance = 0.0;
    private Context context;
    private GestureCallback callback;

    public ScreenGestureListener(Context context, View anchorView, GestureGuard guard) {
        this.context = ContextUtils.getOriginalContext(context);
        this.anchorView = anchorView;
        this.guard = guard;
    }

    @Override
    public boolean onDoubleTap(MotionEvent evt) {
        if (callback != null) {
            callback.onTouchEnd();
        }
        return super.onDoubleTap(evt);
    }

    @Override
    public boolean onDown(MotionEvent evt) {
        // Resetting gestureMode to 0 lets the first scroll of this touch choose a mode family.
        gestureStarted = 1;
        moveCount = 0;
        gestureMode = 0;
        // Measured on every down so the step sizes follow size changes of the anchor.
        measure(anchorView);
        if (overlay != null) {
            overlay.onSingleTap(evt);
        }
        if (guard != null) {
            guard.isTouchOutside(evt);
        }
        // Stops the UP of an earlier touch from validating a tap in this one.
        lastEvent = null;

        return super.onDown(evt);
    }

    private void measure(View view) {
        // Integer division: an anchor narrower or shorter than 100 px gives a step of 0, which
        // turns off the small-move filter.
        int screenWidth = view.getWidth();
        int screenHeight = view.getHeight();
        this.stepX = screenWidth / 100;
        this.stepY = screenHeight / 100;
        this.screenWidth = screenWidth;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent evt) {
        // Only fires after the double-tap timeout has passed, by which time handleTouch has
        // normally stored the UP in lastEvent.
        if (isSingleTapValid() && callback != null) {
            callback.onTouchStart();
        }
        return super.onSingleTapConfirmed(evt);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || e2 == null) {
            return false;
        }

        // A gesture that started with several pointers is consumed without action; pinches are
        // handled in handleTouch.
        if (Build.VERSION.SDK_INT >= 8 && e1.getPointerCount() > 1) {
            return true;
        }

        // 判断是否多点触摸, 如果是，忽略该动作
        if (e2.getPointerCount() == 1) {
            // With canScroll true, every single-finger scroll goes to dispatchScroll and the
            // vertical and seek paths are skipped.
            if (guard != null && guard.canScroll()) {
                dispatchScroll(distanceX, distanceY);
            } else {
                // 判断是否上下滑动, 如果是 则调节亮度或音量
                if (Math.abs(e1.getRawY() - e2.getRawY()) > Math.abs(e1.getRawX() - e2.getRawX())) {
                    if (gestureState != null && !gestureState.isScaling()) {
                        if (overlay != null) {
                            gestureMode = 34;
                            overlay.onFling(e1, e2);
                        }
                    } else {
                        // This branch is also taken when gestureState is null.
                        handleVerticalScroll(e1, e2);
                    }
                } else if (gestureState != null && !gestureState.isSeeking()) {
                    if (overlay != null) {
                        gestureMode = 33;
                        overlay.onScroll(e1, e2);
                    }
                } else {
                    // This branch is also taken when gestureState is null.
                    scrollSeek(e1, e2);
                }
            }
        }

        // The superclass returns false, so the event is not reported as consumed here.
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    private void handleVerticalScroll(MotionEvent e1, MotionEvent e2) {
        // lastRawY holds the previous handled e2.getY() and is not reset on down, so the first
        // check of a new touch compares against the end of the last one.
        if (Math.abs(e2.getY() - lastRawY) < stepY) {
            // 如果有相近的移动，直接过滤
            return;
        }

        // Only moves that pass the filter are counted, so the first two are used only as a
        // warm-up.
        moveCount++;
        // 小于三次移动事件的话 return
        if (moveCount < 3) {
            return;
        }

        // Side is chosen from the down point: past half the anchor width goes to scrollVolume
        // (modes 1/2), otherwise to scrollBrightness (modes 11/12).
        if ((e1.getRawX() * 2.0f > screenWidth)) {
            scrollVolume(e1, e2);
        } else {
            scrollBrightness(e1, e2);
        }

        // Updated only after a handled step, so filtered moves keep the same reference point.
        lastRawY = e2.getY();
    }

    private void scrollBrightness(MotionEvent e1, MotionEvent e2) {
        // Proceeds only when no mode has been chosen yet or this family already owns the drag, so
        // one drag cannot change side.
        if (gestureMode == 0 || gestureMode == 11
                || gestureMode == 12) {
            // Mode 12 when the offset has shrunk and 11 otherwise: lastDelta 50 and a new offset
            // of 80 gives 11; the callback gets the previous lastDelta before it is updated.
            int mode = (lastDelta > e1.getRawY() - e2.getRawY()) ? 12
                    : 11;
            if (callback != null) {
                callback.onVolumeChange(mode, lastDelta);
            }
            gestureMode = mode;
            lastDelta = e1.getRawY() - e2.getRawY();
        }
    }

    private void scrollVolume(MotionEvent e1, MotionEvent e2) {

        if (gestureMode == 0 || gestureMode == 1
                || gestureMode == 2) {
            // Same rule as scrollBrightness: 2 when the offset shrinks, else 1, and the callback
            // gets the previous lastDelta.
            int mode = (lastDelta > e1.getRawY() - e2.getRawY()) ? 2
                    : 1;
            if (callback != null) {
                callback.onBrightnessChange(mode, lastDelta);
            }
            gestureMode = mode;
            lastDelta = e1.getRawY() - e2.getRawY();
        }
    }

    private void scrollSeek(MotionEvent e1, MotionEvent e2) {
        // 小于三次移动事件的话 return
        if (Math.abs(e2.getRawX() - lastRawX) < stepX || moveCount++ < 3) {
            lastRawX = e2.getRawX();
            lastEventTime = e2.getEventTime();
            return;
        }

        if (gestureMode == 0 || gestureMode == 21
                || gestureMode == 22) {
            // Direction comes from the total displacement: finger left of the down point gives 22,
            // right gives 21.
            int mode = (e1.getRawX() > e2.getRawX()) ? 22
                    : 21;
            float delta = e2.getRawX() - lastRawX;
            float time = e2.getEventTime() - lastEventTime;
            // Pixels per second; a time of 0 makes the speed infinite, which the clamp limits to
            // the maximum.
            float speed = (Math.abs(delta) / time) * 1000;
            // The result works out to delta times a factor from 0.9 to 1.5: for width 1000, 20 px
            // in 16 ms is 1250 px/s, clamped to 750, giving 20*750*2/1000 = 30.
            delta = delta * clampSeekDistance(speed) * 2 / screenWidth;
            // The cast truncates toward zero, so small scaled moves report 0.
            int progress = (int) delta;
            if (callback != null) {
                callback.onSeekStep(mode, progress);
            }
            gestureMode = mode;
            lastSeekDelta = progress;
            lastRawX = e2.getRawX();
            lastEventTime = e2.getEventTime();

            gestureStarted = 0;
        }
    }


    private float clampSeekDistance(float of) {
        // Keeps the speed between 0.45 and 0.75 of the anchor width, which bounds the factor used
        // in scrollSeek.
        float min = 0.90f * screenWidth / 2;
        float max = 1.5f * screenWidth / 2;
        return Math.max(min, Math.min(max, of));
    }

    private void dispatchScroll(float distanceX, float distanceY) {
        if (callback != null) {
            // The cast binds before negation and division: a distanceY of 20.7 becomes -20/14 =
            // -1. Vertical comes first, and GestureHandler packs it into arg1.
            callback.onSeekEnd(-(int) distanceY / 14, -(int) distanceX / 14);
        }
    }

    private void dispatchProgress(int progress) {
        if (callback != null) {
            callback.onSeekTo(progress);
        }
    }

    /**
     * Must receive every raw event besides the detector's; always returns true. getAction is not
     * masked, so pointer-indexed actions match no case.
     */
    public boolean handleTouch(MotionEvent evt) {
        switch (evt.getAction()) {
        case MotionEvent.ACTION_DOWN:
            initialPinchDistance = 0.0;
            pinchDelta = 0.0;
            break;
        case MotionEvent.ACTION_MOVE:
            if (evt.getPointerCount() == 2) {
                // Distance between the first two pointers.
                Double currentPinchDistance = Math.sqrt((evt.getX(0) - evt.getX(1)) * (evt.getX(0) - evt.getX(1))
                        + (evt.getY(0) - evt.getY(1)) * (evt.getY(0) - evt.getY(1)));

                // The first two-finger move sets the baseline.
                if (initialPinchDistance == 0) {
                    initialPinchDistance = currentPinchDistance;
                }

                double diff = (initialPinchDistance - currentPinchDistance);

                // Acts only on changes over 40 px and then rebases, so each step is measured from
                // the last one acted on; diff is positive when the fingers close.
                if (Math.abs(currentPinchDistance - initialPinchDistance) > 40) {
                    if (guard != null) {
                        if (guard.canScroll()) {
                            // Fingers closing by 45 px gives diff 45 and progress 1.
                            dispatchProgress((int) (diff / 30));
                        } else if (guard.canScale()) {
                            // Kept until finish; only the last step over 40 px is reported, not a
                            // running total.
                            pinchDelta = diff;
                            gestureMode = 40;
                        }
                    }
                    initialPinchDistance = currentPinchDistance;
                }

            }
            break;
        case MotionEvent.ACTION_CANCEL:
            finishGesture("ACTION_CANCEL");
            break;
        case MotionEvent.ACTION_UP:
            // The framework recycles the event after dispatch, so a copy is kept for
            // isSingleTapValid.
            lastEvent = MotionEvent.obtain(evt);
            finishGesture("ACTION_UP");
            break;
        }

        return true;
    }

    private void dispatchScale(double diff) {
        // A zero delta, including a pinch that never passed 40 px, sends nothing.
        if (diff != 0) {
            DebugLog.d("{ScreenGestureDetectorListener}", "onDoubleFinger diff= ", diff);
            if (callback != null) {
                callback.onScale(diff);
            }
        }
    }




    /**
     * Runs on both UP and CANCEL and leaves gestureMode unchanged until the next down; nothing is
     * sent, even to the overlay, while callback is null.
     */
    private void finishGesture(String reason) {

        if (callback != null) {
            // Overlay modes end here and send no step callback: 33 calls onGestureBegin and 34
            // calls onGestureEnd.
            if (gestureMode == 33) {
                if (overlay != null) {
                    overlay.onGestureBegin();
                }
                return;
            } else if (gestureMode == 34) {
                if (overlay != null) {
                    overlay.onGestureEnd();
                }
                return;
            }

            if (gestureMode == 11
                    || gestureMode == 12) {
                callback.onVolumeStep(gestureMode, lastDelta);
            } else if (gestureMode == 1 || gestureMode == 2) {
                callback.onBrightnessStep(gestureMode, lastDelta);
            } else if (gestureMode == 21 || gestureMode == 22) {
                callback.onProgressChange(gestureMode, lastSeekDelta);
            } else if (gestureMode == 40 && guard != null && guard.canScale()) {
                dispatchScale(pinchDelta);
            }
        }
    }

    private boolean isSingleTapValid() {
        // Requires a stored UP, a guard, and a touch the guard reports as inside.
        return lastEvent != null && guard != null && !guard.isTouchOutside(lastEvent);
    }

    public void setCallback(GestureCallback callback) {
        this.callback = callback;
    }
}
