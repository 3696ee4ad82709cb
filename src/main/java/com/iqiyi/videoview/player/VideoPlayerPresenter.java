/*
 * Coordinates a video player screen: the constructor builds a VideoPlayerModel wrapped as `player`
 * and registers a connectivity receiver, and then this presenter relays host, lifecycle, playback,
 * ad, network and gesture callbacks to a set of sub-controllers. Portrait and landscape
 * controllers, the piecemeal tip layer, the subtitle presenter, gravity detector, star view, audio
 * mode, VR and cast controllers are each created lazily on first need and kept in fields, and
 * listeners set earlier are copied into them when they are created. Mask layers are shown through
 * `player.showView` with an anchor from the view host, or sent to the playback callback when that
 * callback is enabled. The host must be supplied through onResult before playback, orientation or
 * error callbacks, because those paths dereference it without a null check. onDestroy unregisters
 * the receiver and releases or nulls the modules.
 */
package com.iqiyi.videoview.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.interceptor.IContentBuyInterceptor;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerMaskLayerConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.module.statistics.vv.IVVCollector;
import com.iqiyi.video.qyplayersdk.player.data.TrackInfoFactory;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.AudioTrackUtils;
import com.iqiyi.video.qyplayersdk.util.PlayErrorJumpUtils;
import com.iqiyi.video.qyplayersdk.util.VideoTrafficUtil;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.callback.PlaybackCallback;
import com.iqiyi.videoview.cast.CastController;
import com.iqiyi.videoview.cast.QYQimoView;
import com.iqiyi.videoview.cast.control.CastActionListener;
import com.iqiyi.videoview.cast.control.CastStatusProvider;
import com.iqiyi.videoview.componentmask.EmptyComponents;
import com.iqiyi.videoview.componentmask.MaskDescriber;
import com.iqiyi.videoview.control2.BaseGestureController;
import com.iqiyi.videoview.control2.PlayerUi;
import com.iqiyi.videoview.component.panel.PlayerPanelController;
import com.iqiyi.videoview.component.panel.PlayerUiLayer;
import com.iqiyi.videoview.vr.VrControl;
import com.iqiyi.videoview.vr.VrModeController;
import com.iqiyi.videoview.vr.VrStateListener;
import com.iqiyi.videoview.module.ActivityOrientationController;
import com.iqiyi.videoview.module.GravityDetector;
import com.iqiyi.videoview.module.audiomode.AudioModeController;
import com.iqiyi.videoview.module.audiomode.AudioSleepTimer;
import com.iqiyi.videoview.module.danmaku.DanmakuCallback;
import com.iqiyi.videoview.module.danmaku.DanmakuController;
import com.iqiyi.videoview.module.danmaku.DanmakuControllerBase;
import com.iqiyi.videoview.module.danmaku.DanmakuPanelController;
import com.iqiyi.videoview.module.star.StarViewPointController;
import com.iqiyi.videoview.module.star.StarViewPointPresenter;
import com.iqiyi.videoview.network.NetworkStatusReceiver;
import com.iqiyi.videoview.control.PlayerContract.Presenter;
import com.iqiyi.videoview.control.PiecemealController;
import com.iqiyi.videoview.control.PlaybackState;
import com.iqiyi.videoview.tips.model.TipModel;
import com.iqiyi.videoview.tips.model.TipTypes;
import com.iqiyi.videoview.util.PlayTools;
import com.iqiyi.videoview.util.RequestParam;
import com.iqiyi.videoview.util.RequestParamFactory;
import com.iqiyi.videoview.viewcomponent.DataListener;
import com.iqiyi.videoview.viewcomponent.PositionListener;
import com.iqiyi.videoview.viewcomponent.VisibilityListener;
import com.iqiyi.videoview.viewcomponent.subtitle.SubtitleContract;
import com.iqiyi.videoview.viewcomponent.subtitle.SubtitlePresenter;
import com.iqiyi.videoview.widgets.WaterMarkController;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.net.NetworkStatus;

import java.util.ArrayList;

import org.teldetix.video.data.PlayErrorMessageMgr;
import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.player.QYAPPStatus;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.teldetix.video.util.NetworkUtils;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.VipTypeDisplay;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.context.utils.ScreenLockHelper;
import org.velreren.video.module.danmaku.external.IDanmakuController;

/**
 * Implements several callback interfaces at once, so the same instance is passed as `this` into
 * the model, the controllers, the cast, VR and danmaku modules, and the star presenter, and
 * receives their callbacks directly.
 */
public class VideoPlayerPresenter implements CastActionListener, VrStateListener, PlayerUi, DanmakuCallback, NetworkStatusReceiver.NetworkStatusListener, PlayerContract.PlayerPresenter {
	private Activity activity;
	/**
	 * Created once by registerNetworkReceiver and unregistered in onDestroy. It is not cleared
	 * afterwards.
	 */
	private NetworkStatusReceiver networkReceiver;

	/**
	 * Supplied by onResult. Anchors, root view and view config are read from it on demand, so it
	 * has to be set before any controller is built or any mask layer is shown.
	 */
	private PlayerContract.PlayerViewHost viewConfigProvider;
	/**
	 * Assigned only in init. No shown method reassigns or clears it, so after construction it
	 * stays the model that the presenter was registered with.
	 */
	private PlayerApi player;

	// controller stuff
	private BaseGestureController currentController;
	private PlayerUiLayer landscapeController;
	private PlayerPanelController portraitController;
	private DanmakuControllerBase danmakuModule;
	/**
	 * Kept so that a portrait or landscape controller created later receives the same provider
	 * through setPlayState.
	 */
	private ValueProvider dialogListener;
	private VrControl vrModuleController;
	private CastController castController;
	private QYQimoView qimoView;
	private StarViewPointController starViewPointController;
	private AudioModeController audioModeController;
	private Presenter piecemealController;
	private GravityDetector gravityDetector;

	// layout stuff
	private SubtitleContract.Presenter subtitlePresenter;

	// listener stuff
	private PlaybackCallback playbackCallback;
	/**
	 * Stored so that updateController can hand it to whichever controller becomes current.
	 */
	private PlayerStateListener viewLayoutListener;
	/**
	 * Also handed to the danmaku panel controller when setDanmakuController builds one, and to
	 * controllers created later.
	 */
	private DataListener controlView;
	private PositionListener progressComponent;
	private VisibilityListener subViewComponent;
	/**
	 * Stored so a landscape controller created after setSizeListener still receives it through
	 * setPlayerController.
	 */
	private PlayerSizeListener eventListener;
	/**
	 * Receives showTip and hideTip events, and is registered with the player as a battery
	 * listener.
	 */
	private PlayerEventListener brightnessController;
	private AudioSleepTimer sleepTimer;
	/**
	 * Built only by initPiecemealLayer, in the same step that creates piecemealController. Its
	 * null state is therefore used elsewhere as a proxy for the piecemeal layer.
	 */
	private PlaybackState playerStateProvider;

	/**
	 * Cleared while an ad of type -2 is in state 101 and set again on its other states. Copied
	 * into each newly created portrait or landscape controller.
	 */
	private boolean controlsEnabled = true;
	private ToggleState screenLockInfo;
	/**
	 * Records whether updateScreenLock added the keep-screen flag, so that onDestroy clears only a
	 * flag this presenter set.
	 */
	private boolean screenLockAdded;
	/**
	 * Holds the value of ComponentConfig.getDuration(). showQimoIconIfNeeded tests it as a bit
	 * mask, using bit 16384.
	 */
	private long playerFlags;

	/**
	 * The multiEnabled argument is passed unchanged to the model constructor.
	 */
	public VideoPlayerPresenter(Activity activity, boolean multiEnabled) {
		init(activity, multiEnabled);
	}

	/**
	 * The model is created and told about its presenter before the receiver is registered, so a
	 * connectivity broadcast that arrives early already finds a model with a presenter.
	 */
	private void init(Activity activity, boolean multiEnabled) {
		this.activity = activity;
		this.player = new VideoPlayerModel(activity, multiEnabled);
		this.player.setPresenter(this);
		registerNetworkReceiver();
	}

	/**
	 * Reuses an existing receiver instance. Registration itself happens on every call, and init is
	 * the only caller shown.
	 */
	private void registerNetworkReceiver() {
		if (networkReceiver == null) {
			networkReceiver = new NetworkStatusReceiver(this);
		}
		activity.registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
	}

	@Override
	public void onResult(PlayerContract.PlayerViewHost viewConfigProvider) {
		this.viewConfigProvider = viewConfigProvider;
	}

	@Override
	public void attachLayout(RelativeLayout container) {
		if (container != null) {
			PlayerApi playerModel = player;
			playerModel.attachLayout(container);
		}
	}

	@Override
	public void setPlayDataWithConfig(PlayData playData, QYPlayerConfig config) {
		if (playData != null && viewConfigProvider != null) {
			setLoadingVisible(true);

			PlayerApi playerModel = player;
			playerModel.setPlayDataWithConfig(playData, config);
		}
	}

	@Override
	public void setPlayConfig(ComponentConfig config) {
		if (portraitController != null) {
			portraitController.updateFromConfig(config);
		}
		if (landscapeController != null) {
			landscapeController.bindVideoModel(config);
		}
		if (config != null) {
			player.setPlayConfig(config);
			if (config.getDuration() != null) {
				playerFlags = config.getDuration().longValue();
			}
			if (config.getFlags() != null) {
				screenLockInfo = config.getFlags();
				// Only the locked case has an effect. An unlocked ToggleState does not remove a
				// flag added earlier.
				updateScreenLock(screenLockInfo);
			}
		}
	}

	/**
	 * Adds the keep-screen flag under the video-view source and records that fact. Clearing it is
	 * left to onDestroy, which checks screenLockAdded.
	 */
	private void updateScreenLock(ToggleState flags) {
		if (flags.isLocked()) {
			ScreenLockHelper.addOrClearFlag(activity, true,
					ScreenLockHelper.SOURCE_QYVIDEOVIEW);
			screenLockAdded = true;
		}
	}

	@Override
	public void setMaskLayerConfig(QYPlayerMaskLayerConfig config) {
		if (config != null) {
			PlayerApi playerModel = player;
			if (playerModel != null) {
				playerModel.setMaskLayerConfig(config);
			}
		}
	}

	@Override
	public QYVideoView getVideoView() {
		return player != null ? player.getVideoView() : null;
	}

	@Override
	public void setVideoView(QYVideoView videoView) {
		if (player != null) {
			player.setVideoView(videoView);
		}
	}

	@Override
	public void playWithConfig(QYPlayerConfig playerConfig, int rcCheckPolicy) {
		PlayerInfo playerInfo = player.getPlayerInfo();
		if (playerInfo != null) {
			PlayData.Builder builder = new PlayData.Builder();

			PlayerExtraInfo playerExtraInfo = playerInfo.getExtraInfo();
			PlayerStatistics.Builder statisticsBuilder = null;
			PlayerStatistics playerStatistics = playerInfo.getStatistics();
			// Existing statistics are copied so that only the source type changes. Without them, a
			// fresh builder is used.
			if (playerStatistics != null) {
				statisticsBuilder = new PlayerStatistics.Builder().copyFrom(playerStatistics);
			} else {
				statisticsBuilder = new PlayerStatistics.Builder();
			}
			// The source type is set to 71 in both branches, overriding any copied value.
			playerStatistics = statisticsBuilder.fromType(71).build();

			builder.albumId(PlayerInfoUtils.getAlbumId(playerInfo))
					.tvId(PlayerInfoUtils.getTvId(playerInfo))
					.ctype(playerInfo.getAlbumInfo().getCtype())
					.playAddr(playerExtraInfo == null ? "" : playerExtraInfo.getPlayAddress())
					.playAddressType(playerExtraInfo == null ? 0 : playerExtraInfo.getPlayAddressType())
					.rcCheckPolicy(rcCheckPolicy)
					.playerStatistics(playerStatistics)
					.playSource(playerExtraInfo == null ? 0 : playerExtraInfo
							.getCupidSource())
					.extendParam(PlayerInfoUtils.isSegmentVideo(playerInfo) ? "cut_video=1" : "");
			// A null playerConfig gives a control config built from null, and a player config
			// copied from null. handleNetworkForPlay relies on this when it calls with null.
			QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
					.copyFrom(playerConfig == null ? null : playerConfig.getControlConfig()).build();
			QYPlayerConfig.Builder configBuilder = new QYPlayerConfig.Builder().copyFrom(playerConfig);
			configBuilder.controlConfig(controlConfig);

			// Shows the loading layer before new data is handed to the model, as
			// setPlayDataWithConfig does.
			setLoadingVisible(true);

			player.setPlayDataWithConfig(builder.build(), configBuilder.build());
		}
	}

	@Override
	public boolean shouldKeepPausedOnResume() {
		return castController != null && castController.isDlanMode();
	}

	@Override
	public void setVideoSize(int width, int height,
			int orientationType) {
		player.setVideoSize(width, height, orientationType);
		if (castController != null && castController.isCastPlaying()) {
			castController.setCastMuted(orientationType != 1);
		} else {
			updateController();
			// Both lock states are read before initRootComponent and before the controllers are
			// notified, so the values passed on are the ones from before this orientation change.
			boolean controlsLocked = false;
			if (landscapeController!=null) {
				controlsLocked = landscapeController.isControlsLocked();
			}
			boolean controlsLocked2 = false;
			if (portraitController!=null) {
				controlsLocked2 = portraitController.isControlsLocked();
			}
			initRootComponent();

			PlayerPanelController panelController = portraitController;
			if (panelController != null) {
				panelController.onOrientationChanged(width, height, orientationType, controlsLocked);
			}
			PlayerUiLayer uiLayer = landscapeController;
			if (uiLayer != null) {
				uiLayer.onStateChanged(width, height, orientationType, controlsLocked2);
			}

			// Cannot be null here, because initRootComponent just above creates it if needed.
			subtitlePresenter.onOrientationChanged(orientationType);
			DanmakuControllerBase danmakuController = danmakuModule;
			if (danmakuController != null) {
				// For danmaku, audio mode, VR and star view, orientation type 2 is treated as
				// full-screen mode and any other type as not.
				danmakuController.onScreenModeChanged(orientationType == 2);
			}
			AudioModeController audioModeController = this.audioModeController;
			if (audioModeController != null) {
				audioModeController.showNotification(orientationType == 2);
			}
			VrControl vrControl = vrModuleController;
			if (vrControl != null) {
				vrControl.onScreenModeChanged(orientationType == 2);
			}
			StarViewPointController starController = starViewPointController;
			if (starController != null) {
				starController.setEnabled(orientationType == 2);
			}
			// Pushes the model's current video width and height to whichever controllers exist,
			// after they have been laid out for the new mode.
			updateVideoSize();
		}
	}

	@Override
	public void onPause() {
		initPiecemealLayer();
		Presenter piecemeal = piecemealController;
		piecemeal.onPause();
	}

	@Override
	public void onResume() {
		if (player != null) {
			player.onResume();
		}
		Presenter piecemeal = piecemealController;
		if (piecemeal != null) {
			piecemeal.onResume();
		}
		BaseGestureController gestureController = currentController;
		if (gestureController != null) {
			gestureController.onResume();
		}
		DanmakuControllerBase danmakuController = danmakuModule;
		if (danmakuController != null) {
			danmakuController.onPlayerLoaded();
		}
		CastController castController = this.castController;
		if (castController != null) {
			castController.pauseCast();
		}
		if (audioModeController != null) {
			audioModeController.resumeJukebox();
		}
	}

	@Override
	public void onStop() {
		PlayerApi playerModel = player;
		if (playerModel != null) {
			playerModel.onStop();
		}
		Presenter piecemeal = piecemealController;
		if (piecemeal != null) {
			piecemeal.onStop();
		}
		BaseGestureController gestureController = currentController;
		if (gestureController != null) {
			gestureController.onStop();
		}
		DanmakuControllerBase danmakuController = danmakuModule;
		if (danmakuController != null) {
			danmakuController.onPlayerCompleted();
		}
		CastController castController = this.castController;
		if (castController != null) {
			castController.resumeCast();
		}
	}

	@Override
	public void onStart() {
		PlayerApi playerModel2 = player;
		if (playerModel2 != null) {
			playerModel2.onStart();
		}
		BaseGestureController gestureController = currentController;
		if (gestureController != null) {
			gestureController.onStart();
		}
		Presenter piecemeal = piecemealController;
		if (piecemeal != null) {
			piecemeal.onStart();
		}
		CastController castController = this.castController;
		if (castController != null) {
			castController.stopCast();
		}
	}

	@Override
	public void onDestroy() {
		PositionListener positionListener = progressComponent;
		if (positionListener != null) {
			positionListener.onStop();
		}

		if (networkReceiver != null) {
			activity.unregisterReceiver(networkReceiver);
		}
		if (player != null) {
			player.onDestroy();
		}
		BaseGestureController gestureController = currentController;
		if (gestureController != null) {
			gestureController.onDestroy();
		}
		Presenter piecemeal = piecemealController;
		if (piecemeal != null) {
			piecemeal.onDestroy();
		}
		DanmakuControllerBase danmakuController = danmakuModule;
		if (danmakuController != null) {
			danmakuController.release();
			danmakuModule = null;
		}
		CastController castController = this.castController;
		if (castController != null) {
			castController.disconnectCast();
		}
		GravityDetector detector = gravityDetector;
		if (detector != null) {
			detector.release();
			gravityDetector = null;
		}
		if (audioModeController != null) {
			audioModeController.hidePanel();
		}

		VrControl vrControl = vrModuleController;
		if (vrControl != null) {
			vrControl.release();
			vrModuleController = null;
		}
		// The flag is cleared only if updateScreenLock added it at some point.
		if (screenLockAdded) {
			screenLockAdded = false;
			ScreenLockHelper.addOrClearFlag(activity, false,
					ScreenLockHelper.SOURCE_QYVIDEOVIEW);
		}
		// Clears the static watermark cache held by WaterMarkController.
		WaterMarkController.clearCache();
	}

	// ensure the correct controller will be shown
	private void updateController() {
		if (!PlayTools.isLandscape(activity)) {
			initPortraitController();
		} else {
			initLandscapeController();
		}
		if (viewLayoutListener != null) {
			// currentController was just assigned by one of the two init methods, so it is
			// non-null here.
			currentController.setControlsListener(viewLayoutListener);
		}

		View root = viewConfigProvider.getQiyiVideoRootView();
		onTouchListenerSetup(root);
	}

	/**
	 * The first creation copies in every listener and state stored so far. The danmaku touch
	 * interceptor is set again on every call, because danmaku may have been created after the
	 * controller.
	 */
	private void initLandscapeController() {
		if (landscapeController == null) {
			landscapeController = new PlayerUiLayer(activity, player,
					viewConfigProvider.getAnchorLandscapeControl(),
					viewConfigProvider.getVideoViewConfig());
			landscapeController.setController(this);
			landscapeController.scheduleAutoHide();
			landscapeController.setDataListener(controlView);
			landscapeController.setBottomPanel(subViewComponent);
			landscapeController.setPlayerController(eventListener);
			landscapeController.setPlayState(dialogListener);
			landscapeController.setInteractionEnabled(controlsEnabled);
		}
		currentController = landscapeController;
		currentController.setTouchInterceptor(danmakuModule);
	}

	/**
	 * Builds the portrait controller once and wires in the stored data listener, visibility
	 * listener, value provider and controls-enabled state. Unlike the landscape path, it does not
	 * set a danmaku touch interceptor.
	 */
	private void initPortraitController() {
		if (portraitController == null) {
			portraitController = new PlayerPanelController(activity, player,
					viewConfigProvider.getAnchorPortraitControl(),
					viewConfigProvider.getVideoViewConfig(),
					viewConfigProvider.getVideoViewPropertyConfig(), this);
			portraitController.setCastInfo(this);
			portraitController.setEventListener(controlView);
			portraitController.setControlPanel(subViewComponent);
			portraitController.setPlayState(dialogListener);
			portraitController.setFullScreenState(controlsEnabled);
		}
		currentController = portraitController;
	}

	/**
	 * Creates the piecemeal layer and its PlaybackState together and pushes that state once. Later
	 * state pushes come from onPlayStateChanged.
	 */
	private void initPiecemealLayer() {
		if (piecemealController == null) {
			piecemealController = new PiecemealController(activity, this, player,
					viewConfigProvider.getAnchorPiecemealLayerBelow());
			initPlayerStateListener();
			piecemealController.notifyPlaybackState(playerStateProvider);
		}
	}

	/**
	 * Returns an anonymous PlaybackState whose methods query the model on every call, so readers
	 * see live values rather than a snapshot. Most methods fall back to false or 0 when there is
	 * no model.
	 */
	private void initPlayerStateListener(){
		playerStateProvider = new PlaybackState() {
			@Override
			public boolean isPlaying() {
				return player != null ? player.isReady() : false;
			}

			@Override
			public boolean isPaused() {
				return player != null ? player.isError() : false;
			}

			@Override
			public long getPosition() {
				return player != null ? player.getElapsedTime() : 0L;
			}

			@Override
			public boolean isBuffering() {
				// Returns true only when an audio track is present and AudioTrackUtils reports
				// Atmos support for it.
				AudioTrackInfo audioTrackInfo = player.getAudioTrackInfo();
				if (audioTrackInfo != null) {
					return AudioTrackUtils.isSupportAtmos(audioTrackInfo);
				}
				return false;
			}

			@Override
			public boolean isCompleted() {
				return player != null ? player.isFinished() : false;
			}
		};
	}

	/**
	 * The subtitle presenter is built once on the host's root view. That view must be a
	 * RelativeLayout, or the cast throws ClassCastException.
	 */
	private void initRootComponent() {
		if (subtitlePresenter == null) {
			subtitlePresenter = new SubtitlePresenter(activity,
					(RelativeLayout) viewConfigProvider.getQiyiVideoRootView());
		}
	}

	@Override
	public void dismissVideoTips() {
		if (piecemealController != null) {
			piecemealController.reset();
		}
		if (audioModeController != null) {
			audioModeController.hidePanel();
		}
	}

	@Override
	public void seekTo(int msec) {
		if (danmakuModule != null) {
			danmakuModule.onSeek((long) msec);
		}
	}

	/**
	 * While an ad plays, the loading layer and the player controls are hidden, the piecemeal layer
	 * is made visible, and the cast icon may be embedded in the ad UI.
	 */
	private void onAdStart() {
		setLoadingVisible(false);
		if (currentController != null) {
			currentController.hideControls();
		}
		if (piecemealController != null) {
			piecemealController.setVisible(true);
		}
		showQimoIconIfNeeded();
	}

	/**
	 * The cast icon is added only when bit 16384 is set in playerFlags and the current video is
	 * not local. The QYQimoView is created once, and its icon is embedded again on each ad start.
	 */
	private void showQimoIconIfNeeded() {
		QYVideoView videoView = getVideoView();
		if (videoView != null) {
			boolean bool1 = isFlagSet(playerFlags);
			boolean bool2 = PlayerInfoUtils.isLocalVideo(videoView.getNullablePlayerInfo());
			if ((bool1) && (!bool2)) {
				if (qimoView == null) {
					qimoView = new QYQimoView(activity, this);
				}
				videoView.addEmbeddedViewOnAdUI(qimoView.getQimoIcon(), null);
			}
		}

	}

	/**
	 * Delegates to MaskDescriber.hasBits with the fixed mask 16384, which is bit 14.
	 */
	private boolean isFlagSet(long playerFlags) {
		boolean result = false;
		long flag = 16384L;
		result = MaskDescriber.hasBits(playerFlags, flag);
		return result;
	}

	private void onAdEnd() {
		if (piecemealController != null) {
			piecemealController.setVisible(false);
		}
	}

	@Override
	public void onAdStateChanged(CupidAdState adState) {
		if (adState != null) {
			switch (adState.getAdType()) {
				case 0:
				case 2:
				case 4: {
					int state = adState.getAdState();
					if (state == 101) {
						onAdStart();
					} else if (state == 102) {
						onAdEnd();
					}
					break;
				}
				case -2: {
					// Example: type -2 with state 101 sets controlsEnabled to false. A later type
					// -2 event with state 102 sets it back to true.
					controlsEnabled = adState.getAdState() != 101;
					if (portraitController != null) {
						portraitController.setFullScreenState(controlsEnabled);
					}
					if (landscapeController != null) {
						landscapeController.setInteractionEnabled(controlsEnabled);
					}
					break;
				}
				default:
					break;
			}

			// dispatch to danmaku
			if (danmakuModule != null) {
				danmakuModule.onAdStateChanged(adState);
			}
		}
	}

	@Override
	public void onStartMovie() {
		DebugLog.d("VideoPlayerPresenter", "onStartMovie ");

		updateController();
		currentController.enableControls();
		currentController.disableControls();
		initRootComponent();
		if (danmakuModule != null) {
			danmakuModule.onOrientationChanged();
		}

		if (audioModeController != null) {
			audioModeController.bindVideoInfo();
		}

		if (starViewPointController != null) {
			starViewPointController.showStarViewPoint();
		}

		if (progressComponent != null) {
			progressComponent.onPlay();
		}

		// if gravity detector enabled, init it.
		initGravityDetector();

		updateVideoSize();
	}

	/**
	 * Reads the size from the model and hands it to each controller that exists. The portrait
	 * controller uses it for video size and the landscape controller for watermark size.
	 */
	private void updateVideoSize() {
		int width = player.getVideoWidth();
		int height = player.getVideoHeight();

		if (portraitController != null) {
			portraitController.setVideoSize(width, height);
		}

		if (landscapeController != null) {
			landscapeController.updateWaterMarkSize(width, height);
		}
	}

	/**
	 * The view config's getAdTime value is read as a flag mask. A null value falls back to
	 * EmptyComponents.EMPTY_DEFAULT, and the detector is enabled only when bit 2097152 (bit 21) is
	 * set. It is built once. If construction throws, the field stays null and a later call tries
	 * again. If a step after construction throws, the field is already set and no retry happens.
	 * Any exception is swallowed and logged only in debug builds.
	 */
	private void initGravityDetector() {
		Long priorFlags = viewConfigProvider.getVideoViewConfig().getAdTime();
		boolean isEnabled = priorFlags == null ? false : true;
		Long flags = isEnabled ? priorFlags.longValue()
				: EmptyComponents.EMPTY_DEFAULT;
		boolean gravityEnabled = MaskDescriber
				.hasBits(flags, 2097152L);
		if (gravityEnabled) {
			try {
				if(gravityDetector == null) {
					gravityDetector = new GravityDetector(activity);
					ActivityOrientationController orientationController = new ActivityOrientationController(activity);
					gravityDetector.setOrientationController(orientationController);
					gravityDetector.enable();
				}
			} catch (Exception e) {
				if (DebugLog.isDebug()) {
					DebugLog.d("VideoPlayerPresenter", "initGravityDetectorIfNecessary :)", e.getMessage());
				}
			}
		}
	}

	@Override
	public void onPlaybackStop() {
		if (progressComponent != null) {
			progressComponent.onStop();
		}

		if (player != null) {
			player.setLocked(true);
		}
	}

	@Override
	public void onPlayerError(PlayerError videoError) {
		if (player != null) {
			// 1.检测网络，如果没有网络则显示“没有网络”
			NetworkStatus mCurrentNetwork = NetworkInfoUtils.getNetworkStatus(PlayerGlobalStatus.playerGlobalContext);
			if (mCurrentNetwork == NetworkStatus.OFF) {
				player.showView(101,
						viewConfigProvider.getAnchorMaskLayerOverlying(),
						true);
			} else {
				if (player != null) {
					PlayerInfo playerInfo = player.getPlayerInfo();
					String errorCode = videoError.getV2ErrorCode();
					int jumpType = PlayErrorJumpUtils
							.getJumpType(errorCode);
					if (jumpType == 3
							|| jumpType == 4) {
						showErrorLayer();
					} else {
						if (PlayErrorMessageMgr
								.isWoFlowError(errorCode)) {
							handleFlowError(errorCode, playerInfo);
						}
						if (DLController.getInstance()
								.checkIsSimplifiedBigCore()
								&& PlayErrorJumpUtils
								.getJumpType(errorCode) == 5) {
							player.showView(
									111,
									viewConfigProvider
											.getAnchorMaskLayerOverlying(),
									true);
						} else {
							player.showView(107,
									viewConfigProvider.getAnchorMaskLayerOverlying(), true);
						}
					}
				}
			}
		}
	}

	@Override
	public void onPlayerError(PlayerErrorV2 videoError) {
		if (player != null) {
			// 1.检测网络，如果没有网络则显示“没有网络”
			NetworkStatus mCurrentNetwork = NetworkInfoUtils.getNetworkStatus(PlayerGlobalStatus.playerGlobalContext);
			if (mCurrentNetwork == NetworkStatus.OFF) {
				player.showView(101,
						viewConfigProvider.getAnchorMaskLayerOverlying(),
						true);
			} else {
				if (null != videoError) {
					PlayerInfo playerInfo = player.getPlayerInfo();
					String errorCode = videoError.getVirtualErrorCode();
					int jumpType = PlayErrorJumpUtils
							.getJumpType(errorCode);
					if (jumpType == 3
							|| jumpType == 4) {
						showErrorLayer();
					} else {
						if (PlayErrorMessageMgr
								.isWoFlowError(errorCode)) {
							handleFlowError(errorCode, playerInfo);
						}
						if (DLController.getInstance()
								.checkIsSimplifiedBigCore()
								&& PlayErrorJumpUtils
								.getJumpType(errorCode) == 5) {
							player.showView(
									111,
									viewConfigProvider
											.getAnchorMaskLayerOverlying(),
									true);
						} else {
							player.showView(107,
									viewConfigProvider.getAnchorMaskLayerOverlying(), true);
						}
					}
				}

			}
		}
	}

	@Override
	public void onPreviousVideoCompletion() {
		if (starViewPointController == null) {
			starViewPointController = new StarViewPointPresenter(activity, this, player);
		}
		starViewPointController.loadStarInfo();
	}

	/**
	 * Shows mask layer 108 on the overlying anchor. checkVipPlay uses the same layer.
	 */
	private void showErrorLayer() {
		player.showView(108,
				viewConfigProvider.getAnchorMaskLayerOverlying(), true);
	}

	/**
	 * An error code of type 8000 triggers the "action_com_iqiyi_flow_error" broadcast. Any
	 * exception from sending it is printed and swallowed, so the address handling below still
	 * runs. The current play address, which may be empty, is then passed to onPlayAddressReady.
	 */
	private void handleFlowError(String errorCode, PlayerInfo playerInfo) {
		PlayErrorMessageMgr mgr = PlayErrorMessageMgr.getInstance();
		if (mgr.getTypeFromErrorCode(errorCode) == 8000) {
			Intent intent = new Intent();
			intent.setAction("action_com_iqiyi_flow_error");
			try {
				PlayerGlobalStatus.playerGlobalContext.sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (playerInfo != null) {
			PlayerExtraInfo playerExtraInfo = playerInfo.getExtraInfo();
			if (playerExtraInfo != null) {
				onPlayAddressReady(playerExtraInfo.getPlayAddress());
			}

		}
	}

	@Override
	public void checkVipPlay(boolean needRequestNewUrl, String errorCode) {
		PlayerInfo playerInfo = player.getPlayerInfo();
		if (playerInfo != null) {
			PlayerAlbumInfo albumInfo = playerInfo.getAlbumInfo();
			boolean isVipVideo = PlayerInfoUtils.isVipVideo(albumInfo);
			if (needRequestNewUrl || isVipVideo) {
				player.requestPlay(RequestParamFactory
						.createLowPriorityRequest(16384));
				player.showView(108,
						viewConfigProvider.getAnchorMaskLayerOverlying(), true);
			}
		}

	}

	@Override
	public void onAudioModeSwitchStart() {
		if (landscapeController != null) {
			landscapeController.dismissPanels();
		}
	}

	@Override
	public void onBuyInfoReceived(BuyInfo buyInfo) {
		if (playbackCallback == null || !playbackCallback.isEnabled()) {
			if (buyInfo != null) {
				boolean supportCoupatible = false;
				boolean supportTVOD = false;
				if (buyInfo.getVipTypeDisplayArrayList() != null) {
					ArrayList<VipTypeDisplay> vipTypeDisplays = buyInfo.getVipTypeDisplayArrayList();
					int size = vipTypeDisplays.size();
					for (int i = 0; i < size; i++) {
						if (vipTypeDisplays.get(i).typeId == 1) {
							supportCoupatible = true;
						}
						if (vipTypeDisplays.get(i).typeId == 13) {
							supportTVOD = true;
						}
					}
				}
				if (supportCoupatible == true && supportTVOD == true) {
					player.showView(114,
							viewConfigProvider.getAnchorMaskLayerOverlying(), true);
				} else if (TextUtils.equals("0", buyInfo.vipContentType)) {
					player.showView(102,
							viewConfigProvider.getAnchorMaskLayerOverlying(), true);
				} else if (TextUtils.equals("1", buyInfo.vipContentType)) {
					player.showView(113,
							viewConfigProvider.getAnchorMaskLayerOverlying(), true);
				}
			}
		} else {
			playbackCallback.onStateChanged(102, true);
		}
	}

	@Override
	public void onMobileNetworkPrepared() {
		onNetworkChanged();
	}

	/**
	 * Refreshes the portrait watermark and the landscape brightness first. A non-empty address
	 * with a model leads to handleNetworkForPlay. A null or empty address leads to the general
	 * network-status handling.
	 */
	private void onPlayAddressReady(String playAddr) {
		if (portraitController != null) {
			portraitController.updateWatermark(false);
		}
		if (landscapeController != null) {
			landscapeController.refreshBrightness();
		}
		NetworkStatus currentNetwork = NetworkInfoUtils
				.getNetworkStatus(PlayerGlobalStatus.playerGlobalContext);
		if (!TextUtils.isEmpty(playAddr) && player != null) {
			handleNetworkForPlay(currentNetwork);
		} else {
			onNetworkStatusChanged(currentNetwork);
		}
	}

	/**
	 * Applies only to video type 101. On Wi-Fi it replays with a default config and hides the
	 * network layer. On any other network it shows the layer when the app status asks for it.
	 */
	private void handleNetworkForPlay(NetworkStatus currentNetwork) {
		if (player.getVideoType() == 101) {
			if (currentNetwork == NetworkStatus.WIFI) {
				playWithConfig(null, 0);
				player.showView(101,
						viewConfigProvider.getAnchorMaskLayerOverlying(), false);
			}
			else if (QYAPPStatus.getInstance().isNeedShowNetLayer()) {
				player.showView(101,
						viewConfigProvider.getAnchorMaskLayerOverlying(), true);
			}
		}
	}

	/**
	 * Off shows the no-network layer. Wi-Fi hides the layer and requests a replay once playback
	 * has advanced past 0, and otherwise may show the network layer. A mobile network shows the
	 * no-network layer only when the app status asks for it.
	 */
	private void onNetworkStatusChanged(NetworkStatus currentNetWork) {
		if (player == null) {
			return;
		}

		if (currentNetWork == NetworkStatus.OFF) {
			showNoNetworkLayer();
		} else if (currentNetWork == NetworkStatus.WIFI) {
			if (player.getCurrentTime() > 0) {
				hideNetworkLayer();
			} else {
				showNetworkLayer(currentNetWork);
			}
		} else if (NetworkUtils.isMobileNetwork(currentNetWork)) {
			if (QYAPPStatus.getInstance().isNeedShowNetLayer()) {
				showNoNetworkLayer();
			}
		}
	}

	/**
	 * Shows layer 101 only for video type 101 and only when the app status requests the network
	 * layer.
	 */
	public void showNetworkLayer(NetworkStatus currentNetWork) {
		if (player.getVideoType() == 101) {
			if (QYAPPStatus.getInstance().isNeedShowNetLayer()) {
				player.showView(101,
						viewConfigProvider.getAnchorMaskLayerOverlying(), true);
			}
		}
	}

	/**
	 * The play buttons follow the state first. When the piecemeal layer exists and playback is running outside preparation, this returns
	 * early, so neither the piecemeal layer nor danmaku hears about it. Danmaku is told on every
	 * call only while no piecemeal layer has been created.
	 */
	@Override
	public void onPlayStateChanged(boolean isPlaying) {
		setLockState(isPlaying);
		if (piecemealController != null) {
			if (isPlaying && !player.isPreparing()) {
				return;
			}
			piecemealController.notifyPlaybackState(playerStateProvider);
		}
		if (danmakuModule != null) {
			danmakuModule.onPlayStateChanged(isPlaying);
		}
	}

	@Override
	public void onPosition(long position) {
		if (currentController != null) {
			currentController.setPlayerFlags(position);
		}
		if (danmakuModule != null) {
			danmakuModule.onProgressChanged((int)position);
		}
		if (progressComponent != null) {
			progressComponent.onPosition(position);
		}
	}

	@Override
	public void onPlaybackReady() {
	}

	@Override
	public void onVideoSizeChanged(int width, int height) {
		if (player != null) {
			int videoW = player.getVideoWidth();
			int videoH = player.getVideoHeight();
			if (portraitController != null) {
				portraitController.setVideoSize(videoW, videoH);
			}
			if (landscapeController != null) {
				landscapeController.updateWaterMarkSize(videoW, videoH);
			}
		}
	}

	@Override
	public void onLoadingChanged(boolean isLoading) {
		if (player != null) {
			player.showView(100, viewConfigProvider.getAnchorMaskLayerOverlying(), isLoading);
		}
	}

	@Override
	public void showMaskLayer(boolean isShown, Object... data) {
		if (playbackCallback == null || !playbackCallback.isEnabled()) {
			if (player != null) {
				player.showView(102, viewConfigProvider.getAnchorMaskLayerOverlying(), isShown);
			}
		} else {
			playbackCallback.onStateChanged(102, isShown);
		}
	}

	@Override
	public void onTipShown(TipModel.Tip tip) {
		if (currentController != null) {
			currentController.hideControls();
		}
		if (piecemealController != null) {
			piecemealController.notifyStatus(tip);
		}
	}

	@Override
	public void onTipHidden(TipModel.Tip tip) {
		if (currentController != null) {
			currentController.hideControls();
		}
		if (piecemealController != null) {
			piecemealController.clearStatus(tip);
		}

		if (landscapeController != null) {
			if (tip.getTipType() == TipTypes.CHANGE_RATE) {
				landscapeController.showSpeedPanel();
			} else if (tip.getTipType() == TipTypes.LANGUAGE) {
				landscapeController.showDanmakuPanel();
			} else if (tip.getTipType() == TipTypes.SUBTITLE) {
				landscapeController.showTipPanel();
			} else if(tip.getTipType() == TipTypes.DOLBY){
				landscapeController.showErrorPanel();
			}
		}
	}

	@Override
	public void setLockState(boolean locked) {
		if (portraitController != null) {
			portraitController.setLocked(locked);
		}
		if (landscapeController != null) {
			landscapeController.setPanelLocked(locked);
		}
		if (audioModeController != null) {
			audioModeController.setCoverVisible(locked);
		}
		if (danmakuModule != null) {
			if(locked){
				danmakuModule.onPlayStarted();
			}else{
				danmakuModule.onPlayPaused();
			}
		}
	}

	/**
	 * Each touch on the root view goes to onPlayerTouch. The listener returns true, so the root
	 * view consumes every touch event it receives.
	 */
	public void onTouchListenerSetup(View rootView) {
		if (rootView != null) {
			View.OnTouchListener touchListener = new View.OnTouchListener() {
				@Override
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent event) {
					onPlayerTouch(event);
					return true;
				}
			};
			rootView.setOnTouchListener(touchListener);
		}
	}

	@Override
	public boolean onBackPressed() {
		boolean consumed = false;
		Activity activity = this.activity;
		if (activity != null) {
			CastController castController = this.castController;
			if (castController != null && castController.isCastPlaying()) {
				return castController.isCastPaused();
			}
			PlayerUiLayer uiLayer = landscapeController;
			if (uiLayer != null) {
				consumed = uiLayer.handleBackPressed();
			}
			if (consumed) {
				return consumed;
			}
			DanmakuControllerBase danmakuController = this.danmakuModule;
			if (danmakuController != null) {
				consumed = danmakuController.onBackPressed();
			}
			if (consumed) {
				return consumed;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * A true argument calls disableControls on the current controller and a false one calls
	 * hideControls. With no current controller nothing happens.
	 */
	public void setControlsVisible(boolean isVisible) {
		if (currentController != null) {
			if (isVisible) {
				currentController.disableControls();
			} else {
				currentController.hideControls();
			}
		}
	}

	@Override
	public void onFetchPlayDetailSuccess() {
		if (landscapeController != null) {
			landscapeController.resetSeekPresenter();
		}
		if (danmakuModule != null) {
			danmakuModule.onPlayerReady();
		}
		if (audioModeController != null) {
			audioModeController.bindTitle();
		}
	}

	@Override
	public void onSubtitleChanged(String subtitle) {
		if (subtitlePresenter != null) {
			subtitlePresenter.onSubtitleChanged(subtitle);
		}
	}

	@Override
	public boolean handleCupidAction(int action, PlayerCupidAdParams cupidAdParams) {
		boolean isLandscape = PlayTools.isLandscape(activity);
		boolean isAction = true;
		if (action == 8) {
			PlayTools.setLandscape(activity, !isLandscape);
		} else if (action == 1) {
			if (isLandscape) {
				PlayTools.setLandscape(activity, false);
			} else {
				isAction = false;
			}
		} else {
			isAction = false;
		}
		return isAction;
	}

	@Override
	public void setDataListener(DataListener controlView) {
		this.controlView = controlView;
		if (portraitController != null) {
			portraitController.setEventListener(controlView);
		}
		if (landscapeController != null) {
			landscapeController.setDataListener(controlView);
		}
	}

	@Override
	public void setVisibilityListener(VisibilityListener visibilityListener) {
		subViewComponent = visibilityListener;
	}

	@Override
	public void setPositionListener(PositionListener positionListener) {
		progressComponent = positionListener;
	}

	@Override
	public void setSizeListener(PlayerSizeListener sizeListener) {
		if (player != null) {
			player.addUpdatable(sizeListener);
		}
		if (landscapeController != null) {
			landscapeController.setPlayerController(sizeListener);
		}
		eventListener = sizeListener;
	}

	@Override
	public void setPlayerEventListener(PlayerEventListener eventListener) {
		brightnessController = eventListener;
		if (player != null) {
			player.addBatteryListener(brightnessController);
		}
	}

	@Override
	public void setPlayerStateListener(PlayerStateListener listener) {
		if (player != null) {
			player.setPlayerListener(listener);
		}
		viewLayoutListener = listener;
		if (currentController != null) {
			currentController.setControlsListener(viewLayoutListener);
		}
	}

	@Override
	public void setVVCollector(IVVCollector collector) {
		if (player != null) {
			player.setVVCollector(collector);
		}
	}

	@Override
	public void showOverlay(int position, boolean show, RelativeLayout overlay) {
		if (player != null) {
			player.showOverlay(position, show, viewConfigProvider.getPlayerCustomMaskLayerContainer(), overlay);
		}
	}

	@Override
	public void setCastStatusProvider(CastStatusProvider statusProvider) {
		boolean isConnected = statusProvider != null ? statusProvider.isConnected() : false;
		if (isConnected) {
			castController = new CastController(activity, this, this);
			castController.setStateListener(statusProvider);
			if (viewConfigProvider != null) {
				castController
						.attachAnchors(viewConfigProvider.getAnchorPortraitCastControl(),
								viewConfigProvider.getAnchorLandscapeCastControl());
			}
		}
	}

	@Override
	public void updateMaskLayer(boolean show, int type) {
		if (player != null) {
			player.showView(type, viewConfigProvider.getAnchorMaskLayerOverlying(), !show);
		}
	}

	@Override
	public void updateVideoInfo(PlayerAlbumInfo albumInfo, PlayerVideoInfo videoInfo) {
		QYVideoView playerView = getVideoView();
		if (playerView != null) {
			playerView.updateAlbumInfoAndVideoInfo(albumInfo, videoInfo);
		}
	}

	@Override
	public void requestBuyInfo(IPlayerRequestCallBack<BuyInfo> callback) {
		player.requestBuyInfo(callback);
	}

	@Override
	public void reset() {
		player.reset();
	}


	/**
	 * While a cast is playing, touches drive the cast. Otherwise they go to the current
	 * controller, if any.
	 */
	private void onPlayerTouch(MotionEvent event) {
		CastController castController = this.castController;
		if (castController != null && castController.isCastPlaying()) {
			castController.handleTouchEvent(event);
		} else {
			BaseGestureController gestureController = currentController;
			if (gestureController != null) {
				gestureController.onTouchEvent(event);
			}
		}
	}

	/**
	 * When a playback callback exists and is enabled, it receives layer type 100. Otherwise the
	 * model shows it on the overlying anchor.
	 */
	private void setLoadingVisible(boolean status) {
		if (playbackCallback == null || !playbackCallback.isEnabled()) {
			if (player != null) {
				player.showView(100, viewConfigProvider.getAnchorMaskLayerOverlying(), status);
			}
		} else {
			playbackCallback.onStateChanged(100, status);
		}
	}

	@Override
	public void onNetworkChanged() {
		DebugLog.d("VideoPlayerPresenter", " onNetworkChanged " + System.currentTimeMillis());
		if (player == null) return;
		PlayerInfo playerInfo = getPlayerInfo();
		if (playerInfo == null) return;
		boolean onlineVideo = PlayerInfoUtils.isOnlineVideo(playerInfo);
		boolean liveMode = isLiveMode();
		if (!onlineVideo && !liveMode) return;

		NetworkStatus curNetStatus = NetworkInfoUtils.getNetworkStatus(PlayerGlobalStatus.playerGlobalContext);
		if (curNetStatus == NetworkStatus.OFF) {
			DebugLog.d("VideoPlayerPresenter",
					" onNetworkChanged  NetworkStatus.OFF " + System.currentTimeMillis());
			showNoNetworkLayer();
		} else if (curNetStatus == NetworkStatus.WIFI) {
			DebugLog.d("VideoPlayerPresenter",
					" onNetworkChanged  NetworkStatus.WIFI " + System.currentTimeMillis());
			if (player.getCurrentTime() > 0) {
				player.requestPlayByPriority(RequestParamFactory.createLowPriorityRequest(RequestParam.SOURCE_NET_CHANGE));
			}
			player.release();
			if (player.getVideoType() == 101) {
				player.showView(101,
						viewConfigProvider.getAnchorMaskLayerOverlying(), false);
			}
		} else if (NetworkUtils.isMobileNetWork(activity)) {
			player.stopPlayback();
			if (!(VideoTrafficUtil.getInstance().isMobileFlowAvailable())
					&& QYAPPStatus.getInstance().isNeedShowNetLayer()) {
				showNoNetworkLayer();
			} else {
				if (player != null) {
					player.showView(101, viewConfigProvider
							.getAnchorMaskLayerOverlying(), false);
				}
				// When playback had progressed, hideNetworkLayer also issues a network-change
				// replay request before the release below.
				if (player.getCurrentTime() > 0) {
					hideNetworkLayer();
				}
				player.release();
			}
		}
	}

	/**
	 * Issues a low-priority play request tagged as a network change and then shows layer 101.
	 */
	private void showNoNetworkLayer() {
		player.requestPlay(RequestParamFactory.createLowPriorityRequest(RequestParam.SOURCE_NET_CHANGE));
		player.showView(101,
				viewConfigProvider.getAnchorMaskLayerOverlying(), true);
	}

	/**
	 * Hides layer 101 first, then requests playback by priority with the same network-change
	 * source.
	 */
	private void hideNetworkLayer() {
		player.showView(101,
				viewConfigProvider.getAnchorMaskLayerOverlying(), false);
		player.requestPlayByPriority(RequestParamFactory.createLowPriorityRequest(RequestParam.SOURCE_NET_CHANGE));
	}

	@Override
	public void onPlayerStopped() {
		if (danmakuModule != null) {
			danmakuModule.onPlayerStopped();
		}
		PlayerUiLayer uiLayer = landscapeController;
		if (uiLayer != null) {
			uiLayer.dismissPanels();
		}
	}

	public void setFullScreen(boolean isHalfScreen) {
		if (player != null) {
			player.setFullScreen(isHalfScreen);
		}
	}

	@Override
	public void onSpeedChanged(int rate) {
		if (danmakuModule != null) {
			danmakuModule.onSpeedChanged(rate);
		}
	}

	@Override
	public void setSpeed(int rate) {
		if (player != null) {
			player.setSpeed(rate);
		}
	}

	@Override
	public int getSpeed() {
		return player != null ? player.getRetryCount() : 100;
	}

	@Override
	public void onViewSizeChanged(int w, int h, int visible) {
		if (danmakuModule != null) {
			danmakuModule.onViewSizeChanged(w, h, visible);
		}
	}

	@Override
	public void setDanmakuController(IDanmakuController controller, int audioType, PlayerInfoProvider provider) {
		if (danmakuModule == null) {
			Pair<Boolean, Boolean> params = viewConfigProvider.getVideoViewConfig().getPairFlags();
			if(params==null) {
				danmakuModule = new DanmakuController(activity, player, this);
			}else {
				danmakuModule = new DanmakuPanelController(activity, player, this);
				DanmakuPanelController controller1 = 	((DanmakuPanelController)danmakuModule);
				controller1.setDanmakuFlags(params.first.booleanValue(),params.second.booleanValue());
				controller1.setDanmakuPanel(controlView);
			}
		}
		danmakuModule.attachController(controller, audioType, provider);
		if (currentController != null) {
			currentController.setTouchInterceptor(danmakuModule);
		}
	}

	/**
	 * playerStateProvider and piecemealController are only ever assigned together in
	 * initPiecemealLayer, so a non-null playerStateProvider means piecemealController is non-null as
	 * well.
	 */
	public void enterFullScreen() {
		if (playerStateProvider != null) {
			piecemealController.setFullScreen(true);
		}
	}

	public void exitFullScreen() {
		if (playerStateProvider != null) {
			piecemealController.setFullScreen(false);
		}
	}

	public boolean isDanmakuEnabled() {
		return danmakuModule != null ? danmakuModule.isDanmakuEnabled() : false;
	}

	public boolean isDanmakuOpen() {
		return danmakuModule != null ? danmakuModule.isDanmakuOpen() : false;
	}

	public void updateDanmakuVisibility(boolean visible) {
		if (danmakuModule != null) {
			danmakuModule.updateVisibility(visible);
		}
	}

	/**
	 * Opens the danmaku send panel, then pauses the model without a null check.
	 */
	public void onSendPanelRequested() {
		if (danmakuModule != null) {
			danmakuModule.showSendPanel(null);
		}
		player.pausePlayback();
	}

	@Override
	public View findViewById(int type) {
		return danmakuModule != null ? danmakuModule.getRightPanelView(type) : null;
	}

	@Override
	public void showTip(int type) {
		if (brightnessController != null) {
			brightnessController.onEvent(type);
		}
		if (danmakuModule != null) {
			danmakuModule.showRightPanel(type);
		}
	}

	@Override
	public void hideTip(int type) {
		if (brightnessController != null) {
			brightnessController.onError(type);
		}
		if (danmakuModule != null) {
			danmakuModule.onRightPanelClosed(type);
		}
	}

	@Override
	public void setLocked(boolean isLocked) {
		if (gravityDetector != null) {
			if (isLocked) {
				gravityDetector.disablePortrait();
			}else {
				gravityDetector.enable();
			}
		}
	}

	@Override
	public void onPanelChanged(int panelType) {
		if (landscapeController != null) {
			landscapeController.onLockedTap();
			landscapeController.setVolume(panelType);
		}

		if (eventListener != null) {
			eventListener.onAudioModeChanged(panelType);
		}
	}

	public void dismissLandscapeLockTip() {
		if (landscapeController != null) {
			landscapeController.onLockedTap();
		}
	}

	public void refreshLandscapePanels() {
		if (landscapeController != null) {
			landscapeController.dismissPanels();
		}
	}

	@Override
	public void setBuyInterceptor(IContentBuyInterceptor buyInfoInterceptor) {
		if (player != null) {
			player.setBuyInterceptor(buyInfoInterceptor);
		}
	}

	@Override
	public void setPlaybackCallback(PlaybackCallback playbackCallback) {
		this.playbackCallback = playbackCallback;
	}

	@Override
	public void hideControls() {
		setControlsVisible(false);
	}

	public void onDataChanged(int type) {
		if (controlView != null) {
			controlView.onDataUpdated(1L, null);
		}
	}

	@Override
	public boolean isPlaying() {
		return (getVideoView() != null && getVideoView()
				.getCurrentMaskLayerType() == 102);
	}

	@Override
	public void stop() {
		if (getVideoView() != null) {
			getVideoView().hidePlayerMaskLayer();
		}
	}

	@Override
	public void release() {
		setControlsVisible(true);
	}

	@Override
	public void play() {
		if (castController != null) {
			castController.setCastFullScreen(false);
		}
	}

	public boolean isCastReady() {
		return castController != null && castController.isCastReady();
	}

	public PlayerInfo getPlayerInfo() {
		return player != null ? player.getPlayerInfo() : null;
	}

	@Override
	public void releaseAudioMode() {
		if (audioModeController != null) {
			audioModeController.stopJukeboxAnimation();
		}
	}

	@Override
	public void onMaskLayerChanged(int type, boolean show) {
		if (playbackCallback == null || !playbackCallback.isEnabled()) {
			if (player != null) {
				player.showView(type, viewConfigProvider.getAnchorMaskLayerOverlying(), show);
			}
		} else {
			playbackCallback.onStateChanged(type, show);
		}
	}

	@Override
	public MctoPlayerAudioTrackLanguage getAudioTrackLanguage() {
		if (player != null && player.getAudioTrackInfo() != null
				&& player.getAudioTrackInfo().getCurrentAudioTrack()!= null) {
			return TrackInfoFactory.convert(player.getAudioTrackInfo()
					.getCurrentAudioTrack());
		} else {
			return null;
		}
	}

	@Override
	public int getAudioMode() {
		return player != null ? player.getCurrentRate() : 0;
	}

	private boolean isLiveMode() {
		return getAudioMode() == 1;
	}

	@Override
	public void setValueProvider(ValueProvider valueProvider) {
		this.dialogListener = valueProvider;

		if (portraitController != null) {
			portraitController.setPlayState(valueProvider);
		}
		if (landscapeController != null) {
			landscapeController.setPlayState(valueProvider);
		}
	}

	@Override
	public void onInitFinish() {
		if (audioModeController == null) {
			audioModeController = new AudioModeController(activity, this, this.player);
		}

		if (sleepTimer != null) {
			audioModeController.setSleepTimer(sleepTimer);
		}

	}

	@Override
	public void onAudioModeChanged(boolean audioModeEnabled) {
		ScreenLockHelper.addOrClearFlag(activity, !audioModeEnabled,
				ScreenLockHelper.SOURCE_AUDIO);

		if (player != null) {
			player.getAdController().setShowing(audioModeEnabled);
		}

		if (audioModeController != null) {
			audioModeController.setAudioMode(audioModeEnabled);
		}

		if (landscapeController != null) {
			landscapeController.onViewportChanged(audioModeEnabled);
		}

		if (portraitController != null) {
			portraitController.onViewportChanged(audioModeEnabled);
		}
	}

	@Override
	public void onRightPanelHidden() {
		if (portraitController != null) {
			portraitController.isPaused();
		}
		if (landscapeController != null) {
			landscapeController.hideSpeedPanel();
		}
	}

	@Override
	public void setAspectRatio(double value) {
		if (player != null) {
			int pos = player.getBufferPercent();
			if (value > 0) {
				if (pos == 3) {
					applyPlayerState(player, 0);
				} else {
					PlayTools.setLandscape(activity, false);
				}
			} else {
				if (pos != 3) {
					applyPlayerState(player, 3);
				}
			}
		}
	}

	/**
	 * Passes the value to the model's setBrightness and then unlocks the landscape panels.
	 */
	private void applyPlayerState(PlayerApi playerModel, int expected) {
		playerModel.setBrightness(expected);
		if (landscapeController != null) {
			landscapeController.unlockPanels();
		}
	}

	/**
	 * Built once. The gravity detector is read at that moment, so if it is still null then, the VR
	 * module gets a null listener.
	 */
	public void initVrControl() {
		if (vrModuleController == null) {
			vrModuleController = new VrModeController(activity, viewConfigProvider.getAnchorMaskLayerOverlying(), this, player, this);
			vrModuleController.setModuleListener(gravityDetector);
		}
	}

	public boolean isVrSupported() {
		return vrModuleController != null ? vrModuleController.isVrSupported() : false;
	}

	public boolean isVrRendering() {
		return vrModuleController != null ? vrModuleController.isVrRendering() : false;
	}

	public void setVrEnabled(boolean enabled) {
		if (vrModuleController != null) {
			vrModuleController.setVrEnabled(enabled);
		}
	}

	@Override
	public void onSeekTo(int progress) {
		if (landscapeController != null) {
			landscapeController.setSeekProgress(progress);
		}
	}

	public boolean isStarEnabled() {
		return starViewPointController != null && starViewPointController.isEnabled();
	}

	@Override
	public void onSeekComplete() {
		if (landscapeController != null) {
			landscapeController.resetSeekPresenter();
		}
	}

	@Override
	public void onVrStateChanged(boolean isVrRendering) {
		if (piecemealController != null) {
			piecemealController.setPiecemealMode(isVrRendering);
		}

		if (landscapeController != null) {
			landscapeController.setVrWaterMark(isVrRendering);
		}
	}

	public boolean isControlsLocked(boolean isLandscape) {
		// Reads the lock from the controller for the requested orientation. If that controller has
		// not been built, the result is false.
		boolean isLocked = false;
		if (isLandscape) {
			if (landscapeController != null) {
				isLocked = landscapeController.isControlsLocked();
			}
		} else {
			if (portraitController != null) {
				isLocked = portraitController.isControlsLocked();
			}
		}
		return isLocked;
	}

	@Override
	public void onCastIconClick() {
		if (castController != null && viewConfigProvider != null) {
			castController.attachAnchors(viewConfigProvider.getAnchorPortraitCastControl(),
					viewConfigProvider.getAnchorLandscapeCastControl());
		}
	}

	@Override
	public void pause() {
		if (castController != null) {
			castController.pauseCast();
		}
	}

	@Override
	public void onPraiseClicked() {
		if (landscapeController != null) {
			landscapeController.playPraiseAnimation();
		}
	}

	@Override
	public void hideControlPanel() {
		if (currentController != null) {
			currentController.hideControls();
		}
	}

	@Override
	public void showControlPanel() {
		if (currentController != null) {
			currentController.enableControls();
		}
	}

	@Override
	public void hideLoadingView() {
		setLoadingVisible(false);
	}

	@Override
	public void showLoadingView() {
		setLoadingVisible(true);
	}

	@Override
	public boolean isFullScreen() {
		return player != null && player.isFullScreen();
	}

	@Override
	public boolean isPortrait() {
		return player != null && player.isPortrait();
	}

	@Override
	public boolean isAdShowing() {
		return player != null && player.isAdShowing();
	}

	@Override
	public boolean isBuffering() {
		return currentController != null && currentController.isBuffering();
	}

	@Override
	public void seekTo(long position) {
		if (player != null) {
			player.seekTo((int) position);
		}
		seekTo((int) position);
	}

	@Override
	public boolean isPaused() {
		return playerStateProvider != null && playerStateProvider.isPaused();
	}

	@Override
	public boolean isMuted() {
		return currentController != null && currentController.isMuted();
	}

	@Override
	public boolean isLocked() {
		return landscapeController != null && landscapeController.isPanelLocked();
	}

	@Override
	public void toggleLock() {
		setLockState(!isLocked());
	}

	@Override
	public void setSeekEnabled(boolean enabled) {
		if (currentController != null) {
			if (enabled) {
				currentController.enableControls();
			} else {
				currentController.disableControls();
			}
		}
	}

	@Override
	public void setProgress(int progress) {
		setSpeed(progress);
	}

	@Override
	public void setMuted(boolean muted) {
		if (player != null) {
			player.setAdEnabled(muted);
		}
	}

	@Override
	public boolean setAdEnabled(boolean enabled) {
		if (player == null) {
			return false;
		}
		player.setAdEnabled(enabled);
		return true;
	}

	@Override
	public void pausePlayback() {
		if (player != null) {
			player.pausePlayback();
		}
	}

	@Override
	public void resumePlayback() {
		if (player != null) {
			player.resumePlayback();
		}
	}

	@Override
	public void stopPlayback() {
		if (player != null) {
			player.stopPlayback();
		}
	}

	@Override
	public void setBrightness(int value) {
		if (player != null) {
			player.setBrightness(value);
		}
	}

	@Override
	public void setQuality(int bid) {
		if (player != null) {
			player.setQuality(bid);
		}
	}

	@Override
	public void setSubtitleVisible(boolean visible) {
		if (player != null) {
			player.setSubtitleVisible(visible);
		}
	}

	@Override
	public void setLoop(boolean loop) {
		if (player != null) {
			player.setLoop(loop);
		}
	}

	@Override
	public void setTouchEnabled(boolean enable) {
		if (player != null) {
			player.setTouchEnabled(enable);
		}
	}

	@Override
	public void hidePanel() {
		if (landscapeController != null) {
			landscapeController.dismissPanels();
		}
	}

	@Override
	public void showOrHideBottomTips(boolean show) {
		if (piecemealController != null) {
			piecemealController.setVisible(show);
		}
	}

	@Override
	public void showSecondaryTip(TipModel.Tip tip) {
		if (piecemealController != null) {
			piecemealController.updateStatus(tip);
		}
	}

	@Override
	public void onAdStateChanged(boolean isShowing) {
		if (isShowing) {
			onAdStart();
		} else {
			onAdEnd();
		}
	}
}
