/*
 * Coordinates the portrait player's top, middle and seek-bar panel presenters and its watermark,
 * and turns gestures into events for a DataListener. Presenters and the watermark are built once
 * in the constructor from ComponentConfig, then driven by orientation changes, gestures, lock and
 * show/hide calls. Gesture events go through the inherited BaseGestureController hooks and are
 * forwarded as a bit mask plus SeekParams. The seeking flag is set between seek start and seek end
 * so that playback time updates don't overwrite a drag. After release() the presenters, watermark
 * and playback UI are null, and the null checks throughout turn calls on them into no-ops.
 */
package com.iqiyi.videoview.component.panel;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.cast.control.CastController;
import com.iqiyi.videoview.control2.BaseGestureController;
import com.iqiyi.videoview.control2.PlayerUi;
import com.iqiyi.videoview.control2.SensorControl;
import com.iqiyi.videoview.control2.widget.GestureOverlay;
import com.iqiyi.videoview.control2.widget.SeekTimeView;
import com.iqiyi.videoview.componentmask.BackComponents;
import com.iqiyi.videoview.componentmask.BitMasks;
import com.iqiyi.videoview.componentmask.FullscreenComponents;
import com.iqiyi.videoview.componentmask.MaskDescriber;
import com.iqiyi.videoview.componentmask.SeekComponents;
import com.iqiyi.videoview.player.BooleanState;
import com.iqiyi.videoview.player.ComponentConfig;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.player.ValueProvider;
import com.iqiyi.videoview.util.PlayTools;
import com.iqiyi.videoview.viewcomponent.DataListener;
import com.iqiyi.videoview.viewcomponent.ViewComponent;
import com.iqiyi.videoview.viewcomponent.VisibilityListener;
import com.iqiyi.videoview.viewcomponent.bottom.BottomContract;
import com.iqiyi.videoview.viewcomponent.bottom.PlayerProgressPresenter;
import com.iqiyi.videoview.viewcomponent.bottom.PortraitBottomComponent;
import com.iqiyi.videoview.viewcomponent.bottom.PortraitMiddlePresenter;
import com.iqiyi.videoview.viewcomponent.bottom.PortraitTopComponent;
import com.iqiyi.videoview.viewcomponent.bottom.PortraitTopPresenter;
import com.iqiyi.videoview.viewcomponent.seek.SeekParams;
import com.iqiyi.videoview.widgets.WaterMarkController;
import com.iqiyi.videoview.widgets.WaterMarkImageView;
import com.velreren.baselib.multiwindow.MultiWindowUtils;
import com.velreren.baselib.util.ui.ActivityUtils;

/**
 * Answers the SensorControl queries from the playback UI and from bits in the configured mask,
 * alongside the gesture handling it inherits.
 */
public class PlayerPanelController extends BaseGestureController implements SensorControl {

    /**
     * Each presenter field is null until the constructor runs and again after release(), which is
     * why every use is null-checked.
     */
    private BottomContract.CastPresenter topPresenter;
    private BottomContract.ProgressPresenter seekBarPresenter;
    private BottomContract.LandscapePresenter middlePresenter;

    private WaterMarkController watermarkView;

    private DataListener eventListener;
    private VisibilityListener controlPanel;

    private PlayerUi playbackController;

    private ComponentConfig config;
    private BooleanState playerState;
    
    /**
     * True from onSeekStartInternal until onSeekEndInternal; while true, setPlayerFlags ignores
     * playback time updates.
     */
    private boolean seeking;

    public PlayerPanelController(Activity activity, PlayerApi player, ViewGroup container,
            ComponentConfig config, BooleanState playerState, PlayerUi playbackController) {
        super(activity, container, player, config);

        // The container must be a RelativeLayout, or this cast throws ClassCastException before
        // any presenter is built.
        this.container = (RelativeLayout) container;

        this.player = player;
        this.config = config;
        this.playerState = playerState;
        this.playbackController = playbackController;

        Long timeSeek = config.getSeekTime();
        // A missing seek time in the config falls back to the fullscreen default constant; the
        // other two presenters fall back the same way to their own defaults.
        long seekType = (timeSeek == null) ? FullscreenComponents.FULLSCREEN_DEFAULT : timeSeek;
        seekBarPresenter = new PlayerProgressPresenter(activity, this.container, player, seekType, playerState, config.getSeekComponent());
        // The seek bar reports progress back to this controller; the top presenter is handed this
        // controller as its last constructor argument.
        seekBarPresenter.setProgressCallback(this);

        Long timeResume = config.getResumeTime();
        long resumeType = (timeResume == null) ? SeekComponents.SEEK_DEFAULT : timeResume;
        middlePresenter = new PortraitMiddlePresenter(activity, this.container, player, resumeType, playerState, config.getResumeComponent());

        Long timeStart = config.getStartTime();
        long baseType = (timeStart == null) ? BackComponents.BACK_DEFAULT : timeStart;
        topPresenter = new PortraitTopPresenter(activity, this.container, player, baseType, playerState, config.getStartComponent(), this);

        // The watermark view is looked up in the activity layout, not in the container, and starts
        // in portrait mode.
        WaterMarkImageView watermark = (WaterMarkImageView) activity.findViewById(PlayerResources.IdRes.play_watermark_portrait);
        watermarkView = new WaterMarkController(watermark, player);
        watermarkView.setLandscape(false);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        // Destroy is the only lifecycle callback with an effect; it runs the full release.
        release();
    }

    @Override
    public void setPlayerFlags(long flags) {
        // Skipped during a drag so the position the user is dragging to stays on the seek bar.
        if (seekBarPresenter != null && !seeking) {
        	seekBarPresenter.setCurrentTime(flags);
        }
    }

    public void onOrientationChanged(int configuration, int requestedOrientation, int currentOrientation, boolean isFullScreen) {
        // Only currentOrientation decides the branch; the other three parameters are not read,
        // except isFullScreen in portrait.
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (topPresenter != null) {
                topPresenter.setCastSelected(false);
            }

            if (middlePresenter != null) {
                middlePresenter.setDragEnabled(false);
            }

            if (isFullScreen) {
                // The current elapsed time is pushed before the panels are shown, so the seek bar
                // opens at the right position.
                setPlayerFlags(player.getElapsedTime());
                disableControls();
            } else {
                hideControls();
            }

            // Passing true skips the watermark while in multi-window mode; the landscape branch
            // passes false, so it is always updated there.
            updateWatermark(true);
        } else {
            if (topPresenter != null) {
                topPresenter.setCastSelected(true);
            }

            if (middlePresenter != null) {
                middlePresenter.setDragEnabled(true);
            }

            hideControls();
            updateWatermark(false);
        }
    }

    public void setLocked(boolean lock) {
        if (seekBarPresenter != null) {
            // One flag drives both presenters: the seek bar's paused state and the middle panel's
            // visibility.
            seekBarPresenter.setPaused(lock);
        }

        if (middlePresenter != null) {
            middlePresenter.setPanelVisible(lock);
        }
    }

    public void setFullScreenState(boolean ended) {
        // Stored in the inherited seekEnabled field as well as on the seek bar, so gesture seeking
        // and bar dragging follow the same value.
        seekEnabled = ended;
        if (seekBarPresenter != null) {
            seekBarPresenter.setDragEnabled(ended);
        }
    }

    @Override
    public void hideControls() {
        if (player != null) {
            BaseState state = (BaseState) player.getPlayerState();
            // In portrait while paused, this returns before anything is hidden, so the panels stay
            // on screen; in landscape they are hidden as usual.
            if (state != null && state.isOnPaused()) {
                if (!ActivityUtils.isLandscape(activity)) {
                    return;
                }
            }
        }

        if (topPresenter != null) {
            topPresenter.hidePanel();
        }

        if (middlePresenter != null) {
            middlePresenter.hidePanel();
        }

        if (seekBarPresenter != null) {
            seekBarPresenter.hidePanel();
        }

        if (playbackController != null) {
            playbackController.hideLoadingView();
        }

        if (controlPanel != null) {
            controlPanel.onVisibilityChanged(false);
        }

        // super runs last, after the listener has been told the controls are gone.
        super.hideControls();
    }

    @Override
    public boolean isControlsLocked() {
        // Reports whether the seek-bar panel is showing; false once the presenters are released.
        return (seekBarPresenter == null) ? false : seekBarPresenter.isPanelShowing();
    }

    @Override
    public void disableControls() {
        if (topPresenter != null) {
            topPresenter.showPanel();
        }

        if (middlePresenter != null) {
            middlePresenter.showPanel();
        }

        if (seekBarPresenter != null) {
            seekBarPresenter.showPanel();
        }

        if (playbackController != null) {
            playbackController.showControlPanel();
        }

        if (controlPanel != null) {
            // The listener is notified before super runs, using the inherited controlsShown value
            // at that moment.
            controlPanel.onVisibilityChangedAnimated(false, controlsShown);
        }

        super.disableControls();
    }

    @Override
    public void enableControls() {
        // super runs first here, and the panels refresh afterwards.
        super.enableControls();

        if (topPresenter != null) {
            topPresenter.refreshPanel();
        }

        if (seekBarPresenter != null) {
            seekBarPresenter.refreshPanel();
        }

        updateWatermark(true);
    }

    public void updateFromConfig(ComponentConfig config) {
        if (topPresenter != null) {
            Long mTime = config.getStartTime();
            BottomContract.BottomView component = config.getStartComponent();

            if (component != null) {
                // A default-marker component is replaced by a new portrait component built on this
                // container.
                if (ViewComponent.isDefaultComponent(component)) {
                    component = new PortraitTopComponent(activity, container);
                }

                // The showing state is read before the view is swapped and restored afterwards, so
                // replacing the view does not change what is visible.
                boolean panel = topPresenter.isPanelShowing();
                topPresenter.setView(component);
                component.setPresenter(topPresenter);
                // The new view's presenter gets the current event listener again, so
                // setEventListener and updateFromConfig may be called in either order.
                topPresenter.setActionListener(eventListener);

                // The seek type comes from the config held since construction, not from the
                // argument.
                Long timeStart = this.config.getStartTime();
                long baseType = (timeStart == null) ? BackComponents.BACK_DEFAULT : timeStart;
                component.setPlayerInfo(playerState);
                component.onSeek(baseType);

                if (panel) {
                    topPresenter.showPanel();
                } else {
                    topPresenter.hidePanel();
                }
            }

            // The progress value comes from the argument and is applied even when no new component
            // was supplied.
            if (mTime != null) {
                topPresenter.onProgress(mTime);
            }
        }

        // The middle presenter keeps its view; only its progress is updated.
        if (middlePresenter != null) {
            Long mTime = config.getResumeTime();
            if (mTime != null) {
                middlePresenter.onProgress(mTime);
            }
        }

        if (seekBarPresenter != null) {
            Long mTime = config.getSeekTime();
            BottomContract.BottomView component = config.getSeekComponent();

            if (component != null) {
                if (ViewComponent.isDefaultComponent(component)) {
                    component = new PortraitBottomComponent(activity, container);
                }

                boolean panel = seekBarPresenter.isPanelShowing();
                seekBarPresenter.setView(component);
                component.setPresenter(seekBarPresenter);
                seekBarPresenter.setActionListener(eventListener);

                Long timeSeek = this.config.getSeekTime();
                long seekType = (timeSeek == null) ? FullscreenComponents.FULLSCREEN_DEFAULT : timeSeek;
                component.setPlayerInfo(playerState);
                component.onSeek(seekType);

                if (panel) {
                    seekBarPresenter.showPanel();
                } else {
                    seekBarPresenter.hidePanel();
                }
            }

            if (mTime != null) {
                seekBarPresenter.onProgress(mTime);
            }
        }
    }

    public void updateWatermark(boolean force) {
        // A forced update in multi-window mode returns here and leaves the watermark as it is; a
        // non-forced update always reaches the controller.
        if (force && MultiWindowUtils.getInstance().isInMultiWindow(activity)) {
            return;
        }

        if (watermarkView != null) {
            watermarkView.showWaterMark(force);
        }
    }

    public void setVideoSize(int w, int h) {
        if (watermarkView != null) {
            // The offset is applied first, then existing marks are cleared.
            watermarkView.setMarkOffset(w, h);
            watermarkView.clearMarks();
        }
    }

    // Without a configured mask every gesture is enabled.
    @Override
    public boolean isPortraitMode() {
        Long time = config.getBufferTime();
        if (time == null) {
            return true;
        }

        // This query and the four below all read the buffer time from the config, return true when
        // it is null, and otherwise test one bit of the derived component bits.
        long bitMask = BitMasks.getComponentBits(time);
        return MaskDescriber.hasBits(bitMask, 16L);
    }

    @Override
    public void onSingleTap() {
        super.onSingleTap();
        if (eventListener != null) {
            // The event mask uses the same bit value that isPortraitMode tests.
            long mask = BitMasks.typeOnly(16L);
            SeekParams params = new SeekParams(31);
            eventListener.onDataUpdated(mask, params);
        }
    }

    @Override
    public boolean isLiveStream() {
        Long time = config.getBufferTime();
        if (time == null) {
            return true;
        }

        long bitMask = BitMasks.getComponentBits(time);
        return MaskDescriber.hasBits(bitMask, 32L);
    }

    @Override
    public void togglePlayPause() {
        // The paused state is read after super has run and is sent with the event.
        super.togglePlayPause();
        if (eventListener != null) {
            long mask = BitMasks.typeOnly(32L);
            BaseState state = (BaseState) player.getPlayerState();
            SeekParams params = new SeekParams(32, state.isOnPaused());
            eventListener.onDataUpdated(mask, params);
        }
    }

    @Override
    public boolean isSeekEnabled() {
        Long time = config.getBufferTime();
        if (time == null) {
            return true;
        }

        long bitMask = BitMasks.getComponentBits(time);
        return MaskDescriber.hasBits(bitMask, 128L);
    }

    @Override
    public boolean isMuted() {
        Long time = config.getBufferTime();
        if (time == null) {
            return true;
        }

        long bitMask = BitMasks.getComponentBits(time);
        return MaskDescriber.hasBits(bitMask, 64L);
    }

    @Override
    public boolean isBuffering() {
        Long time = config.getBufferTime();
        if (time == null) {
            return true;
        }

        long bitMask = BitMasks.getComponentBits(time);
        return MaskDescriber.hasBits(bitMask, 256L);
    }

    @Override
    protected void onSeekStartInternal(final int action, final int orientation, final int delta) {
        // The delta becomes the seek bar's position at the start of a drag, and the middle panel
        // is hidden so it does not overlap the seek indicator.
        super.onSeekStartInternal(action, orientation, delta);
        seeking = true;
        if (middlePresenter != null && middlePresenter.isPanelShowing()) {
            middlePresenter.hidePanel();
        }

        if (seekBarPresenter != null) {
            seekBarPresenter.setCurrentTime(delta);
        }
    }

    @Override
    protected void onIndicatorsDismissed() {
        // The middle panel comes back only while the seek-bar panel is still showing, undoing the
        // hide done at seek start.
        if (middlePresenter != null && seekBarPresenter != null) {
            if (seekBarPresenter.isPanelShowing()) {
                middlePresenter.showPanel();
            }
        }
    }

    @Override
    protected GestureOverlay createSeekController() {
        // Created once and reused on later calls.
        if (seekController == null) {
            seekController = new SeekTimeView(container);
        }

        return seekController;
    }

    /**
     * ---  Listeners
     */

    @Override
    public void onHorizontalScroll(final int orientation, final float position) {
        super.onHorizontalScroll(orientation, position);
        if (eventListener != null) {
            long mask = BitMasks.typeOnly(64L);
            // The float is truncated to int, so 12.7 becomes 12 and -3.9 becomes -3.
            SeekParams params = new SeekParams(orientation, (int) position);
            eventListener.onDataUpdated(mask, params);
        }
    }

    @Override
    public void onVerticalScroll(final int orientation, final float delta) {
        super.onVerticalScroll(orientation, delta);
        if (eventListener != null) {
            long mask = BitMasks.typeOnly(128L);
            SeekParams params = new SeekParams(orientation, (int) delta);
            eventListener.onDataUpdated(mask, params);
        }
    }

    @Override
    protected void onSeekEndInternal(final int action, final int orientation, final int delta) {
        super.onSeekEndInternal(action, orientation, delta);
        // The flag is cleared before the event goes out, so time updates reach the seek bar again.
        seeking = false;
        if (eventListener != null) {
            long mask = BitMasks.typeOnly(256L);
            SeekParams params = new SeekParams(action, orientation, delta);
            eventListener.onDataUpdated(mask, params);
        }
    }

    /**
     * ---  View update interfaces.
     */
    public void setEventListener(DataListener listener) {
        // The middle presenter never receives the listener; only the top and seek-bar presenters
        // do.
        eventListener = listener;

        if (topPresenter != null) {
            topPresenter.setActionListener(eventListener);
        }

        if (seekBarPresenter != null) {
            seekBarPresenter.setActionListener(eventListener);
        }
    }

    public void setControlPanel(VisibilityListener panel) {
        controlPanel = panel;
    }

    public void setCastInfo(CastController info) {
        if (topPresenter != null) {
            topPresenter.setCastInfo(info);
        }
    }

    public void isAdPlaying() {
        if (topPresenter != null) {
            topPresenter.refreshCast();
        }
    }

    public void isPaused() {
        if (seekBarPresenter != null) {
            seekBarPresenter.refreshViewPoints();
        }
    }

    @Override
    public void setDisplayMode(final int mode) {
        cancelAutoHide();
        // Auto-hide is cancelled before seekBase is set; setOrientation below seeks to the value
        // first, then stores it.
        seekBase = mode;
    }

    @Override
    public void setOrientation(final int action) {
        seekTo(action);
        seekBase = action;
    }

    @Override
    public void onSensorChanged() {
        // Indicators are dismissed, then a new auto-hide is scheduled.
        dismissIndicators();
        scheduleHide();
    }

    @Override
    public boolean isSensorEnabled() {
        // Returns the playback UI's ad-showing state, and false after release.
        return (playbackController == null) ? false : playbackController.isAdShowing();
    }

    @Override
    public void resetView() {
        if (playbackController != null) {
            playbackController.showLoadingView();
        }
    }

    @Override
    public void onViewportChanged(final boolean flag) {
        if (topPresenter != null) {
            topPresenter.setCastLoading(flag);
        }
    }

    @Override
    public void setScale(final double ratio) {
        // Only a ratio of zero or below acts, forcing landscape; for example 0.0 rotates the
        // screen and 1.5 does nothing.
        if (ratio <= 0) {
            PlayTools.setLandscape(activity, true);
        }
    }

    public void setPlayState(ValueProvider provider) {
        if (watermarkView != null) {
            watermarkView.setPlayState(provider);
        }
    }

    @Override
    public void release() {
        // super is released first, then each presenter gets onReady before its field is nulled, so
        // later calls skip it.
        super.release();

        playbackController = null;

        if (topPresenter != null) {
            topPresenter.onReady();
            topPresenter = null;
        }

        if (seekBarPresenter != null) {
            seekBarPresenter.onReady();
            seekBarPresenter = null;
        }

        if (middlePresenter != null) {
            middlePresenter.onReady();
            middlePresenter = null;
        }

        if (watermarkView != null) {
            watermarkView.hideMarks();
            watermarkView = null;
        }
    }

}
