/*
 * Presents the landscape bottom bar. The constructor picks a view, either a new default component
 * or the one supplied, binds the view and this presenter to each other, and then hands the start
 * position to the view. After that, calls from the view are forwarded to the PlayerApi, and player
 * data, hot-curve data and star view points are pushed back into the view. An alive flag guards
 * most calls; onReady clears it and drops the activity, player and view, so later calls do nothing
 * or return 0, false or null. Hot-curve loading is armed by hotCurveRequired: refreshHotCurve
 * clears it, and resetHotCurveFlag sets it again.
 */
package com.iqiyi.videoview.viewcomponent.landscape;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.VideoHotInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.IState;
import com.iqiyi.video.qyplayersdk.util.AudioTrackUtils;
import com.iqiyi.videoview.control2.PlaybackControl;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.state.StarHolder;
import com.iqiyi.videoview.state.StarInfoHolder;
import com.iqiyi.videoview.util.RequestParam;
import com.iqiyi.videoview.util.RequestParamFactory;
import com.iqiyi.videoview.viewcomponent.DataListener;
import com.iqiyi.videoview.viewcomponent.ViewComponent;
import com.iqiyi.videoview.viewcomponent.greenmirror.GreenMirrorDataModel;

import java.util.Collections;
import java.util.List;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.mode.StarInfo;
import org.teldetix.video.mode.StarInfoMap;
import org.teldetix.video.mode.StarViewPoint;
import org.teldetix.video.mode.ViewPoint;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class BottomPresenterImpl implements LandscapeContract.BottomPresenter<LandscapeContract.HotCurveView> {
    private Activity activity;
    private PlayerApi player;
    private long startPosition;
    private PlaybackControl eventListener;
    /**
     * Only onReady sets this to false. It is volatile so that write is visible to any thread that
     * reads it later, including the hot-curve request callbacks built in loadHotCurve.
     */
    private volatile boolean alive = true;
    /**
     * Stays true until refreshHotCurve finds hot info. resetHotCurveFlag sets it back, so the next
     * refresh loads again.
     */
    private boolean hotCurveRequired = true;

    private LandscapeContract.HotCurveView hotCurveView;

    /**
     * Uses a new LandscapeBaseBottomComponent when no view is given or the given one is the
     * default component; otherwise the supplied view is cast to HotCurveView, so a view of another
     * type throws ClassCastException.
     */
    public BottomPresenterImpl(Activity activity, RelativeLayout parentLayout, PlayerApi player, long startPosition, LandscapeContract.BaseView baseBottomView) {
        this.activity = activity;
        this.player = player;
        this.startPosition = startPosition;

        LandscapeContract.HotCurveView view;
        if (baseBottomView == null || ViewComponent.isDefaultComponent(baseBottomView)) {
            view = new LandscapeBaseBottomComponent(activity, parentLayout);
        } else {
            view = (LandscapeContract.HotCurveView) baseBottomView;
        }
        view.setPresenter(this);
        setView(view);
        // This runs after setPresenter and setView, so the view already has its presenter when it
        // handles startPosition.
        view.onSeek(startPosition);
    }

    @Override
    public void onProgress(long progress) {
        if (alive) {
            hotCurveView.onSeekDone(progress);
        }
    }

    @Override
    public void show() {
        if (alive) {
            hotCurveView.show();
        }
    }

    @Override
    public boolean isShowing() {
        // Returns false after onReady instead of touching the view, which onReady sets to null.
        return alive ? hotCurveView.isShowing() : false;
    }

    @Override
    public void hide() {
        if (alive) {
            hotCurveView.hide();
        }
    }

    /**
     * true sends a user request through requestPlayByPriority and false sends one through
     * requestPlay. Both are skipped after onReady.
     */
    @Override
    public void setOrientationLocked(boolean locked) {
        if (alive) {
            if (locked) {
                player.requestPlayByPriority(RequestParamFactory.createUserRequest());
            } else {
                player.requestPlay(RequestParamFactory.createUserRequest());
            }
        }
    }

    @Override
    public boolean isPanelVisible() {
        // Reports the player's isPreparing state, or false once the presenter is released.
        return alive ? player.isPreparing() : false;
    }

    @Override
    public long getCurrentPosition() {
        return alive && player != null ? player.getCurrentTime() : 0;
    }

    @Override
    public long getDuration() {
        // Returns the player's getElapsedTime value, or 0 after release.
        return alive ? player.getElapsedTime() : 0;
    }

    @Override
    public long getBufferPosition() {
        return alive ? player.getBufferedTime() : 0;
    }

    @Override
    public void updateProgress(long position) {
        if (alive) {
            hotCurveView.updateHotCurveTime(position);
        }
    }

    /**
     * Forwards the state to the listener's setBrightness. Like the other listener notifications,
     * it checks only that a listener is set, not alive.
     */
    @Override
    public void notifyHotCurveState(int state) {
        if (eventListener != null) {
            eventListener.setBrightness(state);
        }
    }

    @Override
    public void notifyQualityChanged(int rate) {
        if (eventListener != null) {
            eventListener.setProgressValue(rate);
        }
    }

    /**
     * Passes newRate to player.setVolume, restarts playback when the player state reports paused,
     * then calls onRelease on the listener. The player state is cast to BaseState, so a state of
     * another type throws ClassCastException.
     */
    @Override
    public void changeBitRate(int newRate) {
        if (alive) {
            player.setVolume(newRate);
            if (((BaseState) player.getPlayerState()).isOnPaused()) {
                player.startPlayback();
            }
            if (eventListener != null) {
                eventListener.onRelease();
            }
        }
    }

    @Override
    public void setPanelVisible(boolean panelShowing) {
        if (alive) {
            hotCurveView.setHotCurveLoading(panelShowing);
        }
    }

    /**
     * Picks the curve type in this order. It sends 2 when the track controller holds a non-empty
     * star view point map and a star with a non-empty id; the points stored under that id are sent
     * first. Otherwise it sends 1 when the player info's hot info enables the curve, and 0 in
     * every other case, including missing hot info. For example, star id "a" with a map holding
     * "a" gives type 2 with the points for "a".
     */
    @Override
    public void updateHotCurveType() {
        if (alive) {
            // The track controller is cast to StarHolder so the star view point and star info can
            // be read from it.
            StarHolder starHolder = (StarHolder) player.getTrackController();
            StarViewPoint starViewPoint = starHolder.getStarViewPoint();
            StarInfo starInfo = starHolder.getStarInfo();
            if (starViewPoint != null
                    && !starViewPoint.starViewPointsMap.isEmpty()
                    && starInfo != null
                    && !TextUtils.isEmpty(starInfo.getId())) {
                List<ViewPoint> playerViewPointList = starViewPoint.starViewPointsMap.get(starInfo.getId());
                hotCurveView.setStarViewPoints(playerViewPointList);
                // 2: star view points
                hotCurveView.setHotCurveType(2);

            } else {
                VideoHotInfo videoHotInfo = PlayerInfoUtils.getVideoHotInfo(getPlayerInfo());
                if (null != videoHotInfo && videoHotInfo.isEnableHotCurve()) {
                    // 1: hot curve
                    hotCurveView.setHotCurveType(1);
                } else {
                    hotCurveView.setHotCurveType(0);
                }
            }
        }
    }

    @Override
    public void notifyAudioModeChanged(int mode) {
        if (eventListener != null) {
            eventListener.setVolume(mode);
        }
    }

    /**
     * This and the three getters below return null after onReady instead of asking the player.
     */
    @Override
    public BitRateInfo getBitRateInfo() {
        return alive ? player.getBitRateInfo() : null;
    }

    @Override
    public AudioTrackInfo getAudioTrackInfo() {
        return alive ? player.getAudioTrackInfo() : null;
    }

    @Override
    public SubtitleInfo getSubtitleInfo() {
        return alive ? player.getSubtitleInfo() : null;
    }

    @Override
    public StarInfoHolder getPlayerData() {
        return alive ? player.getTrackController() : null;
    }

    /**
     * Returns true only if all of these hold: the presenter is alive; the listener is absent or
     * reports paused; player info and its video info exist; the video is not a segment video; the
     * video has a star info map; and the track controller's star view point map is non-null and
     * non-empty.
     */
    @Override
    public boolean hasStarViewPoints() {
        if (alive) {
            if (eventListener != null && !eventListener.isPaused()) {
                return false;
            }
            PlayerInfo playerInfo = getPlayerInfo();
            if (playerInfo == null || playerInfo.getVideoInfo() == null) {
                return false;
            }
            if (PlayerInfoUtils.isSegmentVideo(playerInfo)) {
                return false;
            }
            StarInfoMap starInfoMap = playerInfo.getVideoInfo().getStarInfoMap();
            StarViewPoint starViewPoint = player.getTrackController().getStarViewPoint();

            return starInfoMap != null
                    && starViewPoint != null
                    && starViewPoint.starViewPointsMap != null
                    && !starViewPoint.starViewPointsMap.isEmpty();
        }
        return false;
    }

    @Override
    public void seekTo(long position) {
        if (alive) {
            hotCurveView.setHotCurveDuration(position);
        }
    }

    /**
     * Returns true whenever the player, bit-rate info, player info, current rate or album info is
     * missing. Otherwise it returns false in either of two cases: the preference flag is not 1 and
     * the current rate is 128, or AudioTrackUtils says the rate does not support Dolby and the
     * album ctype is 3. For example, rate 128 with the preference never stored (so read as 0)
     * gives false.
     */
    @Override
    public boolean isDolbyAvailable() {
        if (player != null) {
            BitRateInfo bitRateInfo = player.getBitRateInfo();
            PlayerInfo playerInfo = player.getPlayerInfo();
            if (bitRateInfo == null || playerInfo == null) {
                return true;
            }
            PlayerRate currentRate = bitRateInfo.getCurrentBitRate();
            PlayerAlbumInfo albumInfo = playerInfo.getAlbumInfo();
            if (currentRate == null || albumInfo == null) {
                return true;
            }
            // Read from shared preferences with a default of 0, so only a stored 1 counts as set.
            boolean fastRes = SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext,
                    "\"fast_res_dolby\"", 0) == 1;
            boolean rateSupport = AudioTrackUtils.isRateSupportDolby(currentRate.getRate(), playerInfo);
            boolean is128 = currentRate.getRate() == 128;
            boolean ctype3 = albumInfo.getCtype() == 3;

            return !((!fastRes && is128) || (!rateSupport && ctype3));
        }
        return true;
    }

    /**
     * Reports player.isCompleted(), or false when there is no player.
     */
    @Override
    public boolean isAdPlaying() {
        return player != null ? player.isCompleted() : false;
    }

    @Override
    public AudioTrack getAudioTrack(boolean isUpDefault) {
        return player != null ? player.getAudioTrack(isUpDefault) : null;
    }

    /**
     * Returns the player's getDurationMs value, or 0 once the player is cleared.
     */
    @Override
    public long getStartPosition() {
        return player != null ? player.getDurationMs() : 0L;
    }

    @Override
    public boolean isAtmosSupported(AudioTrackInfo audioTrackInfo) {
        return audioTrackInfo != null ? AudioTrackUtils.isSupportAtmos(audioTrackInfo) : false;
    }

    @Override
    public void selectAudioTrack(AudioTrack audioTrack) {
        if (player != null) {
            player.setAudioTrackDefault(audioTrack);
        }
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        return player != null ? player.getPlayerInfo() : null;
    }

    /**
     * Passes the flag to the view as the hot curve's visibility.
     */
    @Override
    public void setTouchEnabled(boolean isEnable) {
        if (alive) {
            hotCurveView.setHotCurveVisible(isEnable);
        }
    }

    /**
     * Does nothing unless hotCurveRequired is set. If hot info exists, it starts the async point
     * request when the curve is enabled, gives the view the hot times and type 1, and clears the
     * flag, so later calls skip until resetHotCurveFlag. If hot info is missing, it empties the
     * view's points and times and leaves the flag set, so the next call tries again. Only the view
     * calls are guarded by alive.
     */
    @Override
    public void refreshHotCurve() {
        if (hotCurveRequired) {
            PlayerInfo playerInfo = getPlayerInfo();
            com.iqiyi.video.qyplayersdk.model.VideoHotInfo videoHotInfo = PlayerInfoUtils.getVideoHotInfo(playerInfo);
            if (videoHotInfo != null) {
                if (videoHotInfo.isEnableHotCurve()) {
                    // The request finishes later, and its callback sets the points only if the
                    // presenter is still alive at that point.
                    loadHotCurve(videoHotInfo.getHotCdnUrl());
                }
                if (alive) {
                    hotCurveView.setHotCurveTimes(videoHotInfo.getPoints());
                    hotCurveView.setHotCurveType(1);
                }

                hotCurveRequired = false;
            } else if (alive) {
                hotCurveView.setHotCurvePoints(Collections.<Point>emptyList());
                hotCurveView.setHotCurveTimes(Collections.<Integer>emptyList());
            }
            DebugLog.i("{LandscapeBaseBottomPresenter}", "refresh hot curve , videoHot = " + videoHotInfo);
        }
    }

    /**
     * Requests the curve points from url through a new GreenMirrorDataModel. On success the result
     * is handed to the view as a List<Point>; on failure the view gets an empty list. Both paths
     * skip the view once onReady has run.
     */
    private void loadHotCurve(String url) {
        GreenMirrorDataModel dataModel = new GreenMirrorDataModel();

        IPlayerRequestCallBack callback = new IPlayerRequestCallBack() {
            @Override
            public void onSuccess(int code, Object result) {
                // The cast is unchecked, so the element type of the result is not verified here.
                onHotCurveLoaded(code, (List<Point>) result);
            }

            public void onHotCurveLoaded(int code, List<Point> result) {
                if (alive) {
                    hotCurveView.setHotCurvePoints(result);
                }
            }

            @Override
            public void onFail(int code, Object result) {
                if (alive) {
                    hotCurveView.setHotCurvePoints(Collections.<Point>emptyList());
                }
            }
        };
        dataModel.requestData(activity, url, callback);
    }

    @Override
    public void resetHotCurveFlag() {
        hotCurveRequired = true;
    }

    @Override
    public void setHotCurveEnabled(boolean isEnabled) {
        if (alive) {
            hotCurveView.setHotCurveLocked(isEnabled);
        }
    }

    @Override
    public IState getPlayerState() {
        return player != null ? player.getPlayerState() : null;
    }

    /**
     * Sends the request through requestPlayByPriority, or returns false when there is no player.
     */
    @Override
    public boolean dispatchEvent(RequestParam param) {
        return player != null ? player.requestPlayByPriority(param) : false;
    }

    /**
     * Checks the view for null instead of alive. onReady nulls the view, so the effect is the
     * same.
     */
    @Override
    public void setVolumeLevel(int volumeLevel) {
        if (hotCurveView != null) {
            hotCurveView.setHotCurveProgress(volumeLevel);
        }
    }

    /**
     * Returns player.getRetryCount(), or 100 when the player is cleared.
     */
    @Override
    public int getVolume() {
        return player != null ? player.getRetryCount() : 100;
    }

    @Override
    public void hideHotCurve() {
        if (alive) {
            hotCurveView.resetHotCurve();
        }
    }

    @Override
    public void setViewListener(DataListener listener) {
        if (hotCurveView != null) {
            hotCurveView.setViewListener(listener);
        }
    }

    @Override
    public void setEventListener(PlaybackControl eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public boolean isVerticalMode() {
        return false;
    }

    /**
     * Only stores the view; binding the presenter into the view is done by the constructor.
     */
    @Override
    public void setView(LandscapeContract.HotCurveView view) {
        this.hotCurveView = view;
    }

    /**
     * Clears alive first so the guarded calls stop, then drops the activity and player, resets
     * startPosition, and calls onStart on the view before releasing it. A second call is harmless
     * because the view is already null.
     */
    @Override
    public void onReady() {
        alive = false;
        activity = null;
        startPosition = 0;
        player = null;

        if (hotCurveView != null) {
            hotCurveView.onStart();
            hotCurveView = null;
        }
    }
}
