/*
 * Keeps one shared player instance that wraps a single inflated video view from the player SDK,
 * configures its on-screen components, and forwards its playback events to one PlayerListener.
 * Callers set ids, title, source type and listener through chained setters, call initPlayer to
 * inflate (or reuse) and configure the view, then playShortVideo to load the album and tv ids
 * stored earlier. Most view-facing methods do nothing when no view is bound, and release drops the
 * view so that the next initPlayer inflates a fresh one. Alongside playback, it keeps sets of seen
 * ids, per-video watch times that getWatchRecordsJson turns into JSON, and saved play positions
 * keyed by video id.
 */
package com.velreren.android.ticket.player.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerMaskLayerConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.videoview.componentmask.BackComponents;
import com.iqiyi.videoview.componentmask.BitMasks;
import com.iqiyi.videoview.componentmask.FullscreenComponents;
import com.iqiyi.videoview.componentmask.GestureComponents;
import com.iqiyi.videoview.componentmask.LandscapeComponents;
import com.iqiyi.videoview.componentmask.PortraitComponents;
import com.iqiyi.videoview.player.ComponentConfig;
import com.iqiyi.videoview.player.PlayerSizeListener;
import com.iqiyi.videoview.player.PlayerStateListener;
import com.iqiyi.videoview.player.QiyiVideoView;
import com.iqiyi.videoview.viewcomponent.DataListener;
import com.velreren.android.ticket.base.app.SdkInitializer;
import com.velreren.android.ticket.log.TicketLogger;
import com.velreren.android.ticket.network.bean.ShortVideoWatchBean;
import com.velreren.android.ticket.player.listener.PlayerListener;
import com.velreren.android.ticket.res.AppResources;
import com.velreren.android.ticket.databinding.VideoViewBinding;
import com.velreren.android.ticket.utils.AnalyticsTracker;
import com.velreren.android.ticket.utils.StringUtils2;
import com.velreren.android.ticket.utils.UiUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.utils.PlayerAudioUtils;

public class ShortVideoPlayer {

    private String title;
    private String albumId;
    private String tvId;
    private VideoViewBinding binding;

    /**
     * Only stored and returned through its getter and setter; getPlayState reads the live SDK
     * state instead. Starts at -1 until a caller sets it.
     */
    private int playerState = -1;
    private int sourceType = -1;
    private PlayerListener playerListener;
    /**
     * Filled by addUniqueVideoId and addUniqueTvId; nothing in this class removes entries, so an
     * id stays seen for the life of the singleton.
     */
    private HashSet<String> seenVideoIds = new HashSet<>();
    private HashSet<String> seenTvIds = new HashSet<>();
    /**
     * Pending watch records added since the last getWatchRecordsJson call; that call moves them
     * into savedWatchRecords, which holds them until clearSavedRecords.
     */
    private HashSet<ShortVideoWatchBean> watchRecords = new HashSet<>();
    private HashSet<ShortVideoWatchBean> savedWatchRecords = new HashSet<>();
    /**
     * Maps a video id to the raw value of the SDK's getCurrentPosition at the time
     * savePlayPosition ran; a later save for the same id overwrites it.
     */
    private Map<String, Long> playPositions = new HashMap<>();
    /**
     * Set to true when a click switches to landscape; nothing here sets it back except the public
     * setter.
     */
    private boolean shortVideoOpened = false;

    public int getPlayerState() {
        return playerState;
    }

    public void setPlayerState(int playerState) {
        this.playerState = playerState;
    }

    private static ShortVideoPlayer instance;

    /**
     * Created on the first call; every later call returns the same object, so the view and all
     * records outlive the screens that use them.
     */
    public static ShortVideoPlayer getInstance() {
        if (instance == null) {
            instance = new ShortVideoPlayer();
        }
        return instance;
    }

    public QiyiVideoView getVideoView() {
        return binding != null ? binding.videoView : null;
    }

    /**
     * With available true, the SDK is told to reuse the same surface texture before the view is
     * detached. If the parent is not a ViewGroup, including null when no view is bound or it is
     * already detached, nothing is removed and the listener receives false.
     */
    public void removeVideo(boolean tellUser, boolean available) {
        TicketLogger.logTagged("ShortVideo", "===========remove video=========");
        if (available) {
            keepSurfaceTexture();
        }
        boolean removed = false;
        ViewParent parent = getVideoParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeViewInLayout(binding.videoView);
            removed = true;
        }
        if (tellUser && playerListener != null) {
            playerListener.removeFromParent(removed);
        }
    }

    public ViewParent getVideoParent() {
        return binding != null ? binding.videoView.getParent() : null;
    }

    public ShortVideoPlayer setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShortVideoPlayer setIds(String albumId, String tvId) {
        this.albumId = albumId;
        this.tvId = tvId;
        return this;
    }

    public ShortVideoPlayer setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public ShortVideoPlayer setPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
        return this;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * The view is inflated only when none is bound, so repeated calls reconfigure the same view.
     * Each component block builds a bitmask with an SDK component builder and sends it in its own
     * fresh ComponentConfig, and the listeners are bound last, once the view is configured.
     */
    public ShortVideoPlayer initPlayer(Context context) {

        SdkInitializer.initPlayer();

        if (binding == null) {
            // Inflated with a null root and attachToRoot false, so the view starts without a
            // parent and the caller must add it to a container.
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), AppResources.LayoutRes.tk_qiyivideoview, null, false);
        }

        resizeVideoView(context);

        binding.videoView.setComponentConfig(new ComponentConfig());

        onResume();

        final long backConfig = new BackComponents()
                .setBack(false)
                .build();

        final ComponentConfig config1 = new ComponentConfig();
        config1.setStartTime(backConfig);
        binding.videoView.setComponentConfig(config1);

        final long gestureConfig = new GestureComponents()
                .setGestureLeft(false)
                .setGestureRight(false)
                .setGestureTop(true)
                .setGestureCenter(true)
                .setGestureBottom(true)
                .build();

        final ComponentConfig config3 = new ComponentConfig();
        config3.setBufferTime(gestureConfig);
        binding.videoView.setComponentConfig(config3);

        final long landscapeConfig = new LandscapeComponents()
                .setBack(true)
                .setTitle(true)
                .build();

        final ComponentConfig config5 = new ComponentConfig();
        config5.setPreviewTime(landscapeConfig);
        binding.videoView.setComponentConfig(config5);

        applyPreviewSetting(true);
        applyPlaybackSetting(true, false);

        QYPlayerMaskLayerConfig maskLayerConfig = new QYPlayerMaskLayerConfig.Builder()
                .isShowAudioMode(false)
                .isShowBack(false)
                .build();
        binding.videoView.setMaskLayerConfig(maskLayerConfig);

        bindPlayerListeners();

        return this;
    }

    /**
     * The pause control is always hidden in this group; the position, seek bar, duration and
     * landscape button follow the visible flag.
     */
    private void applyPreviewSetting(boolean visible) {
        final long previewConfig = new FullscreenComponents()
                .setPause(false)
                .setCurrentPosition(visible)
                .setSeekBar(visible)
                .setDuration(visible)
                .setToLandscape(visible)
                .build();

        final ComponentConfig previewComponentConfig = new ComponentConfig();
        previewComponentConfig.setSeekTime(previewConfig);
        binding.videoView.setComponentConfig(previewComponentConfig);
    }

    /**
     * Duration, landscape and both extra controls are always off here; pause, seek bar and
     * position follow visible, and the lock follows showPanelBtn.
     */
    private void applyPlaybackSetting(boolean visible, boolean showPanelBtn) {
        final long componentConfig = new PortraitComponents()
                .setLock(showPanelBtn)
                .setPause(visible)
                .setSeekBar(visible)
                .setCurrentPosition(visible)
                .setDuration(false)
                .setToLandscape(false)
                .setExtraOne(false)
                .setExtraTwo(false)
                .build();

        final ComponentConfig normalPortraitConfig = new ComponentConfig();
        normalPortraitConfig.setRetryTime(componentConfig);
        binding.videoView.setComponentConfig(normalPortraitConfig);
    }

    private void resizeVideoView(Context context) {
        if (binding != null) {
            int width = UiUtils.getScreenWidth(context);
            // Integer division keeps a 16:9 height, for example a width of 1080 gives 9720 / 16 =
            // 607 after truncation.
            int height = width * 9 / 16;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            binding.videoView.setLayoutParams(params);
        }
    }

    private void bindPlayerListeners() {
        if (binding != null) {
            binding.videoView.setVideoViewListener(new PlayerStateListener() {

                @Override
                public void onCompletion() {
                    // Completion clears keep-screen-on and gives up the audio focus requested in
                    // playShortVideo, after the listener has been told.
                    super.onCompletion();
                    if (binding != null) {
                        binding.videoView.setKeepScreenOn(false);
                    }
                    if (playerListener != null) {
                        playerListener.onCompletion();
                    }
                    PlayerAudioUtils.abandonAudioFocus();
                }

                @Override
                public void onFlagChanged(boolean isPlaying) {
                    super.onFlagChanged(isPlaying);
                    // Only sent while the view has a parent, and the flag passed on comes from the
                    // view's own isPlaying rather than the callback argument.
                    if (playerListener != null && binding != null && binding.videoView.getParent() != null) {
                        playerListener.showComponent(binding.videoView.isPlaying());
                    }
                }

                @Override
                public void onSeekComplete() {
                    super.onSeekComplete();
                    if (playerListener != null) {
                        playerListener.showPlayOrPause(false);
                    }
                }

                @Override
                public void onPrepared() {
                    super.onPrepared();
                }

                @Override
                public void onMovieStart() {
                    super.onMovieStart();
                    if (binding != null) {
                        binding.videoView.setKeepScreenOn(true);
                        if (playerListener != null) {
                            // At movie start the listener receives the total duration from the
                            // SDK, not the current position.
                            playerListener.updatePlayPosition(binding.videoView.getQYVideoView().getDuration());
                        }
                    }
                }

                @Override
                public void onPlaying() {
                    // Keep-screen-on is turned on when the movie starts or plays and off when it
                    // pauses, stops or completes.
                    super.onPlaying();
                    if (binding != null) {
                        binding.videoView.setKeepScreenOn(true);
                    }
                }

                @Override
                public void onPaused() {
                    super.onPaused();
                    if (binding != null) {
                        binding.videoView.setKeepScreenOn(false);
                    }
                }

                @Override
                public void onStopped() {
                    super.onStopped();
                    if (binding != null) {
                        binding.videoView.setKeepScreenOn(false);
                    }
                }
            });
            binding.videoView.setMaskLayerComponentListener(new PlayerSizeListener() {

                @Override
                public void onStateChanged(int state) {
                    // Any mask-layer state change hides the listener's components, whatever the
                    // new state is.
                    if (playerListener != null) {
                        playerListener.showComponent(false);
                    }
                }

                @Override
                public void onAudioModeChanged(int audioMode) {

                }

                @Override
                public void onSizeChanged(int width, int height) {

                }
            });
            binding.videoView.setPlayerComponentClickListener(new DataListener() {
                @Override
                public void onDataUpdated(long event, Object object) {
                    // Zero type bits send the event and its payload to onComponentClick; any other
                    // type goes to onSingleClick with the component bits only.
                    boolean isLongPressClick = BitMasks.getTypeBits(event) == 0L;
                    long componentBit = BitMasks.getComponentBits(event);
                    if (isLongPressClick) {
                        ShortVideoPlayer.this.onComponentClick(componentBit, object);
                    } else {
                        ShortVideoPlayer.this.onSingleClick(componentBit);
                    }
                }
            });
        }
    }

    private void onComponentClick(long componentClick, Object object) {
        // Reads the live state through the singleton: state 1 sends showPlayOrPause(false), states
        // 2 and 0 send true, and -1 sends nothing.
        if (componentClick == 32L) {
            int playState = ShortVideoPlayer.getInstance().getPlayState();
            if (playState != -1) {
                if (playState == 1) {
                    if (playerListener != null) {
                        playerListener.showPlayOrPause(false);
                    }
                } else {
                    if (playerListener != null) {
                        playerListener.showPlayOrPause(true);
                    }
                }
            }
        } else if (componentClick == 65536L) {
            if (playerListener != null) {
                setShortVideoOpened(true);
                playerListener.toLandScape();
            }
        }
    }

    private void onSingleClick(long componentClick) {
        // Only component bit 1 is handled here; every other bit is ignored.
        if (componentClick == 1L) {
            if (playerListener != null) {
                setShortVideoOpened(true);
                playerListener.toLandScape();
            }
        }
    }

    public void setShortVideoOpened(boolean shortVideoOpened) {
        this.shortVideoOpened = shortVideoOpened;
    }

    public boolean isShortVideoOpened() {
        return shortVideoOpened;
    }

    /**
     * Shows mask layer 101 first, then loads the ids stored by setIds, starting at playTime, and
     * requests audio focus only once the data has been handed to the view.
     */
    public void playShortVideo(int playTime) {
        if (binding != null) {
            binding.videoView.getQYVideoView().showPlayerMaskLayer(101, binding.videoView, false, null, null);

            PlayerStatistics playerStatistics = new PlayerStatistics.Builder()
                    .fromType(300)
                    .fromSubType(1)
                    .build();

            PlayData data = new PlayData.Builder()
                    .albumId(albumId)
                    .tvId(tvId)
                    .ctype(0)
                    .playerStatistics(playerStatistics)
                    .playTime(playTime)
                    .build();

            QYPlayerControlConfig playerControlConfig = new QYPlayerControlConfig.Builder()
                    .surfaceType(2)
                    .build();

            QYPlayerConfig playerConfig = new QYPlayerConfig.Builder()
                    .controlConfig(playerControlConfig)
                    .build();

            binding.videoView.setPlayDataWithConfig(data, playerConfig);
            PlayerAudioUtils.requestAudioFocus();
        }
        // Recorded even when no view is bound and nothing was played.
        AnalyticsTracker.track("\u77ed\u89c6\u9891");

    }

    /**
     * Unlike pause, resuming does not notify the listener; the play/pause state is updated later
     * through the state callbacks.
     */
    public void resume() {
        if (binding != null) {
            binding.videoView.getQYVideoView().start();
        }
    }

    public void pause() {
        if (binding != null) {
            binding.videoView.getQYVideoView().pause();
            if (playerListener != null) {
                playerListener.showPlayOrPause(true);
            }
        }
    }

    public void onResume() {
        if (binding != null) {
            binding.videoView.onResume();
        }
    }

    public void onPause() {
        if (binding != null) {
            binding.videoView.onResume();
        }
    }

    /**
     * Forwards the view's pause lifecycle call and tells the listener to show the play/pause
     * control as paused.
     */
    public void stopAndNotify() {
        if (binding != null) {
            binding.videoView.onPause();
            if (playerListener != null) {
                playerListener.showPlayOrPause(true);
            }
        }
    }

    public void onStop() {
        if (binding != null) {
            binding.videoView.onStart();
        }
    }

    /**
     * Forwards the view's stop lifecycle call and, like stopAndNotify, tells the listener to show
     * the control as paused.
     */
    public void suspendPlayback() {
        if (binding != null) {
            binding.videoView.onStop();
            if (playerListener != null) {
                playerListener.showPlayOrPause(true);
            }
        }
    }

    /**
     * Clearing binding makes every guarded method a no-op until initPlayer inflates a new view;
     * the listener, ids and records stay on the singleton. Audio focus is abandoned only when a
     * view existed.
     */
    public void release() {
        if (binding != null) {
            binding.videoView.onDestroy();
            binding = null;
            PlayerAudioUtils.abandonAudioFocus();
        }
    }

    public void detachView() {
        if (binding != null) {
            binding.videoView.stopPlayback();
        }
    }

    /**
     * stopSDK is passed straight to the inner SDK view, while detachView stops through the outer
     * view.
     */
    public void stopPlayback(boolean stopSDK) {
        if (binding != null) {
            binding.videoView.getQYVideoView().stopPlayback(stopSDK);
        }
    }

    private void keepSurfaceTexture() {
        if (binding != null) {
            binding.videoView.getQYVideoView().useSameSurfaceTexture(true);
        }
    }

    // 1 = playing, 2 = paused, 0 = completed, -1 = other or no player
    public int getPlayState() {
        if (binding != null && binding.videoView != null) {
            // Any state type other than the three listed falls out of the switch and returns -1.
            switch (binding.videoView.getQYVideoView().getCurrentState().getStateType()) {
                case BaseState.PLAYING:
                    return 1;
                case BaseState.PAUSED:
                    return 2;
                case BaseState.STOPED:
                    return 0;
            }
        }
        return -1;
    }

    public long getCurrentPosition() {
        // Returns 0 when no view is bound, so callers cannot tell an unbound player from one at
        // position zero.
        return binding != null ? binding.videoView.getQYVideoView().getCurrentPosition() : 0;
    }

    /**
     * Returns true only the first time a given id is added; a repeat returns false and leaves the
     * set unchanged.
     */
    public boolean addUniqueVideoId(String videoId) {
        for (String id : seenVideoIds) {
            if (id.equals(videoId)) {
                return false;
            }
        }
        seenVideoIds.add(videoId);
        return true;
    }

    public boolean addUniqueTvId(String tvId) {
        for (String id : seenTvIds) {
            if (id.equals(tvId)) {
                return false;
            }
        }
        seenTvIds.add(tvId);
        return true;
    }

    public void recordWatchTime(String videoId, long watchTime) {

        // Empty ids are dropped before any conversion, so no record is ever created without an id.
        if (StringUtils2.isEmpty(videoId)) {
            return;
        }

        // Convert milliseconds to seconds
        watchTime = watchTime / 1000;

        boolean found = false;

        for (ShortVideoWatchBean record : watchRecords) {
            if (!StringUtils2.isEmpty(videoId) && !StringUtils2.isEmpty(record.getVideoId()) && videoId.equals(record.getVideoId())) {
                // Update only when the record is found and the watchTime value is larger
                // Otherwise do nothing
                if (watchTime > record.getWatchTime()) {
                    // Only the largest value is kept: a stored 20 seconds stays when 15900 ms
                    // arrives, since 15900 / 1000 = 15, while 25000 ms raises it to 25.
                    record.setWatchTime(watchTime);
                }
                // The loop does not stop at a match, so every record with this id is checked and
                // updated.
                found = true;
            }
        }

        // A new record is created only when no pending record shares the id; records already moved
        // into savedWatchRecords are not searched.
        if (!found) {
            ShortVideoWatchBean record = new ShortVideoWatchBean();
            record.setVideoId(videoId);
            record.setWatchTime(watchTime);
            // Add to the set
            watchRecords.add(record);
        }

    }

    /**
     * Pending records are merged into the saved set and then cleared, and the JSON covers every
     * saved record, so calls without clearSavedRecords in between send earlier records again. An
     * empty string stands for nothing to send.
     */
    public String getWatchRecordsJson() {
        savedWatchRecords.addAll(watchRecords);
        watchRecords.clear();
        return savedWatchRecords.size() > 0 ? new Gson().toJson(savedWatchRecords) : "";
    }

    public void clearSavedRecords() {
        savedWatchRecords.clear();
    }

    public void restoreWatchRecords() {
        // Copies saved records back into the pending set, where recordWatchTime can update them
        // again before the next getWatchRecordsJson.
        watchRecords.addAll(savedWatchRecords);
    }

    /**
     * Nothing is stored when no view is bound, so an earlier position for this id stays in place.
     */
    public void savePlayPosition(String videoId) {
        if (binding != null) {
            playPositions.put(videoId, binding.videoView.getQYVideoView().getCurrentPosition());
        }
    }

    public int getPlayPosition(String videoId) {
        // Unknown ids give 0, and the long is narrowed to int by the cast, dropping its high bits.
        long position = playPositions.get(videoId) != null ? playPositions.get(videoId) : 0;
        return (int) position;
    }


    public void notifyPlaybackChanged(boolean sync) {
        if (playerListener != null) {
            playerListener.showComponent(sync);
        }
    }

    public void notifyPauseChanged(boolean sync) {
        if (playerListener != null) {
            playerListener.showPlayOrPause(sync);
        }
    }

    /**
     * The flag is forwarded to showDuration, not to a completion callback.
     */
    public void notifyCompletionChanged(boolean sync) {
        if (playerListener != null) {
            playerListener.showDuration(sync);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (binding != null) {
            binding.videoView.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Uses mask layer 101, the same layer that playShortVideo shows before loading data.
     */
    public void setMaskVisible(boolean show) {
        binding.videoView.updateState(show, 101);
    }
}
