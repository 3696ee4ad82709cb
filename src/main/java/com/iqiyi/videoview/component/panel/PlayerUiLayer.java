/*
 * Drives the landscape player overlay. It builds a panel manager and three presenters (top, middle
 * and bottom) from a ComponentConfig, feeds them player state, progress and seek events, and
 * reports gestures to a DataListener as a BitMasks type code paired with SeekParams. The
 * presenters exist only between scheduleAutoHide and release; outside that window, each method
 * that guards on them does nothing. The watermark controller is built in the constructor and
 * dropped in release. The isSeeking flag is set between seek start and seek end, and it stops
 * playback progress from overwriting the bottom presenter during a drag.
 */
package com.iqiyi.videoview.component.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.componentmask.BitMasks;
import com.iqiyi.videoview.componentmask.EmptyComponents;
import com.iqiyi.videoview.componentmask.LandscapeComponents;
import com.iqiyi.videoview.componentmask.MaskDescriber;
import com.iqiyi.videoview.componentmask.PortraitComponents;
import com.iqiyi.videoview.control2.BaseGestureController;
import com.iqiyi.videoview.control2.PlaybackControl;
import com.iqiyi.videoview.control2.PlayerUi;
import com.iqiyi.videoview.control2.widget.GestureOverlay;
import com.iqiyi.videoview.control2.widget.SeekProgressView;
import com.iqiyi.videoview.panel.PanelManager;
import com.iqiyi.videoview.player.ComponentConfig;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.player.PlayerSizeListener;
import com.iqiyi.videoview.player.ValueProvider;
import com.iqiyi.videoview.viewcomponent.DataListener;
import com.iqiyi.videoview.viewcomponent.ViewComponent;
import com.iqiyi.videoview.viewcomponent.VisibilityListener;
import com.iqiyi.videoview.viewcomponent.landscape.BottomPresenterImpl;
import com.iqiyi.videoview.viewcomponent.landscape.LandscapeBaseBottomComponent;
import com.iqiyi.videoview.viewcomponent.landscape.LandscapeContract;
import com.iqiyi.videoview.viewcomponent.landscape.LandscapeTopComponent;
import com.iqiyi.videoview.viewcomponent.landscape.LandscapeTopPresenter;
import com.iqiyi.videoview.viewcomponent.landscape.MiddlePresenterImpl;
import com.iqiyi.videoview.viewcomponent.landscape.MiddleViewImpl;
import com.iqiyi.videoview.viewcomponent.seek.SeekParams;
import com.iqiyi.videoview.widgets.WaterMarkController;
import com.iqiyi.videoview.widgets.WaterMarkImageView;
import com.velreren.baselib.multiwindow.MultiWindowUtils;

/**
 * Gesture detection lives in BaseGestureController. This class overrides its hooks to update
 * presenters and emit listener events, and most overrides call the super method first.
 */
public class PlayerUiLayer extends BaseGestureController implements PlaybackControl {

    /**
     * Null until setController runs. Every read here is null-checked, and a null controller makes
     * the query methods return false.
     */
    private PlayerUi controller;

    /**
     * The three presenters are null until scheduleAutoHide builds them, and release sets them back
     * to null.
     */
    private LandscapeContract.PortraitPresenter topPresenter;
    private LandscapeContract.MiddlePresenter middlePresenter;
    private LandscapeContract.BottomPresenter bottomPresenter;
    private VisibilityListener bottomPanel;
    /**
     * Kept so that bindVideoModel can attach it to freshly bound views. Each gesture event is also
     * reported through it.
     */
    private DataListener eventListener;
    /**
     * Used only by setVolume, which passes it the value.
     */
    private PlayerSizeListener playerController;

    private PanelManager panelManager;

    private ComponentConfig componentConfig;
    private WaterMarkController waterMarkWidget;

    /**
     * True from onSeekStartInternal until onSeekEndInternal. While it is true, setPlayerFlags
     * ignores playback progress.
     */
    private boolean isSeeking;

    /**
     * The view must be a RelativeLayout, or the cast below throws ClassCastException.
     */
    public PlayerUiLayer(Activity activity, PlayerApi playerApi, ViewGroup view, ComponentConfig model) {
        super(activity, view, playerApi, model);
        container = (RelativeLayout) view;
        this.componentConfig = model;
        // The watermark view is looked up in the whole activity, not in the container.
        waterMarkWidget = new WaterMarkController(
                (WaterMarkImageView) activity.findViewById(PlayerResources.IdRes.play_watermark_land), playerApi);
        waterMarkWidget.setLandscape(true);
    }

    /**
     * Builds the panel manager and the three presenters. It must run after setController,
     * because PanelManager receives the controller as it is at this moment. Until it runs, every
     * presenter field is null and the null-guarded methods do nothing.
     */
    public void scheduleAutoHide() {
        panelManager = new PanelManager(activity, player, controller);
        // Binds to the container's parent, so the container must already be attached to a parent
        // ViewGroup.
        panelManager.bindRightArea((ViewGroup) container.getParent());
        panelManager.setPlayerInfo(componentConfig);

        // A null preview time falls back to LANDSCAPE_DEFAULT; otherwise the boxed value is
        // unboxed. The replay and retry times below follow the same pattern with EMPTY_DEFAULT and
        // PORTRAIT_DEFAULT.
        long time = componentConfig.getPreviewTime() == null
                ? LandscapeComponents.LANDSCAPE_DEFAULT : componentConfig.getPreviewTime().longValue();

        topPresenter = new LandscapeTopPresenter(
                activity, container, player, componentConfig.getPreviewComponent());
        // Registers this layer as the presenter's event listener before the first progress value
        // is pushed.
        topPresenter.setEventListener(this);
        topPresenter.updatePortraitProgress(time);

        time = componentConfig.getReplayTime() == null
                ? EmptyComponents.EMPTY_DEFAULT : componentConfig.getReplayTime().longValue();
        middlePresenter = new MiddlePresenterImpl(activity, container, player, componentConfig.getReplayComponent());
        middlePresenter.setEventListener(this);
        middlePresenter.updateProgress(time);

        time = componentConfig.getRetryTime() == null
                ? PortraitComponents.PORTRAIT_DEFAULT : componentConfig.getRetryTime().longValue();

        // The bottom presenter takes its starting time through the constructor instead of a later
        // update call.
        bottomPresenter = new BottomPresenterImpl(activity, container, player, time, componentConfig.getRetryComponent());
        bottomPresenter.setEventListener(this);
    }

    public void setController(PlayerUi controller) {
        this.controller = controller;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        // Resuming reopens the panel that showSpeedPanel selects on the bottom presenter.
        showSpeedPanel();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    /**
     * Only current is tested. With state 2 and stateChanged true, the elapsed time is pushed as
     * progress (skipped while seeking) and the presenters are shown. With state 2 and stateChanged
     * false, they are hidden instead. Either way, state 2 refreshes the hot curve and asks for the
     * watermark. Any other state hides the controls, closes the panel manager's panel and hides
     * the watermark.
     */
    public void onStateChanged(int type, int previous, int current, boolean stateChanged) {
        if (current == 2) {
            if (stateChanged) {
                if (player != null) {
                    setPlayerFlags(player.getElapsedTime());
                }
                disableControls();
            } else {
                hideControls();
            }
            if (bottomPresenter != null) {
                bottomPresenter.refreshHotCurve();
            }
            setWaterMarkVisible(true);
        } else {
            hideControls();
            onLockedTap();
            setWaterMarkVisible(false);
        }
    }

    public void setPanelLocked(boolean locked) {
        if (bottomPresenter != null) {
            // The locked flag is passed unchanged as the touch-enabled value.
            bottomPresenter.setTouchEnabled(locked);
        }
    }

    /**
     * Hides the three presenters and the controller's loading view, notifies bottomPanel, then
     * lets the base class finish.
     */
    @Override
    public void hideControls() {
        if (topPresenter != null) {
            topPresenter.hide();
        }
        if (middlePresenter != null) {
            middlePresenter.hide();
        }
        if (bottomPresenter != null) {
            bottomPresenter.hide();
        }
        if (controller != null) {
            controller.hideLoadingView();
        }
        if (bottomPanel != null) {
            bottomPanel.onVisibilityChanged(true);
        }

        super.hideControls();
    }

    /**
     * Despite the name, this shows all three presenters and the controller's control panel.
     * bottomPanel receives controlsShown as it stands before the base method runs.
     */
    @Override
    public void disableControls() {
        if (topPresenter != null) {
            topPresenter.show();
        }
        if (middlePresenter != null) {
            middlePresenter.show();
        }
        if (bottomPresenter != null) {
            bottomPresenter.show();
        }
        if (controller != null) {
            controller.showControlPanel();
        }
        if (bottomPanel != null) {
            bottomPanel.onVisibilityChangedAnimated(true, controlsShown);
        }

        super.disableControls();
    }

    @Override
    public void enableControls() {
        // The base class runs first. The watermark request is then still refused in multi-window
        // mode.
        super.enableControls();
        setWaterMarkVisible(true);
    }

    @Override
    public boolean isControlsLocked() {
        boolean brightnessShown = (topPresenter != null) ? topPresenter.isShowing() : false;
        boolean seekShown = (bottomPresenter != null) ? bottomPresenter.isShowing() : false;
        return brightnessShown || seekShown;
    }

    public void resetSeekPresenter() {
        if (bottomPresenter != null) {
            bottomPresenter.refreshHotCurve();
        }
    }

    /**
     * Each presenter that exists is rebound in the order top, bottom, middle. A non-null component
     * replaces the presenter's view, a null component keeps the current view, and a non-null time
     * is then pushed as progress. For example, a null view with a time of 5000 only calls
     * onProgress(5000). A non-null view with a null time seeds the new view with the default and
     * skips onProgress.
     */
    public void bindVideoModel(ComponentConfig model) {
        if (topPresenter != null) {
            Long time = model.getPreviewTime();
            LandscapeContract.BaseView view = model.getPreviewComponent();

            if (view != null) {
                // A default marker component is swapped for a newly built LandscapeTopComponent;
                // any other component is used as given.
                LandscapeContract.BaseView baseView = ViewComponent.isDefaultComponent(view) ?
                        new LandscapeTopComponent(activity, container) : view;
                // The top presenter keeps its own visibility after rebinding.
                boolean show = topPresenter.isShowing();
                // The presenter and the view are wired to each other, and the stored listener is
                // reattached, before the view is seeded.
                topPresenter.setView(baseView);
                baseView.setPresenter(topPresenter);
                topPresenter.setViewListener(eventListener);
                Long defaultTime = model.getPreviewTime();
                baseView.onSeek(defaultTime == null ? LandscapeComponents.LANDSCAPE_DEFAULT : defaultTime.longValue());
                if (show) {
                    topPresenter.show();
                } else {
                    topPresenter.hide();
                }
            }
            if (time != null) {
                topPresenter.onProgress(time.longValue());
            }
        }
        if (bottomPresenter != null) {
            Long time = model.getRetryTime();
            LandscapeContract.BaseView view = model.getRetryComponent();

            if (view != null) {
                // Same swap as for the top presenter, with LandscapeBaseBottomComponent as the
                // default view.
                LandscapeContract.BaseView baseView = ViewComponent.isDefaultComponent(view) ?
                        new LandscapeBaseBottomComponent(activity, container) : view;
                boolean show = bottomPresenter.isShowing();
                bottomPresenter.setView(baseView);
                baseView.setPresenter(bottomPresenter);
                bottomPresenter.setViewListener(eventListener);
                Long defaultTime = model.getRetryTime();
                // A null retry time seeds the view with PORTRAIT_DEFAULT, matching the fallback in
                // scheduleAutoHide.
                baseView.onSeek(defaultTime == null ? PortraitComponents.PORTRAIT_DEFAULT : defaultTime.longValue());
                if (show) {
                    bottomPresenter.show();
                } else {
                    bottomPresenter.hide();
                }
            }
            if (time != null) {
                bottomPresenter.onProgress(time.longValue());
            }
        }
        if (middlePresenter != null) {
            Long time = model.getReplayTime();
            LandscapeContract.BaseView view = model.getReplayComponent();

            if (view != null) {
                // Same swap again, with MiddleViewImpl as the default view.
                LandscapeContract.BaseView baseView = ViewComponent.isDefaultComponent(view) ?
                        new MiddleViewImpl(activity, container) : view;
                boolean show = middlePresenter.isShowing();
                middlePresenter.setView(baseView);
                baseView.setPresenter(middlePresenter);
                middlePresenter.setViewListener(eventListener);
                Long defaultTime = model.getReplayTime();
                baseView.onSeek(defaultTime == null ? EmptyComponents.EMPTY_DEFAULT : defaultTime.longValue());
                if (show) {
                    middlePresenter.show();
                } else {
                    middlePresenter.hide();
                }
            }
            if (time != null) {
                middlePresenter.onProgress(time.longValue());
            }
        }
    }

    public void setWaterMarkVisible(boolean visible) {
        // The watermark is never shown while in multi-window mode
        if (visible && MultiWindowUtils.getInstance().isInMultiWindow(activity)) {
            return;
        }
        // A hide request still goes through in multi-window mode. After release, the widget is
        // null and the call does nothing.
        if (waterMarkWidget != null) {
            waterMarkWidget.showWaterMark(visible);
        }
    }

    public void updateWaterMarkSize(int width, int height) {
        if (waterMarkWidget != null) {
            // The offset is updated before the existing marks are cleared.
            waterMarkWidget.setMarkOffset(width, height);
            waterMarkWidget.clearMarks();
        }
    }

    /**
     * The four show methods differ only in the mask passed to bottomPresenter.seekTo, and each
     * does nothing before the presenters are built.
     */
    public void showSpeedPanel() {
        if (bottomPresenter != null) {
            bottomPresenter.seekTo(BitMasks.typeAndComponents(32768L));
        }
    }

    public void showDanmakuPanel() {
        if (bottomPresenter != null) {
            bottomPresenter.seekTo(BitMasks.typeAndComponents(262144L));
        }
    }

    public void showTipPanel() {
        if (bottomPresenter != null) {
            bottomPresenter.seekTo(BitMasks.typeAndComponents(131072L));
        }
    }

    public void showErrorPanel() {
        if (bottomPresenter != null) {
            bottomPresenter.seekTo(BitMasks.typeAndComponents(65536L));
        }
    }

    /**
     * When the panel manager reports a visible panel, the back press is consumed and the panel is
     * closed. Otherwise the press is consumed only while the middle presenter is locked, and
     * nothing else happens.
     */
    public boolean handleBackPressed() {
        boolean consumed = false;
        if (isPanelLocked()) {
            consumed = true;
            onLockedTap();
        } else {
            consumed = middlePresenter != null && middlePresenter.isLocked();
        }

        return consumed;
    }

    @Override
    protected boolean isGestureBlocked() {
        // Gestures are blocked whenever the middle presenter reports that it is locked.
        return middlePresenter != null && middlePresenter.isLocked();
    }

    @Override
    public boolean isPanelLocked() {
        // Returns whether the panel manager has a visible panel, and false before
        // scheduleAutoHide.
        return (panelManager != null) ? panelManager.isPanelVisible() : false;
    }

    @Override
    public void onLockedTap() {
        if (panelManager != null) {
            // Closes the panel manager's current panel, if the manager has been built.
            panelManager.onPanelHidden(true);
        }
    }

    public void dismissPanels() {
        onLockedTap();
        if (bottomPresenter != null) {
            // Closes the panel first, then resets the bottom presenter's hot-curve flag.
            bottomPresenter.resetHotCurveFlag();
        }
    }

    public void playPraiseAnimation() {
        LottieAnimationView view = getOrCreatePraiseView();
        // Rewinding to zero before playing makes each call restart the animation from the
        // beginning.
        view.setProgress(.0f);
        view.playAnimation();
    }

    /**
     * The view is found by its id in the container, so it is created and added only once and then
     * reused.
     */
    private LottieAnimationView getOrCreatePraiseView() {
        final LottieAnimationView praiseView;
        View view = container.findViewById(PlayerResources.IdRes.danmaku_praise_animation);
        if (view == null) {
            praiseView = new LottieAnimationView(activity);
            praiseView.setId(PlayerResources.IdRes.danmaku_praise_animation);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Centered in the container at 70% scale, using the Lottie asset named below.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            praiseView.setAnimation("player_danmaku_praise.json");
            praiseView.setScale(0.7f);
            container.addView(praiseView, params);
            // The view is visible only while an animation runs and goes GONE when it ends, so it
            // takes no layout space between plays.
            praiseView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    praiseView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    praiseView.setVisibility(View.GONE);
                }
            });
        } else {
            praiseView = (LottieAnimationView) view;
        }
        return praiseView;
    }

    @Override
    public void setPlayerFlags(long progressMs) {
        // Skipped while a seek drag is in progress, so playback progress cannot overwrite the
        // value that onSeekStartInternal pushed.
        if (bottomPresenter != null && !isSeeking) {
            bottomPresenter.updateProgress(progressMs);
        }
    }

    public void setInteractionEnabled(boolean enabled) {
        // Stores the flag in the base class's seekEnabled and also forwards it as the bottom
        // presenter's panel visibility.
        seekEnabled = enabled;
        if (bottomPresenter != null) {
            bottomPresenter.setPanelVisible(enabled);
        }
    }

    /**
     * Passes the value to the panel manager and the size listener, then hides the controls.
     */
    @Override
    public void setVolume(int volume) {
        if (panelManager != null) {
            panelManager.onPanelSelected(volume, true);
        }
        if (playerController != null) {
            playerController.onAudioModeChanged(volume);
        }
        hideControls();
    }

    public void setDataListener(DataListener l) {
        // Stored before forwarding. Presenters built later by scheduleAutoHide receive the
        // listener only when bindVideoModel rebinds their views.
        eventListener = l;
        if (topPresenter != null) {
            topPresenter.setViewListener(l);
        }
        if (middlePresenter != null) {
            middlePresenter.setViewListener(l);
        }
        if (bottomPresenter != null) {
            bottomPresenter.setViewListener(l);
        }
    }

    public void setBottomPanel(VisibilityListener bottomPanel) {
        this.bottomPanel = bottomPanel;
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        return super.getPlayerInfo();
    }

    public void refreshBrightness() {
        if (topPresenter != null) {
            // Forwards to the top presenter's onPortraitExit.
            topPresenter.onPortraitExit();
        }
    }

    @Override
    public boolean isPaused() {
        // Returns the controller's isBuffering result, or false when no controller is set.
        return controller == null ? false : controller.isBuffering();
    }

    public void hideSpeedPanel() {
        if (bottomPresenter != null) {
            // Forwards to the bottom presenter's updateHotCurveType.
            bottomPresenter.updateHotCurveType();
        }
    }

    /**
     * When the config has no end-time value, this returns true. Otherwise the component bits are
     * extracted from that value and tested for 16. Unlike the checks below, it does not consult
     * the middle presenter's lock.
     */
    @Override
    public boolean isPortraitMode() {
        Long endTime = componentConfig.getEndTime();
        if (endTime == null) {
            return true;
        } else {
            long type = BitMasks.getComponentBits(endTime.longValue());
            return MaskDescriber.hasBits(type, 16L);
        }
    }

    @Override
    public void onSingleTap() {
        super.onSingleTap();
        if (eventListener != null) {
            // After the base tap handling runs, the listener gets the type built from 16 together
            // with SeekParams(31).
            long type = BitMasks.typeAndComponents(16L);
            SeekParams seekParams = new SeekParams(31);
            eventListener.onDataUpdated(type, seekParams);
        }
    }

    /**
     * Returns false while the middle presenter is locked, and true when the end-time value is
     * absent; otherwise it tests component bit 32. isSeekEnabled, isMuted and isBuffering follow
     * the same pattern with 128, 64 and 256.
     */
    @Override
    public boolean isLiveStream() {
        if (isTouchDisabled()) {
            return false;
        }

        Long endTime = this.componentConfig.getEndTime();
        if (endTime == null) {
            return true;
        } else {
            long type = BitMasks.getComponentBits(endTime.longValue());
            return MaskDescriber.hasBits(type, 32L);
        }
    }

    @Override
    protected boolean isTouchDisabled() {
        // Returns false before the middle presenter is built.
        return middlePresenter != null ? middlePresenter.isLocked() : false;
    }

    @Override
    protected void onTouchDisabledTap() {
        if (middlePresenter != null) {
            // A tap while touch is disabled only toggles the middle presenter's lock icon.
            middlePresenter.toggleLockIcon();
        }
    }

    @Override
    public void togglePlayPause() {
        // The base toggle runs first, so the paused flag sent to the listener describes the state
        // after the toggle. The player must be non-null here, because it is dereferenced without a
        // check.
        super.togglePlayPause();
        if (eventListener != null) {
            long type = BitMasks.typeAndComponents(32L);
            BaseState playerState = (BaseState) player.getPlayerState();
            SeekParams seekParams =
                    new SeekParams(32, playerState.isOnPaused());
            eventListener.onDataUpdated(type, seekParams);
        }
    }

    @Override
    public boolean isSeekEnabled() {
        if (isTouchDisabled()) {
            return false;
        }

        Long endTime = this.componentConfig.getEndTime();
        if (endTime == null) {
            return true;
        } else {
            long type = BitMasks.getComponentBits(endTime.longValue());
            return MaskDescriber.hasBits(type, 128L);
        }
    }

    @Override
    public boolean isMuted() {
        if (isTouchDisabled()) {
            return false;
        }

        Long endTime = this.componentConfig.getEndTime();
        if (endTime == null) {
            return true;
        } else {
            long type = BitMasks.getComponentBits(endTime.longValue());
            return MaskDescriber.hasBits(type, 64L);
        }
    }

    @Override
    public boolean isBuffering() {
        if (isTouchDisabled()) {
            return false;
        }

        Long endTime = this.componentConfig.getEndTime();
        if (endTime == null) {
            return true;
        } else {
            long type = BitMasks.getComponentBits(endTime.longValue());
            return MaskDescriber.hasBits(type, 256L);
        }
    }

    @Override
    protected void onSeekStartInternal(int keyCode, int currentPosition, int totalPosition) {
        super.onSeekStartInternal(keyCode, currentPosition, totalPosition);
        // Sets the flag so that playback updates stop. The bottom presenter then gets
        // totalPosition, not currentPosition, along with the hot curve switched on.
        isSeeking = true;
        if (bottomPresenter != null) {
            bottomPresenter.updateProgress((long) totalPosition);
            bottomPresenter.setHotCurveEnabled(true);
        }
    }

    @Override
    protected GestureOverlay createSeekController() {
        // Created once on first request and then reused for every later request.
        if (seekController == null) {
            seekController = new SeekProgressView(container);
        }
        return seekController;
    }

    @Override
    public void onHorizontalScroll(int tag, float value) {
        super.onHorizontalScroll(tag, value);
        if (eventListener != null) {
            long type = BitMasks.typeAndComponents(64L);
            // The float is truncated by the int cast, so 12.9f is reported as 12 and -3.7f as -3.
            SeekParams seekParams = new SeekParams(tag, (int) value);
            eventListener.onDataUpdated(type, seekParams);
        }
    }

    @Override
    public void onVerticalScroll(int tag, float value) {
        super.onVerticalScroll(tag, value);
        if (eventListener != null) {
            long type = BitMasks.typeAndComponents(128L);
            SeekParams seekParams = new SeekParams(tag, (int) value);
            eventListener.onDataUpdated(type, seekParams);
        }
    }

    @Override
    protected void onSeekEndInternal(int keyCode, int currentPosition, int totalPosition) {
        super.onSeekEndInternal(keyCode, currentPosition, totalPosition);
        // Clearing the flag lets playback progress reach the bottom presenter again. The listener
        // then receives the key code and both positions.
        isSeeking = false;
        if (bottomPresenter != null) {
            bottomPresenter.setHotCurveEnabled(false);
        }
        if (eventListener != null) {
            long type = BitMasks.typeAndComponents(256L);
            SeekParams seekParams = new SeekParams(keyCode, currentPosition, totalPosition);
            eventListener.onDataUpdated(type, seekParams);
        }
    }

    @Override
    public void onDestroy() {
        // Destroying the layer performs the same cleanup as release.
        release();
    }

    @Override
    public void setBrightness(int level) {
        // The level is stored in the base class's seekBase, and any pending auto-hide is
        // cancelled.
        seekBase = level;
        cancelAutoHide();
    }

    @Override
    public void setProgressValue(int progress) {
        // Seeks first, then records the progress as the new seekBase.
        seekTo(progress);
        seekBase = progress;
    }

    @Override
    public void onRelease() {
        dismissIndicators();
        scheduleHide();
    }

    @Override
    public boolean isTouching() {
        // isTouching, isPlayingVideo and isAdPlaying each return the answer to a different
        // controller query, and each returns false when no controller is set.
        return (controller != null) ? controller.isFullScreen() : false;
    }

    @Override
    public boolean isPlayingVideo() {
        return (controller != null) ? controller.isLocked() : false;
    }

    @Override
    public boolean isAdPlaying() {
        return (controller != null) ? controller.isAdShowing() : false;
    }

    public void hideHotCurve() {
        if (bottomPresenter != null) {
            bottomPresenter.hideHotCurve();
        }
    }

    @Override
    public void setLocked(boolean lock) {
        if (controller != null) {
            controller.setSeekEnabled(lock);
        }
        if (middlePresenter != null) {
            middlePresenter.setMiddleVisible(lock);
        }
    }

    @Override
    public void onResume2() {
        if (controller != null) {
            // Forwards to the controller's toggleLock.
            controller.toggleLock();
        }
    }

    /**
     * Passes the flag to the controller's lock state, then hides the top and bottom presenters
     * while it is true and shows them when it is false. The middle presenter is left untouched.
     */
    @Override
    public void setAnimating(boolean isAnimating) {
        if (controller != null) {
            controller.setLockState(isAnimating);
        }
        if (isAnimating) {
            if (topPresenter != null) {
                topPresenter.hide();
            }
            if (bottomPresenter != null) {
                bottomPresenter.hide();
            }
        } else {
            if (topPresenter != null) {
                topPresenter.show();
            }
            if (bottomPresenter != null) {
                bottomPresenter.show();
            }
        }
    }

    public void setPlayerController(PlayerSizeListener controller) {
        playerController = controller;
    }

    public void setPlayState(ValueProvider provider) {
        // Does nothing once release has cleared the watermark widget.
        if (waterMarkWidget != null) {
            waterMarkWidget.setPlayState(provider);
        }
    }

    @Override
    public void release() {
        // After this cleanup, every presenter-guarded method and watermark method does nothing.
        // The panel manager is kept, so isPanelLocked and onLockedTap still reach it. A second
        // call skips the cleared fields.
        super.release();
        if (topPresenter != null) {
            topPresenter.onReady();
            topPresenter = null;
        }
        if (middlePresenter != null) {
            middlePresenter.onReady();
            middlePresenter = null;
        }
        if (bottomPresenter != null) {
            bottomPresenter.onReady();
            bottomPresenter = null;
        }
        if (waterMarkWidget != null) {
            waterMarkWidget.hideMarks();
            waterMarkWidget = null;
        }
    }

    @Override
    public void setScale(double d) {
        if (controller != null) {
            // Passes the ratio to the controller, if one is set.
            controller.setAspectRatio(d);
        }
    }

    public void setSeekProgress(int value) {
        if (bottomPresenter != null) {
            // Forwards the value to the bottom presenter's setVolumeLevel.
            bottomPresenter.setVolumeLevel(value);
        }
    }

    public void setVrWaterMark(boolean vr) {
        if (waterMarkWidget != null) {
            // Enabling VR first looks up the VR watermark view in the activity and initialises it.
            // Disabling VR only switches the mode.
            if (vr) {
                waterMarkWidget.initVrMark(
                        (WaterMarkImageView) activity.findViewById(PlayerResources.IdRes.play_watermark_vr), true);
            }
            waterMarkWidget.setVRMode(vr);
        }
    }

    public void unlockPanels() {
        if (panelManager != null) {
            // Asks the panel manager to refresh its current panel, and does nothing before
            // scheduleAutoHide.
            panelManager.refreshCurrent();
        }
    }
}
