/*
 * Hosts a player inside a RelativeLayout. It inflates one of two layouts, looks up its container
 * views, and creates a VideoPlayerPresenter that receives the video container and this view as its
 * PlayerViewHost. Most public methods forward to that presenter and do nothing, or return a
 * default, when it is null. Lifecycle calls made on this view go straight to the presenter. A
 * local ComponentConfig is built by merging in the non-null fields of each config set, while the
 * full incoming config is also passed to the presenter.
 */
package com.iqiyi.videoview.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.interceptor.IContentBuyInterceptor;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerMaskLayerConfig;
import com.iqiyi.video.qyplayersdk.module.statistics.vv.IVVCollector;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.R;
import com.iqiyi.videoview.cast.control.CastStatusProvider;
import com.iqiyi.videoview.callback.PlaybackCallback;
import com.iqiyi.videoview.player.PlayerContract.PlayerPresenter;
import com.iqiyi.videoview.player.PlayerContract.PlayerViewHost;
import com.iqiyi.videoview.util.PlayerContextUtils;
import com.iqiyi.videoview.viewcomponent.VisibilityListener;
import com.iqiyi.videoview.viewcomponent.landscape.LandscapeContract.BaseView;
import com.iqiyi.videoview.viewcomponent.bottom.BottomContract.BottomView;
import com.iqiyi.videoview.viewcomponent.rightsetting.RightSettingComponent;
import com.velreren.baselib.util.ui.ActivityUtils;

import org.teldetix.video.mode.PlayData;
import org.velreren.video.module.danmaku.external.IDanmakuController;

/**
 * QiyiVideoView for video play
 */

public class QiyiVideoView extends RelativeLayout implements PlayerLifecycleListener,
        PlayerViewHost {

    /**
     * The unwrapped context from PlayerContextUtils, used for inflation and screen size. The
     * presenter is built from getContext() instead, which is the constructor's own context.
     */
    private Context context;

    /**
     * Looked up by id in the inflated layout; a missing id leaves a field null, and a view of
     * another type makes its cast fail.
     */
    private RelativeLayout videoContainer;
    private RelativeLayout portraitController;
    private RelativeLayout landController;
    private RelativeLayout maskLayerOverlying;
    private RelativeLayout customMaskLayerContainer;
    private LinearLayout piecemealBelowContainer;
    private RelativeLayout piecemealAboveContainer;
    private RelativeLayout portraitCastStub;
    private RelativeLayout landscapeCastStub;
    private LinearLayout landscapeRightArea;

    /**
     * Remembered so that initPresenter can apply them when it creates a presenter; their setters
     * also push them to an existing presenter.
     */
    private com.iqiyi.videoview.viewcomponent.DataListener playerClickListener;
    private com.iqiyi.videoview.viewcomponent.PositionListener playerAdEventListener;

    private PlayerPresenter presenter;

    /**
     * Starts empty and only gains values through applyComponentConfig; once a field is set, a
     * later config cannot clear it.
     */
    private ComponentConfig videoViewConfig = new ComponentConfig();

    /**
     * Stays null until setVideoViewPropertyConfig is called.
     */
    private BooleanState videoViewPropertyConfig;

    /**
     * Returns the same presenter as getPlayerPresenter, typed as Object.
     */
    public Object getPresenter() {
        return getPlayerPresenter();
    }

    public QiyiVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both styleable flags default to false, as they also do when no attributes are available.
        // The texture flag goes to the presenter, and the danmaku flag picks which layout to
        // inflate.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VideoviewStyleable);
        boolean textureView = false;
        boolean danmakuMask = false;
        if (ta != null) {
            // 使用 QYVideoView 的 TextureView
            textureView = ta.getBoolean(R.styleable.VideoviewStyleable_videoview_textureview, false);
            // 弹幕层是否位于视频层之上
            danmakuMask = ta.getBoolean(R.styleable.VideoviewStyleable_danmakuview_above_videoview, false);
            ta.recycle();
        }

        // The order matters: initViews needs the inflated children, and initPresenter needs
        // videoContainer to already be found.
        this.context = PlayerContextUtils.getOriginalContext(context);
        if (danmakuMask) {
            LayoutInflater.from(this.context).inflate(
                    R.layout.player_video_view_4_danmaku_normal, this);
        } else {
            LayoutInflater.from(this.context).inflate(
                    R.layout.player_video_view, this);
        }
        initViews();
        initPresenter(textureView);
    }

    /**
     * 初始化子控件
     */
    private void initViews() {
        videoContainer = (RelativeLayout) findViewById(
                R.id.video_view);
        portraitController = (RelativeLayout) findViewById(
                R.id.portrait_video_controller);
        landController = (RelativeLayout) findViewById(
                R.id.land_video_controller);
        maskLayerOverlying = (RelativeLayout) findViewById(
                R.id.mask_layer_container_overlying);
        customMaskLayerContainer = (RelativeLayout) findViewById(
                R.id.player_custom_mask_layer_container);
        piecemealBelowContainer = (LinearLayout) findViewById(
                R.id.piecemeal_container_below_controller);
        piecemealAboveContainer = (RelativeLayout) findViewById(
                R.id.piecemeal_container_above_controller);
        portraitCastStub = (RelativeLayout) findViewById(
                R.id.portrait_cast_stub);
        landscapeCastStub = (RelativeLayout) findViewById(
                R.id.landscape_cast_stub);
        landscapeRightArea = (LinearLayout) findViewById(R.id.player_landscape_right_area);
    }

    /**
     * 初始化presenter
     */
    private void initPresenter(boolean textureView) {
        // Creates a presenter only if none exists. The cast requires this view to be constructed
        // with an Activity context. The presenter receives the container first, then this host
        // through onResult, then any stored listeners.
        if (presenter == null) {
            presenter = new VideoPlayerPresenter((Activity) getContext(), textureView);
            // 向Presenter中添加VideoView容器
            presenter.attachLayout(videoContainer);
            // 将当前View交给Presenter
            presenter.onResult(this);
            if (playerClickListener != null) {
                presenter.setDataListener(playerClickListener);
            }
            if (playerAdEventListener != null) {
                presenter.setPositionListener(playerAdEventListener);
            }
        }
    }

    /**
     * 添加QYVideoView；传入null时移除已添加的视图
     */
    public void setVideoView(QYVideoView videoView) {
        // A non-null view's parent view is added to fill the container; a second non-null call
        // adds another child without removing the first.
        if (videoView != null) {
            videoContainer.addView(videoView.getParentView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            // Before the container is emptied, the presenter's current video view is set to reuse
            // the same surface texture.
            if (presenter != null && presenter.getVideoView() != null) {
                presenter.getVideoView().useSameSurfaceTexture(true);
            }
            videoContainer.removeAllViews();
        }
    }

    /**
     * 设置VideoView配置
     */
    public void setComponentConfig(ComponentConfig config) {
        // The local copy is merged first; the presenter then receives the whole config, null
        // fields included.
        applyComponentConfig(config);
        if (presenter != null) {
            presenter.setPlayConfig(config);
        }
    }

    /**
     * 设置蒙版层配置
     */
    public void setMaskLayerConfig(QYPlayerMaskLayerConfig config) {
        if (presenter != null) {
            presenter.setMaskLayerConfig(config);
        }
    }

    /**
     * 将配置中非空的项合并到当前配置
     */
    private void applyComponentConfig(ComponentConfig config) {
        // Each field is copied only when non-null, so null means keep the current value; a config
        // holding only seekTime 5000 changes seekTime and leaves everything else as it was. The
        // config itself must not be null.
        Long startTime = config.getStartTime();
        if (startTime != null) {
            videoViewConfig.setStartTime(startTime);
        }
        BottomView startComponent = config.getStartComponent();
        if (startComponent != null) {
            videoViewConfig.setStartComponent(startComponent);
        }

        Long resumeTime = config.getResumeTime();
        if (resumeTime != null) {
            videoViewConfig.setResumeTime(resumeTime);
        }

        Long seekTime = config.getSeekTime();
        if (seekTime != null) {
            videoViewConfig.setSeekTime(seekTime);
        }
        BottomView seekComponent = config.getSeekComponent();
        if (seekComponent != null) {
            videoViewConfig.setSeekComponent(seekComponent);
        }

        Long previewTime = config.getPreviewTime();
        if (previewTime != null) {
            videoViewConfig.setPreviewTime(previewTime);
        }
        BaseView previewComponent = config.getPreviewComponent();
        if (previewComponent != null) {
            videoViewConfig.setPreviewComponent(previewComponent);
        }

        Long replayTime = config.getReplayTime();
        if (replayTime != null) {
            videoViewConfig.setReplayTime(replayTime);
        }
        BaseView replayComponent = config.getReplayComponent();
        if (replayComponent != null) {
            videoViewConfig.setReplayComponent(replayComponent);
        }

        Long retryTime = config.getRetryTime();
        if (retryTime != null) {
            videoViewConfig.setRetryTime(retryTime);
        }
        BaseView retryComponent = config.getRetryComponent();
        if (retryComponent != null) {
            videoViewConfig.setRetryComponent(retryComponent);
        }

        Long endTime = config.getEndTime();
        if (endTime != null) {
            videoViewConfig.setEndTime(endTime);
        }

        Long bufferTime = config.getBufferTime();
        if (bufferTime != null) {
            videoViewConfig.setBufferTime(bufferTime);
        }

        Pair<Boolean, Boolean> pairFlags = config.getPairFlags();
        if (pairFlags != null) {
            videoViewConfig.setPairFlags(pairFlags);
        }

        Long adTime = config.getAdTime();
        if (adTime != null) {
            videoViewConfig.setAdTime(adTime);
        }

        RightSettingComponent overlayComponent = config.getOverlayComponent();
        if (overlayComponent != null) {
            videoViewConfig.setOverlayComponent(overlayComponent);
        }
    }

    /**
     * 获取PlayerPresenter
     */
    public PlayerPresenter getPlayerPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 绑定投屏控制器
     */
    public void setCastController(CastStatusProvider castStatusProvider) {
        if (presenter != null) {
            presenter.setCastStatusProvider(castStatusProvider);
        }
    }

    /**
     * 设置播放数据
     */
    public void setPlayData(PlayData playData) {
        // Delegates with a null player config.
        setPlayDataWithConfig(playData, null);
    }

    public int getCurrentAudioMode() {
        // Returns 0 when there is no presenter.
        return presenter != null ? presenter.getAudioMode() : 0;
    }

    public void setPlayDataWithConfig(PlayData playData, QYPlayerConfig playerConfig) {
        // Null play data is ignored; the presenter is used without a null check, relying on the
        // one created in the constructor.
        if (playData != null) {
            this.presenter.setPlayDataWithConfig(playData, playerConfig);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int videoWidth;
        int videoHeight;
        // Screen size is read again on every configuration change from the unwrapped context.
        int screenWidth = ActivityUtils.getScreenWidth(context);
        int screenHeight = ActivityUtils.getScreenHeight(context);

        // screen mode: 2 横屏, 1 竖屏
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            // Any orientation other than portrait fills the whole screen and is reported as screen
            // mode 2.
            videoWidth = screenWidth;
            videoHeight = screenHeight;
            presenter.setVideoSize(videoWidth, videoHeight, 2);
        } else {
            videoWidth = screenWidth;
            // Portrait uses the full width with a 16:9 height; a 1080-pixel-wide screen gives
            // round(1080 * 9 / 16) = round(607.5) = 608, reported as mode 1.
            videoHeight = Math.round(videoWidth * 9f / 16f);
            presenter.setVideoSize(videoWidth, videoHeight, 1);
        }
    }

    @Override
    public View getQiyiVideoRootView() {
        return this;
    }

    /**
     * The anchor getters return the containers found in initViews, which may be null if the
     * inflated layout lacks them.
     */
    @Override
    public ViewGroup getAnchorPortraitControl() {
        return portraitController;
    }

    @Override
    public ViewGroup getAnchorLandscapeControl() {
        return landController;
    }

    @Override
    public ViewGroup getAnchorMaskLayerOverlying() {
        return maskLayerOverlying;
    }

    @Override
    public ViewGroup getPlayerCustomMaskLayerContainer() {
        return customMaskLayerContainer;
    }

    @Override
    public ViewGroup getAnchorPiecemealLayerBelow() {
        return piecemealBelowContainer;
    }

    /**
     * Not part of PlayerViewHost; available only on this class, like the landscape right area
     * getter below.
     */
    public ViewGroup getAnchorPiecemealLayerAbove() {
        return piecemealAboveContainer;
    }

    @Override
    public ViewGroup getAnchorPortraitCastControl() {
        return portraitCastStub;
    }

    @Override
    public ViewGroup getAnchorLandscapeCastControl() {
        return landscapeCastStub;
    }

    public ViewGroup getAnchorLandscapeRightAreaControl() {
        return landscapeRightArea;
    }

    /**
     * Returns the live merged config object, so changes a caller makes to it are seen by this
     * view.
     */
    @Override
    public ComponentConfig getVideoViewConfig() {
        return videoViewConfig;
    }

    @Override
    public BooleanState getVideoViewPropertyConfig() {
        return videoViewPropertyConfig;
    }

    /**
     * 设置播放配置条件
     */
    public void setVideoViewPropertyConfig(BooleanState booleanState) {
        // Stored only here, not pushed to the presenter; it is exposed through
        // getVideoViewPropertyConfig.
        videoViewPropertyConfig = booleanState;
    }

    /**
     * 设置播放状态监听
     */
    public void setVideoViewListener(PlayerStateListener stateEventListener) {
        if (presenter != null) {
            presenter.setPlayerStateListener(stateEventListener);
        }
    }

    /**
     * 设置VVCollector
     */
    public void setVVCollector(IVVCollector qyVV) {
        if (presenter != null) {
            presenter.setVVCollector(qyVV);
        }
    }

    /**
     * 设置PlayerComponent的点击回调
     */
    public void setPlayerComponentClickListener(com.iqiyi.videoview.viewcomponent.DataListener l) {
        // Stored as well as forwarded, so a presenter created later by initPresenter also receives
        // it.
        playerClickListener = l;
        if (presenter != null) {
            presenter.setDataListener(playerClickListener);
        }
    }

    /**
     * 设置广告事件回调
     */
    public void setPlayerAdEventListener(com.iqiyi.videoview.viewcomponent.PositionListener l) {
        // Kept for the same reason as the click listener above, and applied to the presenter's
        // position listener.
        playerAdEventListener = l;
        if (presenter != null) {
            presenter.setPositionListener(playerAdEventListener);
        }
    }

    /**
     * 设置蒙版层组件回调
     */
    public void setMaskLayerComponentListener(PlayerSizeListener sizeListener) {
        // The mask layer listener becomes the presenter's size listener.
        if (presenter != null) {
            presenter.setSizeListener(sizeListener);
        }
    }

    /**
     * 此回调用于右侧面板的事件变化监听
     */
    public void setRightPanelListener(PlayerEventListener eventListener) {
        // The right panel listener becomes the presenter's player event listener.
        if (presenter != null) {
            presenter.setPlayerEventListener(eventListener);
        }
    }

    /**
     * 设置面板显示状态的监听
     */
    public void setPlayerPanelShowStatusListener(VisibilityListener l) {
        if (presenter != null) {
            presenter.setVisibilityListener(l);
        }
    }

    public QYVideoView getQYVideoView() {
        // Returns null when there is no presenter or the presenter has no video view.
        return presenter != null ? presenter.getVideoView() : null;
    }

    public void setQYVideoView(QYVideoView videoView) {
        // Updates the presenter first, then adds the view to the container, or empties it, through
        // setVideoView.
        if (presenter != null) {
            presenter.setVideoView(videoView);
        }
        setVideoView(videoView);
    }

    public void setMute(boolean isMute) {
        if (presenter != null) {
            presenter.setMuted(isMute);
        }
    }

    public void updateState(boolean sendDelayed, int action) {
        if (presenter != null) {
            // Forwards to the presenter's mask layer update with the same arguments.
            presenter.updateMaskLayer(sendDelayed, action);
        }
    }

    public boolean isPlaying() {
        // Returns false when there is no presenter.
        return presenter != null ? presenter.isPlaying() : false;
    }

    public void setContentBuyInterceptor(IContentBuyInterceptor contentBuyInterceptor) {
        if (presenter != null) {
            presenter.setBuyInterceptor(contentBuyInterceptor);
        }
    }

    public void setMaskLayerInterceptor(PlaybackCallback playbackCallback) {
        if (presenter != null) {
            presenter.setPlaybackCallback(playbackCallback);
        }
    }

    /**
     * 设置弹幕控制器
     */
    public void setDanmakuController(IDanmakuController danmakuController) {
        // Uses type 2 by default.
        setDanmakuController(danmakuController, 2);
    }

    /**
     * 设置弹幕控制器
     */
    public void setDanmakuController(IDanmakuController danmakuController, int type) {
        if (presenter != null) {
            // No PlayerInfoProvider is supplied from here; the presenter receives null for it.
            presenter.setDanmakuController(danmakuController, type, null);
        }
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
    }

    public void stopPlayback() {
        if (presenter != null) {
            // Forwards onPause rather than the presenter's stopPlayback, so it behaves the same as
            // onPause.
            presenter.onPause();
        }
    }

    @Override
    public void onResume() {
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onStop() {
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onStart() {
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    public void setWaterMarkController(ValueProvider valueProvider) {
        if (presenter != null) {
            // The water mark controller is passed on as the presenter's value provider.
            presenter.setValueProvider(valueProvider);
        }
    }

    /**
     * 设置播放速率
     */
    public void setPlayerSpeed(int playRate) {
        if (presenter != null) {
            presenter.setSpeed(playRate);
        }
    }

    /**
     * 获取播放速率
     */
    public int getPlayerSpeed() {
        // Returns 100 when there is no presenter.
        return presenter != null ? presenter.getSpeed() : 100;
    }

    public boolean setAdEnabled(boolean enabled) {
        // Returns false when there is no presenter.
        return presenter != null ? presenter.setAdEnabled(enabled) : false;
    }
}
