/*
 * Wraps a big-core player object behind the AbstractPlayerCore interface. Most playback calls are
 * forwarded only while mQYBigCorePlayer is non-null, so after release() they do nothing or return
 * defaults. Per-movie data is parsed lazily from the player's movie JSON and cached: bit rates,
 * audio tracks, watermark policy, HDCP flag, live Dolby data and VIP types. The isInit flag guards
 * that cache; stop, login and logout clear it, and the next cached getter re-reads the JSON
 * through checkInit. The inner PumaCallBackImpl lets the player's callback drive the player back
 * and shares the mute interceptor with this class.
 */
package com.iqiyi.video.qyplayersdk.core.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;

import com.iqiyi.video.qyplayersdk.core.BigCoreCallBack;
import com.iqiyi.video.qyplayersdk.core.BigCoreCallBackInterceptor;
import com.iqiyi.video.qyplayersdk.core.IPumaCallBack;
import com.iqiyi.video.qyplayersdk.core.QYBigCorePlayer;
import com.iqiyi.video.qyplayersdk.core.data.model.BigCoreBitRate;
import com.iqiyi.video.qyplayersdk.core.data.model.PlayerSetting;
import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.debug.IDebugInfoStatistics;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.IPlayCoreCallback;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.data.TrackInfoFactory;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.VideoWaterMarkInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerRateUtils;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;
import com.velreren.baselib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.mode.BitRateConstants;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.utils.DownloadModuleHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.BigCoreModuleManager;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.video.module.download.exbean.DownloadObject;

public class QYBigCorePlayerCore extends AbstractPlayerCore {
    /**
     * Bit-rate list built by initCacheData, from the movie JSON or, for a downloaded video with
     * empty JSON, from the cached download record; resetStatus sets it to null until it is
     * rebuilt.
     */
    private List<PlayerRate> mAllRate;

    /**
     * True once initCacheData has parsed the current movie. It stays false when the JSON is empty
     * for a non-downloaded video or cannot be parsed, so every cached getter then retries the
     * parse.
     */
    private volatile boolean isInit = false;

    /**
     * Replaced in buildPlayer with the callback the initialised player reports, so release() and
     * releaseCoreCallback act on that instance.
     */
    private BigCoreCallBack mBigCoreCallBack;

    private QYBigCorePlayer mQYBigCorePlayer;
    private QYPlayerControlConfig mControlConfig;
    private IPlayCoreCallback mPlayCoreCallback;

    private boolean mHdcpLimit;

    /**
     * Last known playback position. setVideoPath and clearSavePosition reset it to 0, seekTo
     * stores its target, and getCurrentPosition returns it while the player state is 32 or higher.
     */
    private long mCurrentPosition;

    private AudioTrackInfo mAudioTrackInfo;

    /**
     * Track that was playing before switchAudioMode(1) fell back to a type-1 track;
     * switchAudioMode(0) restores it. release, resetNoDoblyAudioTrack and mode 0 clear it.
     */
    private AudioTrack noDoblyAudioTrack;
    private boolean mIsSupportAudioMode;
    /**
     * Shared with the callback: stop() arms stop interception on it, and it records the mute state
     * that setMuteWithIntercept and the callback's setMute add to their own.
     */
    private final BigCoreCallBackInterceptor mBigCoreCallBackInterceptor;
    private int[] mVipTypes;
    /**
     * release() sets this to null, and getWaterMarkInfo then falls back to the superclass value
     * until initWMarkPolicy recreates it.
     */
    private VideoWaterMarkInfo mWaterMarkInfo = new VideoWaterMarkInfo();
    private boolean mIsSupportDolbyForLive;
    private List<PlayerRate> mLiveDolbyList;

    /**
     * playCoreCallback must be non-null, because getNonNullDebugInfoStatistics is called on it.
     * The callback wrapper is built before the player because QYBigCorePlayer receives it in its
     * constructor, and PumaCallBackImpl is an inner class so its calls reach this instance's
     * player field.
     */
    public QYBigCorePlayerCore(Context context, IPlayCoreCallback playCoreCallback,
            QYPlayerControlConfig config) {
        super(context, playCoreCallback);
        mControlConfig = config == null ? QYPlayerControlConfig.getDefault() : config;
        PumaCallBackImpl pumaCallBack = new PumaCallBackImpl();
        mBigCoreCallBack = new BigCoreCallBack(playCoreCallback, pumaCallBack);
        IDebugInfoStatistics debugInfoStatistics = playCoreCallback.getNonNullDebugInfoStatistics();
        mQYBigCorePlayer = new QYBigCorePlayer(context, mBigCoreCallBack,
                debugInfoStatistics, mControlConfig);
        mBigCoreCallBackInterceptor = new BigCoreCallBackInterceptor();
        // The interceptor is attached to the first callback object; buildPlayer later replaces
        // mBigCoreCallBack with the one the player reports.
        mBigCoreCallBack.setStopInterceptor(mBigCoreCallBackInterceptor);
        mPlayCoreCallback = playCoreCallback;
    }

    /**
     * A null config falls back to the default, as in the constructor, so the player never receives
     * null.
     */
    @Override
    public void updatePlayerCtrlConfig(QYPlayerControlConfig controlConfig) {
        if (controlConfig != null) {
            mControlConfig = controlConfig;
        } else {
            mControlConfig = QYPlayerControlConfig.getDefault();
        }
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.updatePlayerCtrlConfig(mControlConfig);
        }
    }

    /**
     * The HDR state is set before initPlayer, and onInitFinish fires only after the callback field
     * is refreshed. Unlike the forwarding methods it has no null check, so it must run before
     * release().
     */
    @Override
    public void buildPlayer(PlayerSetting setting, MctoPlayerUserInfo userInfo) {
        BigCoreModuleManager.getInstance().setHdrState();
        mQYBigCorePlayer.initPlayer(setting, userInfo);
        mBigCoreCallBack = mQYBigCorePlayer.getCallBack();
        mPlayCoreCallback.onInitFinish();
    }

    @Override
    public void setVideoPath(QYPlayerMovie movie) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.setVideoPath(movie);
        }
        if (this.mPlayCoreCallback != null) {
            mPlayCoreCallback.onSetDataSourceFinish();
        }
        // Cleared after the new source is set, so the previous movie's position is not reported
        // for this one.
        mCurrentPosition = 0;
    }

    @Override
    public void start() {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.start();
        }
    }

    @Override
    public boolean startNextMovie() {
        if (mQYBigCorePlayer != null) {
            return mQYBigCorePlayer.startNextMovie();
        } else {
            return super.startNextMovie();
        }
    }

    /**
     * True only when a player exists and its state is 16 or 8; any other state gives false.
     */
    @Override
    public boolean canPauseOrStart() {
        if (mQYBigCorePlayer != null) {
            int state = mQYBigCorePlayer.getPlayerState();
            if (state == 16 || state == 8) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void pause() {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.pause();
        }
    }

    /**
     * The interceptor is armed before the player stops, so it is already set when the stop runs.
     * releaseCacheData then forces the next movie's data to be parsed again.
     */
    @Override
    public void stop() {
        if (mQYBigCorePlayer != null) {
            if (mBigCoreCallBackInterceptor != null) {
                mBigCoreCallBackInterceptor.setNeedInterceptStop(true);
            }
            mQYBigCorePlayer.stop();
            releaseCacheData();
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.setSurface(surface);
        }
    }

    /**
     * Only playType, screenWidth and screenHeight reach the player; videoHeight and isMultiWidow
     * are not passed on.
     */
    @Override
    public void setVideoSize(int playType, int screenWidth, int videoHeight, int screenHeight, boolean isMultiWidow) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.setVideoViewSize(playType, screenWidth, screenHeight);
        }
    }

    @Override
    public void capturePicture() {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.capturePicture();
        }
    }

    @Override
    public void onCoreSurfaceCreated(Surface surface, int type, int subType) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.onSurfaceCreated(surface, type, subType);
        }
    }

    @Override
    public void onCoreSurfaceChanged(Surface mSurface, int format, int width, int height) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.onSurfaceChanged(mSurface, format, width, height);
        }
    }

    @Override
    public void onCoreSurfaceDestroy() {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.onSurfaceDestroy();
        }
    }

    @Override
    public void resetInterceptor() {
        if (mBigCoreCallBackInterceptor != null) {
            mBigCoreCallBackInterceptor.resetInterceptor();
        }
    }

    /**
     * Only clears the flag. Cached fields keep their values until the next initCacheData, which
     * starts with resetStatus.
     */
    @Override
    public void releaseCacheData() {
        DebugLog.log("PLAY_SDK_CORE", " releaseCacheData");
        isInit = false;

    }

    /**
     * Clears what initCacheData rebuilds. mAudioTrackInfo is kept, because TrackInfoFactory
     * receives the previous info when it builds the new one, and noDoblyAudioTrack is kept as
     * well.
     */
    private void resetStatus() {
        mHdcpLimit = false;
        mAllRate = null;
        mIsSupportAudioMode = false;
        mIsSupportDolbyForLive = false;
        mLiveDolbyList = null;
        mVipTypes = null;
        mWaterMarkInfo = new VideoWaterMarkInfo();
    }

    /**
     * The callback is released before the player. The release-finish notice is sent only if a
     * player existed, so a second call sends nothing. The fields are then nulled, so later calls
     * become no-ops or return defaults.
     */
    @Override
    public void release() {
        if (mBigCoreCallBack != null) {
            mBigCoreCallBack.release();
        }
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.release();
            notifyReleaseFinish();
        }

        mBigCoreCallBack = null;
        mQYBigCorePlayer = null;
        noDoblyAudioTrack = null;
        mWaterMarkInfo = null;
    }

    /**
     * onReleaseFinish is posted to the work thread through the scheduled task. If there is no
     * task, the notice is dropped.
     */
    private void notifyReleaseFinish() {
        if (mPlayCoreCallback != null) {
            IScheduledAsyncTask task = mPlayCoreCallback.getScheduledAsyncTask();
            if (task != null) {
                task.executeInWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        mPlayCoreCallback.onReleaseFinish();
                    }
                });
            }

        }
    }

    /**
     * -1 is still passed to the player, but it is not stored as the saved position.
     */
    @Override
    public void seekTo(long msec) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.seekTo(msec);
            if (msec != -1) {
                mCurrentPosition = msec;
            }
        }
    }

    @Override
    public long getDuration() {
        return mQYBigCorePlayer == null ? 0 : mQYBigCorePlayer.getDuration();
    }

    /**
     * Reads the player's position and state. At state 32 or higher the saved value wins: after
     * seekTo(5000), a state of 32 returns 5000 whatever the player reports. Below 32 the player's
     * value is returned and stored. Any exception returns 0 and leaves the saved value unchanged.
     * The local named duration holds a position.
     */
    @Override
    public long getCurrentPosition() {
        long duration = 0;
        try {
            if (mQYBigCorePlayer != null) {
                duration = mQYBigCorePlayer.getCurrentPosition();
                int state = mQYBigCorePlayer.getPlayerState();
                if (state >= 32) {
                    duration = mCurrentPosition;
                } else {
                    mCurrentPosition = duration;
                }
            }
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
            duration = 0;
        }


        return duration;
    }

    @Override
    public int getBufferLength() {
        return mQYBigCorePlayer == null ? 0 : mQYBigCorePlayer.getBufferLength();
    }

    @Override
    public void setVolume(int leftVolume, int rightVolume) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * Types 1, 2 and 3 mute and any other value unmutes. The result is also recorded in the
     * interceptor, so setMuteWithIntercept and the callback's setMute keep it.
     */
    @Override
    public void setMute(int type) {
        boolean mute = type == 1 || type == 2 || type == 3;
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.setMute(mute);
        }
        if (mBigCoreCallBackInterceptor != null) {
            mBigCoreCallBackInterceptor.setInterceptMute(mute);
        }
    }

    /**
     * Mutes if the type is 1, 2 or 3 or the interceptor has recorded mute. For example, type 0
     * with a recorded mute stays muted. Unlike setMute, it does not update the interceptor.
     */
    @Override
    public void setMuteWithIntercept(int type) {
        boolean mute = type == 1 || type == 2 || type == 3;
        if (mBigCoreCallBackInterceptor != null) {
            mute |= mBigCoreCallBackInterceptor.isInterceptMute();
        }
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.setMute(mute);
        }
    }

    @Override
    public void changeRate(BigCoreBitRate bigCoreBitRate) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.changeRate(bigCoreBitRate);
        }
    }

    @Override
    public QYVideoInfo getVideoInfo() {
        return mQYBigCorePlayer == null ? null : mQYBigCorePlayer.getVideoInfo();
    }

    @Override
    public void setNextMovieInfo(QYPlayerMovie movie) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.setNextMovieInfo(movie);
        }
    }

    /**
     * Returns an empty string once the player has been released.
     */
    @Override
    public String invokeQYPlayerCommand(int command, String params) {
        return mQYBigCorePlayer == null ? "" : mQYBigCorePlayer.invokeQYPlayerCommand(command, params);
    }

    @Override
    public String invokeQYPlayerAdCommand(int command, String param) {
        return mQYBigCorePlayer == null ? "" : mQYBigCorePlayer.invokeQYPlayerAdCommand(command, param);
    }

    @Override
    public void setLiveMessage(int code, String message) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.setLiveMessage(code, message);
        }
    }

    @Override
    public void stopLoad() {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.stopLoad();
        }
    }

    @Override
    public void startLoad() {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.startLoad();
        }
    }

    /**
     * Cached movie data is invalidated after login, and after logout below, so the next getter
     * parses the movie JSON again.
     */
    @Override
    public void login(MctoPlayerUserInfo mctoPlayerUserInfo) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.login(mctoPlayerUserInfo);
            releaseCacheData();
        }
    }

    @Override
    public void logout() {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.logout();
            releaseCacheData();
        }
    }

    @Override
    public long getEPGServerTime() {
        return mQYBigCorePlayer == null ? 0 : mQYBigCorePlayer.getEPGServerTime();
    }

    @Override
    public int getAdsTimeLength() {
        return mQYBigCorePlayer == null ? 0 : mQYBigCorePlayer.getAdsTimeLength();
    }

    /**
     * On every call it rebuilds the audio track info from the player's track list, then parses the
     * cache only if it is not yet initialised. Because the list is rebuilt first,
     * constructAudioTrack later receives it as the previous info. Returns an empty string when the
     * player is released.
     */
    @Override
    public String getMovieJSON() {
        String json = "";
        if (mQYBigCorePlayer != null) {
            json = mQYBigCorePlayer.getMovieJSON();
            constructAudioTrackForList();
            if (!isInit) {
                initCacheData(json);
            }
        }
        return json;
    }

    /**
     * resetStatus runs first, so a failed parse leaves cleared values rather than the last
     * movie's. Empty JSON for a downloaded video takes the offline rate path. Empty JSON
     * otherwise, or unparsable JSON, leaves isInit false. Audio tracks are built before
     * initAudioStatus because that step reads mAudioTrackInfo.
     */
    private void initCacheData(String json) {
        DebugLog.log("PLAY_SDK_CORE", " initCacheData ");
        resetStatus();
        if (StringUtils.isEmpty(json) && PlayerInfoUtils.isDownLoadVideo(mPlayCoreCallback.getNullablePlayerInfo())) {
            constructOfflineAllRates(json);
            isInit = true;
        } else if (!StringUtils.isEmpty(json)) {
            JSONObject virtualJson = null;
            try {
                virtualJson = new JSONObject(json);
            } catch (JSONException e) {
                ExceptionUtils.printStackTrace(e);
            }
            if (virtualJson == null) {
                return;
            }
            constructAllBitRates(virtualJson);
            constructAudioTrack(virtualJson);
            initAudioStatus(virtualJson, mAudioTrackInfo);
            initWMarkPolicy(virtualJson);
            initHdcpLimit(virtualJson);
            isInit = true;
        }
    }

    /**
     * Reads data.p.wmarkPos (default 0) and data.p.lgh, whose elements become strings in the
     * logo-hidden list, plus data.content.isProduced and data.content.exclusive, each true only
     * when equal to 1. The hidden list is set only when lgh is present, and an element that throws
     * is skipped.
     */
    private void initWMarkPolicy(JSONObject virtualJson) {
        if (mWaterMarkInfo == null) {
            mWaterMarkInfo = new VideoWaterMarkInfo();
        }
        JSONObject dataObj = virtualJson.optJSONObject("data");
        if (dataObj != null) {
            if (dataObj.optJSONObject("p") != null) {
                JSONObject jsonObject = dataObj.optJSONObject("p");
                mWaterMarkInfo.setWMarkPos(jsonObject.optInt("wmarkPos", 0));
                JSONArray jsonArray = jsonObject.optJSONArray("lgh");
                ArrayList<String> hiddenList = new ArrayList<>();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            String value = jsonArray.get(i).toString();
                            hiddenList.add(value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    mWaterMarkInfo.setLogoHiddenList(hiddenList);
                }
            }
            if (dataObj.optJSONObject("content") != null) {
                JSONObject jsonObject = dataObj.optJSONObject("content");
                mWaterMarkInfo.setQiyiPro(jsonObject.optInt("isProduced", 0) == 1);
                mWaterMarkInfo.setExclusivePlay(jsonObject.optInt("exclusive", 0) == 1);
            }
        }
    }

    /**
     * True only when data.content.hdcp is greater than 0. A missing key reads as -1, so hdcp 1
     * gives true and hdcp 0 or an absent key gives false.
     */
    private void initHdcpLimit(JSONObject json) {
        mHdcpLimit = false;
        JSONObject dataObj = json.optJSONObject("data");
        if (dataObj == null) {
            mHdcpLimit = false;
            return;
        }
        JSONObject contentObj = dataObj.optJSONObject("content");
        if (contentObj == null) {
            mHdcpLimit = false;
            return;
        }
        mHdcpLimit = contentObj.optInt("hdcp", -1) > 0;
    }

    /**
     * Supported only when the JSON flag allows it and at least one track has a type other than 0.
     * Tracks of types [0, 2] give true, and [0, 0] gives false.
     */
    private void initAudioStatus(JSONObject json, AudioTrackInfo audioTrackInfo) {
        mIsSupportAudioMode = false;
        boolean hasRAudio = vrsSurpportAudioMode(json);
        if (!hasRAudio) {
            return;
        }
        if (audioTrackInfo == null) {
            return;
        }
        List<AudioTrack> allAudioTracks = audioTrackInfo.getAllAudioTracks();
        if (allAudioTracks == null) {
            return;
        }
        for (AudioTrack track : allAudioTracks) {
            if (track.getType() != 0) {
                mIsSupportAudioMode = true;
                break;
            }
        }
    }

    /**
     * Built from the player's current track list, with the existing info passed in as the previous
     * one.
     */
    private void constructAudioTrackForList() {
        if (mQYBigCorePlayer != null) {
            mAudioTrackInfo =
                    TrackInfoFactory.createAudioTrackInfo(mQYBigCorePlayer.getAudioTracks(), mAudioTrackInfo);
        }
    }

    /**
     * Built from the movie JSON, layered on the info that constructAudioTrackForList just
     * produced.
     */
    private void constructAudioTrack(JSONObject json) {
        if (mQYBigCorePlayer != null) {
            mAudioTrackInfo = TrackInfoFactory.createAudioTrackInfo(json, mAudioTrackInfo);
        }
    }

    private void constructAllBitRates(JSONObject json) {
        if (mQYBigCorePlayer != null) {
            List<BigCoreBitRate> rateList = mQYBigCorePlayer.getBitRates();
            // 播的是否是全景视频
            QYVideoInfo info = getVideoInfo();
            // True when video info exists and its panorama type is not 1. It selects the panoramic
            // rate list from the codec runtime status instead of the normal list.
            boolean isPanono = info != null && info.getPanoramaType() != 1;

            mAllRate = PlayerRateUtils.retrieveAllBitRates(rateList,
                    json, isPanono ? DLController.getInstance().getCodecRuntimeStatus().mPanoRateList : DLController.getInstance().getCodecRuntimeStatus().mRateList);

            // The live Dolby flag, the live Dolby rate list and the VIP types all come from the
            // same movie JSON.
            mIsSupportDolbyForLive = PlayerRateUtils.isSupportDolbyForLive(json);
            mLiveDolbyList = PlayerRateUtils.parseDolbyRatesFromLive(json);
            mVipTypes = PlayerRateUtils.getVipTypes(json);
        }
    }

    /**
     * The download record is looked up under albumId~tvId, or albumId~albumId when tvId is empty
     * or "0"; album "A" with tvId "0" uses key "A~A". Each rate in the record's rates array is
     * converted, and the rate equal to checkRateHasInDownload is marked as locally saved. A JSON
     * error leaves mAllRate null.
     */
    private void constructOfflineAllRates(String json) {
        if (PlayerInfoUtils.isDownLoadVideo(mPlayCoreCallback.getNullablePlayerInfo()) && TextUtils.isEmpty(json)) {
            String albumId = PlayerInfoUtils.getAlbumId(mPlayCoreCallback.getNullablePlayerInfo());
            String tvId = PlayerInfoUtils.getTvId(mPlayCoreCallback.getNullablePlayerInfo());
            Object cachedObject = DownloadModuleHelper.getObjectFromCache("DOWNLOAD",
                    TextUtils.isEmpty(tvId) || tvId.equals("0") ? albumId + "~" + albumId : albumId + "~" + tvId);
            DownloadObject downloadObject = null;
            if (cachedObject instanceof DownloadObject) {
                downloadObject = (DownloadObject) cachedObject;
            }
            if (null != downloadObject && !TextUtils.isEmpty(downloadObject.rates)) {
                try {
                    JSONArray ratesArray = new JSONArray(downloadObject.rates);
                    List<PlayerRate> allRates = new ArrayList<>();
                    for (int i = 0; i < ratesArray.length(); i++) {
                        JSONObject json1 = ratesArray.getJSONObject(i);
                        PlayerRate rate = PlayerRateUtils.convertJsonToPlayerRate(json1.toString());
                        if (PlayerRateUtils.checkRateHasInDownload(albumId, tvId) == rate.getRate()) {
                            rate.setLocalSavedBitRate(true);
                        }
                        allRates.add(rate);
                    }
                    mAllRate = allRates;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Goes through getMovieJSON, so a cache miss also refreshes the audio track list.
     */
    private void checkInit() {
        if (!isInit) {
            getMovieJSON();
        }
    }

    @Override
    public List<PlayerRate> getAllBitRates() {
        checkInit();
        return mAllRate;
    }

    @Override
    public List<PlayerRate> getLiveDolbyList() {
        checkInit();
        return mLiveDolbyList;
    }

    @Override
    public boolean isSupportDolbyForLive() {
        checkInit();
        return mIsSupportDolbyForLive;
    }

    /**
     * The player's current language is written into the cached info as its current track. ret is
     * the same object, so the caller sees that update; it returns null when nothing is cached.
     */
    @Override
    public AudioTrackInfo getAudioTrackInfo() {
        checkInit();
        AudioTrackInfo ret = mAudioTrackInfo;
        if (mQYBigCorePlayer != null && mAudioTrackInfo != null) {
            MctoPlayerAudioTrackLanguage language = mQYBigCorePlayer.getCurrentAudioTrack();
            if (language != null) {
                AudioTrack audioTrack = new AudioTrack(
                        language.lang, language.type, language.channel_type, language.extend_info);
                mAudioTrackInfo.setCurrentAudioTrack(audioTrack);
            }
        }
        return ret;
    }

    @Override
    public AudioTrack getCurrentAudioTrack() {
        if (mQYBigCorePlayer != null) {
            MctoPlayerAudioTrackLanguage language = mQYBigCorePlayer.getCurrentAudioTrack();
            if (language != null) {
                AudioTrack audioTrack =
                        new AudioTrack(
                                language.lang, language.type, language.channel_type, language.extend_info);
                return audioTrack;
            }
        }
        return null;
    }

    @Override
    public int[] getVipTypes() {
        checkInit();
        return mVipTypes;
    }

    @Override
    public VideoWaterMarkInfo getWaterMarkInfo() {
        checkInit();
        return mWaterMarkInfo == null ? super.getWaterMarkInfo() : mWaterMarkInfo;
    }

    /**
     * For a downloaded video with a cached record, the rate comes from the record's res_type
     * through V_CTRL_CODEC_RATE_TO_BIGCORE_RATE. Otherwise, or with no record, the player's
     * current rate is used.
     */
    @Override
    public BigCoreBitRate getCurrentBitRate() {
        if (mQYBigCorePlayer == null) {
            return null;
        }
        BigCoreBitRate bitRate;
        if (PlayerInfoUtils.isDownLoadVideo(mPlayCoreCallback.getNullablePlayerInfo())) {
            DownloadObject downloadObject = retriveDownloadObj();
            if (downloadObject == null) {
                bitRate = mQYBigCorePlayer.getCurrentBitRate();
            } else {
                bitRate = new BigCoreBitRate(
                        BitRateConstants.V_CTRL_CODEC_RATE_TO_BIGCORE_RATE.get(downloadObject.res_type));
            }
        } else {
            bitRate = mQYBigCorePlayer.getCurrentBitRate();
        }
        return bitRate;
    }

    @Override
    public SubtitleInfo getSubtitleInfo() {
        return mQYBigCorePlayer == null ?
                null : TrackInfoFactory.createSubtitleInfo(mQYBigCorePlayer.getCurrentSubtitleLanguage(),
                mQYBigCorePlayer.getSubtitleLanguages());
    }

    /**
     * subtitle must be non-null while a player exists, since its type is read directly.
     */
    @Override
    public void changeSubtitle(Subtitle subtitle) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.changeSubtitle(subtitle.getType());
        }
    }

    @Override
    public void changeAudioTrack(AudioTrack audioTrack) {
        DebugLog.d("PLAY_SDK_CORE", "change audio track = ", audioTrack);
        if (mQYBigCorePlayer != null) {
            MctoPlayerAudioTrackLanguage language =
                    TrackInfoFactory.convert(audioTrack);
            mQYBigCorePlayer.changeAudioTrack(language);
        }
    }

    @Override
    public void changeVideoSpeed(int speed) {
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.changeVideoSpeed(speed);
        }
    }

    @Override
    public void clearSavePosition() {
        mCurrentPosition = 0;
    }

    /**
     * Same lazy initialisation as checkInit, written inline.
     */
    @Override
    public boolean isSupportAudioMode() {
        if (!isInit) {
            getMovieJSON();
        }
        return mIsSupportAudioMode;
    }

    @Override
    public boolean isHdcpLimit() {
        checkInit();
        return mHdcpLimit;
    }

    /**
     * Mode 1 prefers a type-2 track in the current language, then the first type-2 track, then a
     * type-1 track in the current language, then the first type-1 track. For a type-1 pick it
     * saves the playing track for mode 0. Example: current language 1 with tracks [(lang 2, type
     * 2), (lang 1, type 2)] picks the second track. No match, or any other mode, returns null
     * without switching.
     */
    @Override
    public AudioTrack switchAudioMode(int audioMode) {
        if (mQYBigCorePlayer == null) {
            return null;
        }
        AudioTrackInfo currentAudioTracks = getAudioTrackInfo();
        if (currentAudioTracks == null) {
            return null;
        }
        AudioTrack currentOnePlayingTrack = currentAudioTracks.getCurrentAudioTrack();
        if (currentOnePlayingTrack == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("only_play_audio", audioMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every new track built here carries {"only_play_audio": audioMode} as its extend info.
        String extend = jsonObject.toString();
        int init = currentOnePlayingTrack.getLanguage();
        AudioTrack audioModeTrack = null;
        List<AudioTrack> audioTracks = currentAudioTracks.getAllAudioTracks();
        if (audioTracks == null) {
            return null;
        }
        if (audioMode == 1) {
            // 找取杜比
            int firstIndex = -1;
            for (int i = 0; i < audioTracks.size(); i++) {
                AudioTrack track = audioTracks.get(i);
                if (track.getType() == 2) {
                    if (firstIndex == -1) {
                        firstIndex = i;
                    }
                    if (track.getLanguage() == init) {
                        audioModeTrack = new AudioTrack(track.getLanguage(), track.getType(),
                                track.getSoundChannel(), extend);
                        changeAudioTrack(audioModeTrack);
                        return audioModeTrack;
                    }
                }
            }
            if (firstIndex >= 0) {
                AudioTrack track = audioTracks.get(firstIndex);
                audioModeTrack = new AudioTrack(track.getLanguage(), track.getType(),
                        track.getSoundChannel(), extend);
                changeAudioTrack(audioModeTrack);
                return audioModeTrack;
            }
            // 找不到杜比
            firstIndex = -1;
            for (int i = 0; i < audioTracks.size(); i++) {
                AudioTrack track = audioTracks.get(i);
                if (track.getType() == 1) {
                    if (firstIndex == -1) {
                        firstIndex = i;
                    }
                    if (track.getLanguage() == init) {
                        noDoblyAudioTrack = currentOnePlayingTrack;
                        audioModeTrack = new AudioTrack(track.getLanguage(), track.getType(),
                                track.getSoundChannel(), extend);
                        changeAudioTrack(audioModeTrack);
                        return audioModeTrack;
                    }
                }
            }
            if (firstIndex >= 0) {
                AudioTrack track = audioTracks.get(firstIndex);
                audioModeTrack = new AudioTrack(track.getLanguage(), track.getType(),
                        track.getSoundChannel(), extend);
                noDoblyAudioTrack = currentOnePlayingTrack;
                changeAudioTrack(audioModeTrack);
                return audioModeTrack;
            }
        } else if (audioMode == 0) {
            // A saved track is restored as it is, keeping its own extend info; otherwise the
            // current track is rebuilt with the new extend info.
            if (noDoblyAudioTrack != null) {
                audioModeTrack = noDoblyAudioTrack;
            } else {
                audioModeTrack = new AudioTrack(currentOnePlayingTrack.getLanguage(),
                        currentOnePlayingTrack.getType(),
                        currentOnePlayingTrack.getSoundChannel(), extend);
            }
            noDoblyAudioTrack = null;
            changeAudioTrack(audioModeTrack);
            return audioModeTrack;
        }
        return audioModeTrack;
    }

    @Override
    public int getScaleType() {
        return mQYBigCorePlayer == null ? 0 : mQYBigCorePlayer.getScaleType();
    }

    /**
     * Data containing a liveType key goes to the live parser, which returns false. A missing data
     * object, or any exception, also gives false.
     */
    private boolean vrsSurpportAudioMode(JSONObject rootJson) {
        try {
            JSONObject dataobj = rootJson.optJSONObject("data");
            if (dataobj != null) {
                //直播
                if (dataobj.has("liveType")) {
                    return parseraudioFromLive(dataobj);
                } else {
                    return parseraudioFromUnLive(dataobj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the same cache key rule as constructOfflineAllRates and returns null when the cached
     * object is not a DownloadObject.
     */
    private DownloadObject retriveDownloadObj() {
        String albumId = PlayerInfoUtils.getAlbumId(mPlayCoreCallback.getNullablePlayerInfo());
        String tvId = PlayerInfoUtils.getTvId(mPlayCoreCallback.getNullablePlayerInfo());
        Object cachedObject = DownloadModuleHelper.getObjectFromCache("DOWNLOAD",
                TextUtils.isEmpty(tvId) || tvId.equals("0") ? albumId + "~" + albumId : albumId + "~" + tvId);
        DownloadObject downloadObject = null;
        if (cachedObject instanceof DownloadObject) {
            downloadObject = (DownloadObject) cachedObject;
        }
        return downloadObject;
    }

    /**
     * True only when data.p.raudio exists and is false. raudio true, or no raudio key, gives
     * false, and a value getBoolean rejects is caught and gives false.
     */
    private boolean parseraudioFromUnLive(JSONObject jAll) {
        boolean bRAudio = false;

        if (jAll.has("p")) {
            try {
                JSONObject jsonObject = jAll.getJSONObject("p");

                if (jsonObject.has("raudio")) {
                    bRAudio = !jsonObject.getBoolean("raudio");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return bRAudio;
    }

    private boolean parseraudioFromLive(JSONObject object) {
        return false;
    }

    /**
     * Releases only the callback; the callback field and the player stay set.
     */
    @Override
    public void releaseCoreCallback() {
        DebugLog.i("PLAY_SDK_CORE", "releaseCoreCallback");
        if (mBigCoreCallBack != null) {
            mBigCoreCallBack.release();
        }
    }

    /**
     * The superclass records the flag before the player is told.
     */
    @Override
    public void skipSlide(boolean skip) {
        super.skipSlide(skip);
        if (mQYBigCorePlayer != null) {
            mQYBigCorePlayer.skipSlide(skip);
        }
    }

    /**
     * Reads the outer mQYBigCorePlayer field on each call, so after release() every callback here
     * does nothing.
     */
    private class PumaCallBackImpl implements IPumaCallBack {

        @Override
        public void stop() {
            if (mQYBigCorePlayer != null) {
                mQYBigCorePlayer.stop();
            }
        }

        @Override
        public void start() {
            if (mQYBigCorePlayer != null) {
                mQYBigCorePlayer.start();
            }
        }

        /**
         * status is taken from the message's status field. It stays 0 when the message is empty or
         * unparsable, and optInt also gives 0 when the field is absent.
         */
        @Override
        public void onLiveStreamCallback(int event, String msg) {
            if (mQYBigCorePlayer != null) {
                int status = 0;
                if (!TextUtils.isEmpty(msg)) {
                    try {
                        status = new JSONObject(msg).optInt("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mQYBigCorePlayer.setLiveStatus(event, status);
            }
        }

        /**
         * Forwarded only for live preparation; the other arguments are not used.
         */
        @Override
        public void onLivePrepare(boolean isLive, long time, long retCode, long dropDuration, String previewUrl) {
            if (mQYBigCorePlayer != null && isLive) {
                mQYBigCorePlayer.onLivePrepareVideo(time, previewUrl);
            }
        }

        /**
         * Applies the same rule as setMuteWithIntercept: types 1, 2 and 3, or a recorded intercept
         * mute, keep the player muted.
         */
        @Override
        public void setMute(int type) {
            if (mQYBigCorePlayer != null) {
                boolean mute = type == 3
                        || type == 1
                        || type == 2;
                mute |= mBigCoreCallBackInterceptor.isInterceptMute();
                mQYBigCorePlayer.setMute(mute);
            }
        }

        /**
         * After this, switchAudioMode(0) rebuilds the current track instead of restoring a saved
         * one.
         */
        @Override
        public void resetNoDoblyAudioTrack() {
            noDoblyAudioTrack = null;
        }
    }
}
