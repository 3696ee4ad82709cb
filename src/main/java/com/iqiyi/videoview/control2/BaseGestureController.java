/*
 * Turns raw touches on the player container into player actions: horizontal-drag seeking with an
 * overlay, tap handling that shows or hides controls, a delayed auto-hide message, and JSON
 * property requests for full screen, view angle and field of view. The constructor builds a
 * GestureHandler bound to this controller, then a ScreenGestureListener whose guard decides
 * outside touches, scrolling and scaling, and registers the handler as its callback. onSeekStart
 * and onSeekEnd share savedPosition: start records each new target and end consumes it and resets
 * it to -1. Subclasses supply the seek overlay and state queries, and can hook the Internal
 * methods.
 */
package com.iqiyi.videoview.control2;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.videoview.componentmask.BitMasks;
import com.iqiyi.videoview.componentmask.MaskDescriber;
import com.iqiyi.videoview.control2.widget.BrightnessPopup;
import com.iqiyi.videoview.control2.widget.GestureOverlay;
import com.iqiyi.videoview.control2.widget.VolumePopup;
import com.iqiyi.videoview.module.danmaku.DanmakuControllerBase;
import com.iqiyi.videoview.player.ComponentConfig;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.player.PlayerStateListener;
import com.iqiyi.videoview.util.RequestParamFactory;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;

public abstract class BaseGestureController implements GestureHost {

    /**
     * Gets first refusal on every touch through the guard's isTouchOutside, unless
     * isGestureBlocked returns true.
     */
    private DanmakuControllerBase touchInterceptor;
    private ScreenGestureListener touchHelper;

    protected Activity activity;
    protected RelativeLayout container;

    private VolumePopup volumePopup;
    private BrightnessPopup brightnessPopup;
    private GestureHandler uiHandler;

    protected PlayerApi player;
    private final ComponentConfig playerConfig;

    protected GestureOverlay seekController;

    protected boolean controlsShown;
    protected int seekBase = 0;
    protected boolean seekEnabled = true;

    /**
     * -1 means no seek drag is in progress. Otherwise it holds the last target, which the next
     * drag step uses as its base, so offsets from consecutive steps add up.
     */
    private int savedPosition = -1;
    private GestureDetector gestureDetector;
    private PlayerStateListener controlsListener;

    public BaseGestureController(Activity activity, ViewGroup container, PlayerApi player, ComponentConfig config) {
        this.activity = activity;
        this.container = (RelativeLayout) container;
        this.player = player;
        this.playerConfig = config;
        // Must be created before initGestures, which hands this handler to the gesture listener.
        this.uiHandler = new GestureHandler(this);

        initGestures();
    }

    protected abstract GestureOverlay createSeekController();

    protected boolean isGestureBlocked() {
        return false;
    }

    /**
     * Returns true only when a config exists, touch is not disabled, and the component bits
     * derived from the config's end time include bit 4096. The guard uses this result to allow
     * scaling.
     */
    private boolean isAdPlaying() {
        if (playerConfig == null || isTouchDisabled()) {
            return false;
        }
        Long endTime = playerConfig.getEndTime();
        if (endTime != null) {
            return MaskDescriber.hasBits(BitMasks.getComponentBits(endTime), 4096L);
        }
        return false;
    }

    private void initGestures() {
        ScreenGestureListener.GestureGuard guard = new ScreenGestureListener.GestureGuard() {
            @Override
            public boolean isTouchOutside(MotionEvent event) {
                // The interceptor is consulted only when gestures are not blocked; a null
                // interceptor means no touch counts as outside.
                return !isGestureBlocked() && touchInterceptor != null && touchInterceptor.onTouch(event);
            }

            @Override
            public boolean canScroll() {
                // Scroll gestures are accepted only while the player reports full screen.
                return player != null && player.isFullScreen();
            }

            @Override
            public boolean canScale() {
                return isAdPlaying();
            }
        };

        touchHelper = new ScreenGestureListener(activity, container, guard);
        touchHelper.setCallback(uiHandler);

        gestureDetector = new GestureDetector(activity, touchHelper);
    }

    public abstract void setScale(double scale);

    public abstract boolean isPortraitMode();

    public abstract boolean isLiveStream();

    public abstract boolean isSeekEnabled();

    public abstract boolean isMuted();

    public abstract boolean isBuffering();

    public void setControlsListener(PlayerStateListener listener) {
        this.controlsListener = listener;
    }

    public void hideControls() {
        if (controlsListener != null) {
            controlsListener.onFlagChanged(false);
        }
    }

    public void setTouchInterceptor(DanmakuControllerBase interceptor) {
        this.touchInterceptor = interceptor;
    }

    /**
     * Both the detector and the helper see every event. When the helper exists, its result
     * replaces the detector's, so the detector's return value is only used when the helper is
     * null.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector == null) {
            return false;
        }

        boolean handled = gestureDetector.onTouchEvent(event);
        if (touchHelper != null) {
            handled = touchHelper.handleTouch(event);
        }
        return handled;
    }

    public boolean isPanelLocked() {
        return false;
    }

    public void onLockedTap() {
    }

    /**
     * Checked in priority order: disabled touch wins over a locked panel, which wins over locked
     * controls. Only when none apply does a tap call disableControls.
     */
    public void onSingleTap() {
        if (isTouchDisabled()) {
            onTouchDisabledTap();
        } else if (isPanelLocked()) {
            onLockedTap();
        } else if (isControlsLocked()) {
            hideControls();
        } else {
            disableControls();
        }
    }

    protected boolean isTouchDisabled() {
        return false;
    }

    protected void onTouchDisabledTap() {
    }

    /**
     * While the player is preparing, a user play request is sent and any pending auto-hide is
     * cancelled. Otherwise the priority request is sent and the five-second auto-hide timer
     * restarts.
     */
    public void togglePlayPause() {
        if (player == null) {
            return;
        }

        if (player.isPreparing()) {
            player.requestPlay(RequestParamFactory.createUserRequest());
            cancelAutoHide();
        } else {
            player.requestPlayByPriority(RequestParamFactory.createUserRequest());
            scheduleAutoHide();
        }
    }

    public void adjustBrightness(int startProgress, float deltaPercent) {
        if (volumePopup == null) {
            volumePopup = new VolumePopup(activity, container);
        }

        if (!volumePopup.isShowing()) {
            volumePopup.show();
        }

        volumePopup.adjustVolume(deltaPercent);
    }

    public void adjustVolume(int startProgress, float deltaPercent) {
        if (brightnessPopup == null) {
            brightnessPopup = new BrightnessPopup(activity, container);
        }

        if (!brightnessPopup.isShowing()) {
            brightnessPopup.show();
        }

        brightnessPopup.adjustBrightness(deltaPercent);
    }

    void onSeekStart(int direction, int offset) {
        if (seekEnabled) {
            // A controller is fetched on every step. Duration is set and the overlay shown only
            // when it is not yet visible, so a running drag does not reset it.
            seekController = createSeekController();
            if (!seekController.isVisible()) {
                seekController.setDuration((int) player.getCurrentTime());
                seekController.show();
            }
            // The target builds on savedPosition, so successive steps in one drag accumulate
            // before onSeekEnd clears it.
            int targetProgress = setProgressValue(offset);
            savedPosition = targetProgress;

            // A direction equal to 21 is passed to the overlay as forward; every other value
            // counts as backward.
            boolean isForward = direction == 21;
            seekController.setPosition(targetProgress, isForward);
            onSeekStartInternal(direction, offset, targetProgress);
        }
    }

    protected void onSeekStartInternal(int direction, int offset, int targetProgress) {
    }

    // Maps a horizontal drag across the full width to a quarter of the duration.
    private int setProgressValue(int value) {
        // The value read here is the upper clamp bound and the scale for the width mapping.
        int duration = (int) player.getCurrentTime();

        // The first step of a drag starts from the player's elapsed time; later steps start from
        // the previous target.
        int currentPosition = savedPosition == -1 ? (int) player.getElapsedTime() : savedPosition;
        int seekValue;
        int width = container.getWidth();
        // A zero width (layout not measured) gives no movement instead of a division by zero.
        if (width > 0) {
            // For example, duration 400000, width 1000 and value 250 give 400000/4*250/1000 =
            // 25000. Evaluation runs left to right in long, so large products do not wrap.
            seekValue = (int) ((long) duration / 4 * value / width);
        } else {
            seekValue = 0;
        }

        // Clamped to [0, duration]; with position 390000, step 25000 and duration 400000 the
        // result is 400000.
        int targetProgress = Math.min(Math.max(0, currentPosition + seekValue), duration);

        return targetProgress;
    }

    public void onVerticalScroll(int direction, float delta) {
    }

    public void onHorizontalScroll(int direction, float delta) {
    }

    /**
     * Hands the target from the last onSeekStart to the player and resumes playback unless it is
     * preparing. The reset to -1 makes the next drag start again from the elapsed time.
     */
    void onSeekEnd(int direction, int currentPosition) {
        if (seekEnabled) {
            int targetProgress = savedPosition;
            player.setVolume(targetProgress);
            if (!player.isPreparing()) {
                player.startPlayback();
            }
            savedPosition = -1;

            onSeekEndInternal(direction, currentPosition, targetProgress);
        }
    }

    protected void onSeekEndInternal(int direction, int offset, int targetProgress) {
    }

    protected void seekTo(int targetProgress) {
        seekController = createSeekController();
        if (!seekController.isVisible()) {
            seekController.setDuration((int) player.getCurrentTime());
            seekController.show();
        }
        // Direction comes from comparing the target with seekBase, not from a gesture.
        boolean isForward = targetProgress > seekBase;
        seekController.setPosition(targetProgress, isForward);
    }

    protected void onIndicatorsDismissed() {
    }

    public void dismissIndicators() {
        if (volumePopup != null && volumePopup.isShowing()) {
            volumePopup.dismiss();
        }

        if (brightnessPopup != null && brightnessPopup.isShowing()) {
            brightnessPopup.dismiss();
        }

        // Only hiding the seek overlay triggers the onIndicatorsDismissed hook; closing the popups
        // does not.
        if (seekController != null && seekController.isVisible()) {
            seekController.hide();
            onIndicatorsDismissed();
        }
    }

    public PlayerInfo getPlayerInfo() {
        return player != null ? player.getPlayerInfo() : null;
    }

    public boolean isLive() {
        return player != null && player.isPaused();
    }

    public void enableControls() {
        controlsShown = true;
    }

    /**
     * The listener receives true here, while hideControls sends false. The auto-hide timer starts
     * at the same time.
     */
    public void disableControls() {
        controlsShown = false;
        scheduleAutoHide();
        if (controlsListener != null) {
            controlsListener.onFlagChanged(true);
        }
    }

    public void scheduleHide() {
        scheduleAutoHide();
    }

    private void scheduleAutoHide() {
        // Removing pending message 99 first keeps at most one hide queued, so each call restarts
        // the 5000 ms delay.
        uiHandler.removeMessages(99);

        Message msg = Message.obtain();
        msg.what = 99;
        msg.obj = "hide control";
        uiHandler.sendMessageDelayed(msg, 5000);
    }

    public void cancelAutoHide() {
        if (uiHandler != null) {
            // Handler matches this token against each message's obj by reference. The identical
            // string literal is the same interned instance as the one set in scheduleAutoHide, so
            // only hide messages are removed.
            uiHandler.removeCallbacksAndMessages("hide control");
        }
    }

    /**
     * True only in full screen on a device that reports a default gyroscope. The sensor lookup
     * uses the global player context, not the activity.
     */
    public boolean isSpeedMode() {
        boolean isFullScreen = player != null && player.isFullScreen();

        SensorManager manager = (SensorManager) PlayerGlobalStatus.playerGlobalContext.getSystemService(Context.SENSOR_SERVICE);
        int sensorType = Sensor.TYPE_GYROSCOPE;
        boolean hasGyro = manager != null && manager.getDefaultSensor(sensorType) != null;

        return isFullScreen && hasGyro;
    }

    public void setFullScreen(boolean screenType) {
        if (player != null) {
            JSONObject object = new JSONObject();
            // JSON errors are rethrown in debug builds and only logged otherwise; in both cases
            // the request below still goes out.
            try {
                object.put("enabled", screenType ? 1 : 0);
            } catch (JSONException ex) {
                if (DebugLog.isDebug()) {
                    throw new RuntimeException(ex);
                } else {
                    ExceptionUtils.printStackTrace(ex);
                }
            }

            // Sends {"enabled":1} or {"enabled":0} under property key 2008, then sets touch to
            // match.
            player.getPlayerProperty(2008, object.toString());
            player.setTouchEnabled(screenType);
        }
    }

    public void setViewAngle(int horizontal, int vertical) {
        if (player != null) {
            JSONObject object = new JSONObject();
            try {
                // Field of view stays 0 and z stays 0, so this request changes only the x and y
                // angles.
                object.put("fov", 0.0);
                object.put("x", horizontal);
                object.put("y", vertical);
                object.put("z", 0);
            } catch (JSONException e) {
                if (DebugLog.isDebug()) {
                    throw new RuntimeException(e);
                } else {
                    ExceptionUtils.printStackTrace(e);
                }
            }

            player.getPlayerProperty(2004, object.toString());
        }
    }

    // Keeps the field of view within 30 degrees of its base value.
    public void adjustFov(int advance) {
        if (player != null) {
            String params = player.getPlayerProperty(2010, "{}");
            // Both defaults are 70 and apply when the property string is empty or a key is
            // missing.
            float baseFov = 70;
            float currentFov = 70;
            if (!TextUtils.isEmpty(params)) {
                try  {
                    JSONObject object = new JSONObject(params);
                    baseFov = (float) object.optDouble("fov_base", baseFov);
                    currentFov = (float) object.optDouble("fov_current", currentFov);
                } catch (JSONException ex) {
                    if (DebugLog.isDebug()) {
                        throw new RuntimeException(ex);
                    } else {
                        ExceptionUtils.printStackTrace(ex);
                    }
                }
            }

            // For example, base 70, current 95 and advance 10 give 105, above the limit of 100, so
            // nothing is sent. An advance of 5 gives 100 and passes.
            if (currentFov + advance > baseFov + 30
                    || currentFov + advance < baseFov - 30) {
                return;
            }

            JSONObject object = new JSONObject();
            try {
                // The change is sent as a relative value with zero x, y and z, under the same key
                // 2004 as setViewAngle.
                object.put("fov", advance);
                object.put("x", 0.0);
                object.put("y", 0.0);
                object.put("z", 0.0);
            } catch (JSONException ex) {
                if (DebugLog.isDebug()) {
                    throw new RuntimeException(ex);
                } else {
                    ExceptionUtils.printStackTrace(ex);
                }
            }

            player.getPlayerProperty(2004, object.toString());
        }
    }

    public void onViewportChanged(boolean fullscreen) {
    }

    public void release() {
        activity = null;
        player = null;
        gestureDetector = null;
        // A null token removes every message and callback, so no auto-hide fires after release.
        uiHandler.removeCallbacksAndMessages(null);
        dismissIndicators();
        brightnessPopup = null;
        volumePopup = null;
    }
}
