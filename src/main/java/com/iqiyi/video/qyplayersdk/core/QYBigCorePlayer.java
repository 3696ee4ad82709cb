/*
 * Wraps one native playback engine (PumaPlayerDecorator) and an optional LiveControllerDecorator
 * behind a facade that the player layer drives through lifecycle and surface callbacks. initPlayer
 * builds the settings and obtains the engine, either a new one or an already initialized instance
 * that is reset and rewired. setVideoPath turns a movie into MctoPlayerMovieParams and prepares it
 * directly, or, for type 5, hands it to the live controller, which later comes back through
 * onLivePrepareVideo. The surface callbacks attach, detach, sleep and wake the engine using shared
 * fields: mTargetOption for the pending intent, mCurrentState for the last play or pause request,
 * and mSeekToMesc for a deferred seek. Almost every public method does nothing or returns a
 * default while no engine exists, that is, before initPlayer, after a failed obtain, or after
 * release.
 */
package com.iqiyi.video.qyplayersdk.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;

import com.iqiyi.video.qyplayersdk.core.data.QYPlayerInfoTools;
import com.iqiyi.video.qyplayersdk.core.data.model.BigCoreBitRate;
import com.iqiyi.video.qyplayersdk.core.data.model.MctoPlayerSettingsExtend;
import com.iqiyi.video.qyplayersdk.core.data.model.PlayerSetting;
import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.debug.DebugEvent;
import com.iqiyi.video.qyplayersdk.debug.IDebugInfoStatistics;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.norvabex.player.mctoplayer.CreatePumaPlayerException;
import com.norvabex.player.mctoplayer.MctoPlayerAppInfo;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.coreplayer.utils.PlayerSpendTime;
import org.velreren.android.coreplayer.utils.PlayerTrafficeTool;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class QYBigCorePlayer {

    private static final String TAG = "QYBigCorePlayer ";
    /**
     * Values for mTargetOption. OP_START (2) equals STATE_PLAYING and OP_IDLE (1) equals
     * STATE_PAUSE, so a target set to STATE_PAUSE also matches every check against OP_IDLE.
     */
    private final int OP_WAKEUP = 3;
    private final int OP_START = 2;
    private final int OP_IDLE = 1;

    private final Context mContext;
    /**
     * Last play or pause request made through start or pause, kept even without an engine so that
     * onSurfaceCreated can repeat it. It starts as playing.
     */
    private int mCurrentState = STATE_PLAYING;
    private static final int STATE_PAUSE = 1;
    private static final int STATE_PLAYING = 2;
    /**
     * Last "open" value parsed from command 3 by setCloseVideoStream, defaulting to 1.
     */
    private int mCloseVideoStream = 1;
    /**
     * Starts at 0, so a first setVideoScale(0) is skipped as unchanged.
     */
    private int mCurrentScaleType = 0;
    /**
     * Seek position stored while no valid surface exists and repeated by onSurfaceCreated; 0 means
     * nothing is pending.
     */
    private long mSeekToMesc;
    private int mRectWidth;
    private int mRectHeight;
    /**
     * Pending intent shared by prepare, stop, release and the surface callbacks: STATE_PAUSE after
     * stop or release, STATE_PLAYING/OP_START after prepare, OP_WAKEUP after the surface is lost
     * during playback. It starts at 0. Being volatile, a write made on one thread is visible to
     * reads on other threads.
     */
    private volatile int mTargetOption;
    private LiveControllerDecorator mLiveController;
    private Surface mSurface;
    /**
     * Params of the current movie. setVideoPath sets them, onLivePrepareVideo fills in live
     * fields, and the audio-mode check and traffic statistics read them.
     */
    private MctoPlayerMovieParams info;
    private PumaPlayerDecorator pumaPlayer;
    private QYPlayerControlConfig mControlConfig;
    private MctoPlayerSettingsExtend mSettings;
    private MctoPlayerUserInfo mUserInfo;
    private BigCoreCallBack mCallBack;
    private IDebugInfoStatistics mStatistics;

    /**
     * Can return the pooled engine's callback object after initNativePlayer adopts it, and returns
     * null after release.
     */
    public BigCoreCallBack getCallBack() {
        return mCallBack;
    }

    /**
     * Keeps the application context instead of the caller's context, so this object does not hold
     * on to a short-lived component. A null config is replaced by the default config.
     */
    public QYBigCorePlayer(Context context, BigCoreCallBack callBack, IDebugInfoStatistics statistics, QYPlayerControlConfig controlConfig) {
        this.mContext = context.getApplicationContext();
        mControlConfig = null == controlConfig ? QYPlayerControlConfig.getDefault() : controlConfig;
        this.mCallBack = callBack;
        this.mStatistics = statistics;
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
        DebugLog.d("PLAY_SDK_CORE", TAG, "setSurface");
    }

    /**
     * A null config restores the default instead of keeping the previous one.
     */
    public void updatePlayerCtrlConfig(QYPlayerControlConfig controlConfig) {
        if(controlConfig != null){
            mControlConfig = controlConfig;
        }
        else{
            mControlConfig = QYPlayerControlConfig.getDefault();
        }
    }

    /**
     * mSettings must be assigned before initNativePlayer, because isUseSynchronizedPool reads it.
     * Later calls made while an engine exists only replace the stored settings and user info; they
     * are not sent to the engine.
     */
    public void initPlayer(PlayerSetting playerSettings, MctoPlayerUserInfo userInfo) {
        mSettings = QYPlayerInfoTools.builderSetting(playerSettings);
        this.mUserInfo = userInfo;
        if (pumaPlayer == null) {
            initNativePlayer(QYPlayerInfoTools.getPlatformCode());
        }
    }

    /**
     * The parameter is the platform code that ends up in extend_info. If obtain throws, the
     * exception is printed and pumaPlayer stays null, so the rest of the setup is skipped. The
     * body is bracketed by debug events 2 and 3.
     */
    private void initNativePlayer(String appInfo) {
        mStatistics.onEvent(new DebugEvent(2));
        boolean useSyncMode = isUseSynchronizedPool();
        try {
            pumaPlayer = PumaPlayerDecorator.obtain(useSyncMode);
        } catch (CreatePumaPlayerException e) {
            e.printStackTrace();
        }
        if (pumaPlayer != null) {
            // An instance reported as already initialized is first reset with resetPumaState, and
            // then takes the rewiring branch below instead of Initialize.
            if (pumaPlayer.mInit) {
                resetPumaState();
            }
            if (!pumaPlayer.mInit) {
                MctoPlayerAppInfo appInfo1 = new MctoPlayerAppInfo();
                appInfo1.handler = mCallBack;
                appInfo1.settings = mSettings;
                appInfo1.data_listener = mCallBack;
                appInfo1.extend_info = getAppInfo_extend_info(appInfo);
                appInfo1.data_listener = mCallBack;
                boolean result = pumaPlayer.Initialize(mCallBack, appInfo1, mContext);
                // On a failed Initialize the method returns early, so skip settings, login,
                // command 7 and color blindness are not applied, and debug event 3 is not sent.
                if (!result) {
                    DebugLog.d("PLAY_SDK_CORE_API", TAG, "pumaPlayer.Initialize() ", false);
                    return;
                }
            } else {
                // reset callback
                pumaPlayer.getBigCoreCallBack().setCoreCallBack(mCallBack.getCoreCallBack());
                pumaPlayer.getBigCoreCallBack().setPumaCallBack(mCallBack.getPumaCallBack());
                pumaPlayer.getBigCoreCallBack().setScheduledAsyncTask(mCallBack.getScheduledAsyncTask());
                pumaPlayer.getBigCoreCallBack().setStopInterceptor(mCallBack.getInterceptor());
                mCallBack = pumaPlayer.getBigCoreCallBack();
            }
            // The skip flags come from the built settings here. setVideoPath later overrides them
            // per movie.
            pumaPlayer.SkipTitleAndTail(mSettings.skip_titles, mSettings.skip_trailer);

            pumaPlayer.Login(mUserInfo);
            pumaPlayer.InvokeMctoPlayerCommand(7, "{\"open\":" + 1 + "}");
            initColorBlindnessType();
        }
        mStatistics.onEvent(new DebugEvent(3));
    }

    /**
     * Sets playback_speed back to 100 (the key changeVideoSpeed also uses), sends command 18 with
     * set_abs_open 0, and sends command 3 with open 1. The calls go straight to the engine, so
     * setCloseVideoStream does not react to this command 3.
     */
    private void resetPumaState() {
        pumaPlayer.InvokeMctoPlayerCommand(2018, "{\"playback_speed\":" + 100 + "}");
        pumaPlayer.InvokeMctoPlayerCommand(18, "{\"set_abs_open\":" + 0 + "}");
        pumaPlayer.InvokeMctoPlayerCommand(3, "{\"open\":" + 1 + "}");
    }

    /**
     * Sends {"color_blindness_type": value} from the settings as command 2023. A JSON failure is
     * only logged and nothing is sent.
     */
    private void initColorBlindnessType() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("color_blindness_type", mSettings.colorBlindnessType);
            DebugLog.d("PLAY_SDK_CORE", "QYBigCorePlayer ", "initColorBlindnessType:", jsonObject.toString());
            pumaPlayer.InvokeMctoPlayerCommand(2023, jsonObject.toString());
        } catch (JSONException e) {
            DebugLog.d("PLAY_SDK_CORE", TAG, "initColorBlindnessType error");
        }
    }

    /**
     * Produces {"platform_code": code}, or an empty string if building the JSON fails.
     */
    private String getAppInfo_extend_info(String platformCode) {
        String appInfo = "";
        try {
            final JSONObject appInfoJson = new JSONObject();
            appInfoJson.put("platform_code", platformCode);
            appInfo = appInfoJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return appInfo;
    }

    /**
     * A null movie is ignored. A single flag from the movie drives both title and trailer
     * skipping, and it is applied before the params are built.
     */
    public void setVideoPath(QYPlayerMovie playerMovie) {
        if (playerMovie != null) {
            DebugLog.d("PLAY_SDK_CORE", TAG, " setVideoPath ");
            if (pumaPlayer != null) {
                boolean isSkipTitleAndTail = playerMovie.isAutoSkipTitleAndTrailer();
                pumaPlayer.SkipTitleAndTail(isSkipTitleAndTail, isSkipTitleAndTail);
            }
            info = QYPlayerInfoTools.builderMovieParams(playerMovie);
            // Live movies (type 5) are not prepared here. The live controller prepares them, and
            // playback begins when onLivePrepareVideo runs prepareVideo.
            if (info.type == 5) {
                initLiveController();
            } else {
                prepareVideo();
            }
        }
    }

    /**
     * Sets the target to STATE_PLAYING before startVideo. If no valid surface exists yet, that
     * value (2, equal to OP_START) makes onSurfaceCreated call startVideo later.
     */
    private void prepareVideo() {
        if (pumaPlayer != null) {
            mStatistics.onEvent(new DebugEvent(6));
            pumaPlayer.PrepareMovie(info);
            DebugLog.d("PLAY_SDK_CORE", TAG, "setTargetOption:" + STATE_PLAYING);
            this.mTargetOption = STATE_PLAYING;
            startVideo();
        }
    }

    /**
     * The controller is created once and reused for later live movies. It is registered with the
     * engine's native id only when an engine exists at creation time.
     */
    private void initLiveController() {
        if (mLiveController == null) {
            mLiveController = new LiveControllerDecorator();
            mLiveController.Initialize(mCallBack);
            if (pumaPlayer != null) {
                mLiveController.RegisterPumaPlayer(pumaPlayer.GetNativePlayerID());
            }
        }

        mLiveController.Prepare(info, mUserInfo);
    }

    /**
     * Registering id 0 detaches the engine before the controller is released and dropped, so the
     * next live movie creates a new one.
     */
    private void unRegisterLiveController() {
        if (mLiveController != null) {
            mLiveController.RegisterPumaPlayer(0);
            mLiveController.Release();
            mLiveController = null;
        }
    }

    public long getCurrentPosition() {
        return pumaPlayer != null ? pumaPlayer.GetTime() : 0;
    }

    public long getDuration() {
        return pumaPlayer != null ? pumaPlayer.GetDuration() : 0;
    }

    /**
     * The state is recorded even without an engine, so a later onSurfaceCreated pauses again.
     */
    public void pause() {
        if (pumaPlayer != null) {
            pumaPlayer.Pause();
        }
        mCurrentState = STATE_PAUSE;
    }

    /**
     * Resumes only with a usable surface, an audio-only current track, or backstage play enabled.
     * In every case the request is recorded in mCurrentState for onSurfaceCreated.
     */
    public void start() {

        if (pumaPlayer != null && (isVaildPlayState() || isAudioModeVaildPlayState() || mControlConfig.isBackstagePlay())) {
            pumaPlayer.Resume();
        }
        mCurrentState = STATE_PLAYING;
    }

    /**
     * Three outcomes. With a valid surface it attaches mSurface only if the engine has no window
     * yet, sizes the rect, then calls Start. With an audio-only movie it calls Start without any
     * window. Otherwise it only records STATE_PLAYING so that onSurfaceCreated starts the video
     * later. The first two branches imply that pumaPlayer is non-null.
     */
    private void startVideo() {
        if (isVaildPlayState()) {
            mStatistics.onEvent(new DebugEvent(10));
            if (pumaPlayer.GetWindow() == null) {
                pumaPlayer.SetWindow(mSurface, 3);
                // The rect uses the last size given to onSurfaceCreated or onSurfaceChanged, which
                // is 0 by 0 until one of them runs.
                pumaPlayer.SetVideoRect(0, 0, mRectWidth, mRectHeight);
                DebugLog.d("PLAY_SDK_CORE", TAG, "; startVideo ==", mSurface);
            } else {
                DebugLog.d("PLAY_SDK_CORE", TAG, "; startVideo == GetWindow ", pumaPlayer.GetWindow());
            }
            pumaPlayer.Start();
        } else if (isAudioModeVaildPlayStateByMovieInfo()) {
            mStatistics.onEvent(new DebugEvent(10));
            pumaPlayer.Start();
            DebugLog.d("PLAY_SDK_CORE", TAG, "; AudioMode: call puma Start() target option = ", mTargetOption);
        } else {
            mStatistics.onEvent(new DebugEvent(11));
            DebugLog.d("PLAY_SDK_CORE", TAG, "setTargetOption:" + STATE_PLAYING);
            this.mTargetOption = STATE_PLAYING;
        }
    }

    /**
     * Returns false when there is no engine.
     */
    public boolean startNextMovie() {
        return pumaPlayer != null ? pumaPlayer.StartNextMovie() : false;
    }

    /**
     * Unlike isAudioModeVaildPlayState, this reads the movie's own extend_info, so it works before
     * track info is available. It also excludes STATE_PAUSE rather than OP_IDLE; both equal 1.
     */
    private boolean isAudioModeVaildPlayStateByMovieInfo() {

        DebugLog.d("PLAY_SDK_CORE", TAG, "AudioMode: ", "getTargetOption:" + mTargetOption, "pumaPlayer:", pumaPlayer);
        return pumaPlayer != null && isCurrentAudioModeByMovieInfo() && mTargetOption != STATE_PAUSE;
    }

    /**
     * True only if info.extend_info holds only_play_audio equal to 1. For example
     * {"only_play_audio":1} gives true, while {"only_play_audio":0}, a missing key, empty text or
     * a parse error gives false.
     */
    private boolean isCurrentAudioModeByMovieInfo() {

        boolean isCurrentAudioMode = false;
        if (info != null) {
            String jsonMovieInfo = info.extend_info;
            if (!TextUtils.isEmpty(jsonMovieInfo)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonMovieInfo);
                    if (jsonObject.has("only_play_audio")
                            && jsonObject.getInt("only_play_audio") == 1) {
                        isCurrentAudioMode = true;
                        DebugLog.d("PLAY_SDK_CORE", "current audio mode = true");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return isCurrentAudioMode;
    }

    /**
     * The target is set first, so that a later onSurfaceDestroy returns before sleeping and
     * setNextMovieInfo ignores further movies.
     */
    public void stop() {
        DebugLog.d("PLAY_SDK_CORE", TAG, "setTargetOption:" + STATE_PAUSE);
        this.mTargetOption = STATE_PAUSE;
        if (pumaPlayer != null) {
            pumaPlayer.Stop();
        }
        if (mLiveController != null) {
            mLiveController.Stop();
        }
    }

    /**
     * The live controller is detached even without an engine. The target and the callback are
     * reset only when an engine existed, and PlayerSpendTime brackets the release.
     */
    public void release() {
        unRegisterLiveController();
        if (pumaPlayer != null) {
            PlayerSpendTime.releaseBegin();
            pumaPlayer.Release();
            DebugLog.d("PLAY_SDK_CORE", TAG, "setTargetOption:" + STATE_PAUSE);
            this.mTargetOption = STATE_PAUSE;
            pumaPlayer = null;
            mCallBack = null;
            PlayerSpendTime.releaseEnd();
        }
    }

    /**
     * Width and height are only logged; only scaleType has an effect.
     */
    public void setVideoViewSize(int width, int height, int scaleType) {
        DebugLog.i("PLAY_SDK_CORE", TAG, "; setVideoViewSize width=", width, " height=", height, " scaleType=", scaleType);
        setVideoScale(scaleType);
    }

    /**
     * Returns the engine's reply, or an empty string when there is no engine, the command is
     * filtered out, or the call throws. setCloseVideoStream runs first, so command 3 with open 1
     * or unreadable JSON also detaches the window.
     */
    public String invokeQYPlayerCommand(int id, String arg) {
        final int TYPE_CARRIER_ORDER = 6;
        String msg = "";
        if (pumaPlayer != null) {
            setCloseVideoStream(id, arg);
            if (id == 2002) {
                try {
                    JSONObject json = new JSONObject(arg);
                    // Example: command 2002 with {"render_effect":6} returns an empty string
                    // without reaching the engine, while {"render_effect":1} passes through.
                    // setVideoScale sends effect 6 straight to the engine to get past this filter.
                    if (json.has("render_effect") && json.getInt("render_effect") == TYPE_CARRIER_ORDER) {
                        return msg;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                msg = pumaPlayer.InvokeMctoPlayerCommand(id, arg);
            } catch (Exception e) {
                if (DebugLog.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
        return msg;
    }

    /**
     * Has the same window-detaching side effect as invokeQYPlayerCommand, but no render_effect
     * filter and no exception handling.
     */
    public String invokeQYPlayerAdCommand(int id, String arg) {
        String msg = "";
        if (pumaPlayer != null) {
            setCloseVideoStream(id, arg);
            msg = pumaPlayer.InvokeAdCommand(id, arg);
        }
        return msg;
    }

    /**
     * The type argument is ignored; only the status reaches the live controller.
     */
    public void setLiveStatus(int type, int status) {
        if (mLiveController != null) {
            mLiveController.SetLiveStatus(status);
        }
    }

    public void setNextMovieInfo(QYPlayerMovie playerMovie) {
        // After stop or release the target is STATE_PAUSE and the next movie is dropped. Any
        // exception from conversion or from the engine is printed only when debug logging is on.
        if (pumaPlayer != null && mTargetOption != STATE_PAUSE) /* 用户已经停止 */ {
            try {
                MctoPlayerMovieParams next_movie_params = QYPlayerInfoTools.builderMovieParams(playerMovie);
                pumaPlayer.SetNextMovie(next_movie_params);
                pumaPlayer.SkipTitleAndTail(playerMovie.isAutoSkipTitleAndTrailer(), playerMovie.isAutoSkipTitleAndTrailer());
            } catch (Exception e) {
                if (DebugLog.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void changeRate(BigCoreBitRate bitRate) {
        DebugLog.i("PLAY_SDK_CORE", TAG, "; changeRate(); rate=", bitRate);
        if (pumaPlayer != null && bitRate != null) {
            // Builds the target stream from rate and HDR type, with an empty string as the third
            // argument.
            MctoPlayerVideostream videostream = new MctoPlayerVideostream(bitRate.getRate(),bitRate.getHDRType(),"");
            pumaPlayer.SwitchBitStream(videostream);
        }
    }

    /**
     * The countdown is divided by 1000 and rounded. For example 4600 becomes 4.6 and rounds to 5,
     * and 0 is returned when there is no engine.
     */
    public int getAdsTimeLength() {
        if (pumaPlayer != null) {
            float time = pumaPlayer.GetADCountDown();
            return Math.round(time / 1000);
        } else {
            return 0;
        }
    }

    /**
     * Lists the streams available for the current audio track and skips null entries. An empty
     * list is returned when there is no engine or the engine returns null.
     */
    public List<BigCoreBitRate> getBitRates() {
        DebugLog.i("PLAY_SDK", TAG, "; #getBitRates.");
        if (pumaPlayer == null) {
            return Collections.emptyList();
        } else {
            MctoPlayerVideostream[] streams = pumaPlayer.GetBitStreams(getCurrentAudioTrack());
            if (streams == null) {
                return Collections.emptyList();
            } else {
                final int N = streams.length;
                List<BigCoreBitRate> returnRates = new ArrayList<BigCoreBitRate>();
                for (int i = 0; i < N; i++) {
                    MctoPlayerVideostream oneStream = streams[i];
                    if (oneStream != null) {
                        BigCoreBitRate oneRate = new BigCoreBitRate(oneStream.bitstream);
                        oneRate.setHDRType(oneStream.hdr_type);
                        returnRates.add(oneRate);
                    }
                }
                return returnRates;
            }
        }
    }

    public String getMovieJSON() {
        return pumaPlayer == null ? "" : pumaPlayer.GetMovieJSON();
    }

    /**
     * Falls back to a rate of 200 when there is no engine or the native method cannot be linked.
     */
    public BigCoreBitRate getCurrentBitRate() {
        if (pumaPlayer == null) {
            return new BigCoreBitRate(200);
        }
        try {
            return new BigCoreBitRate(pumaPlayer.GetCurrentBitStream());
        } catch (UnsatisfiedLinkError e) {
            return new BigCoreBitRate(200);
        }
    }

    /**
     * Returns null when there is no engine or the native method cannot be linked.
     */
    public int[] getSubtitleLanguages() {
        int[] subtitles;
        if (pumaPlayer != null) {
            try {
                subtitles = pumaPlayer.GetSubtitleLanguages();
            } catch (UnsatisfiedLinkError e) {
                subtitles = null;
            }
        } else {
            subtitles = null;
        }
        return subtitles;
    }

    public int getCurrentSubtitleLanguage() {
        // Returns -1 when there is no engine.
        return pumaPlayer != null ? pumaPlayer.GetCurrentSubtitleLanguage() : -1;
    }

    public void changeSubtitle(int selectedIndex) {
        if (pumaPlayer != null) {
            pumaPlayer.SwitchSubtitle(selectedIndex);
        }
    }

    /**
     * Rebinds only while playback is valid and the engine's window is not the same object as
     * mSurface. An existing window is cleared with SetWindow(null, 0) before the new surface is
     * set.
     */
    private void setWindow() {
        if (isVaildPlayState() && pumaPlayer != null) {
            Object Window = pumaPlayer.GetWindow();
            DebugLog.d("PLAY_SDK_CORE", TAG, "; setWindow ", Window, mSurface);
            if (null == Window || Window != mSurface) {
                PlayerSpendTime.setWindowBegin();
                if (null != Window) {
                    pumaPlayer.SetWindow(null, 0);
                }
                pumaPlayer.SetWindow(mSurface, 3);
                PlayerSpendTime.setWindowEnd();
            }
        }
    }

    /**
     * Clears the surface and detaches the window. With backstage play it first sends command 3
     * open 0 straight to the engine, which bypasses setCloseVideoStream. If playback was stopped
     * it returns there. Otherwise it sleeps the engine unless audio-only or backstage play
     * applies, and sets the target to OP_WAKEUP.
     */
    public void onSurfaceDestroy() {
        try {
            if (pumaPlayer != null) {
                mSurface = null;
                if (mControlConfig.isBackstagePlay()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("open", 0);
                        pumaPlayer.InvokeMctoPlayerCommand(3, jsonObject.toString());
                    } catch (JSONException e) {
                        if (DebugLog.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                }
                pumaPlayer.SetWindow(null, 0);
                if (mTargetOption == STATE_PAUSE) {
                    return;
                }
                if (!interruptSleep()) {
                    // Reports the sleep with the movie's tvid, or an empty string when no movie
                    // params exist.
                    PlayerTrafficeTool.deliverJniActionTrafficeStatistics(info != null ? info.tvid : "", "sleep");
                    pumaPlayer.Sleep();
                }
                // Set even when Sleep was skipped, so onSurfaceCreated always calls Wakeup after a
                // destroy that happened during playback.
                this.mTargetOption = OP_WAKEUP;
                DebugLog.d("PLAY_SDK_CORE", TAG, "setTargetOption:" + this.mTargetOption);
            }
        } catch (NullPointerException e) {
            // A NullPointerException raised here is only logged at verbose level.
            DebugLog.v("PLAY_SDK_CORE", TAG, e.getMessage());
        }
        DebugLog.i("PLAY_SDK_CORE", TAG, "; onSurfaceDestroy ", mTargetOption);
    }

    /**
     * The player is not put to sleep in audio-only mode or when backstage play is enabled.
     */
    private boolean interruptSleep() {
        boolean ret = false;
        if (isCurrentAudioMode() || mControlConfig.isBackstagePlay()) {
            ret = true;
        }
        return ret;
    }

    private boolean isAudioModeVaildPlayState() {

        DebugLog.d("PLAY_SDK_CORE", TAG, "AudioMode: ", "getTargetOption:" + mTargetOption, "pumaPlayer:", pumaPlayer);
        // Reads the current audio track rather than the movie info. It excludes OP_IDLE, which has
        // the same value as STATE_PAUSE.
        return pumaPlayer != null && isCurrentAudioMode() && mTargetOption != OP_IDLE;
    }

    /**
     * Applies the same only_play_audio equal to 1 rule as isCurrentAudioModeByMovieInfo, but reads
     * the extend_info of the engine's current audio track. A null track or no engine gives false.
     */
    private boolean isCurrentAudioMode() {

        boolean isCurrentAudioMode = false;
        if (pumaPlayer != null) {
            MctoPlayerAudioTrackLanguage audioLanguage = pumaPlayer.GetCurrentAudioTrack();
            if (audioLanguage == null) {
                DebugLog.d("PLAY_SDK_CORE", "current audio mode = false");
                return isCurrentAudioMode;
            }
            String jsonMovieInfo = audioLanguage.extend_info;
            if (!TextUtils.isEmpty(jsonMovieInfo)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonMovieInfo);
                    if (jsonObject.has("only_play_audio")
                            && jsonObject.getInt("only_play_audio") == 1) {
                        isCurrentAudioMode = true;
                        DebugLog.d("PLAY_SDK_CORE", "current audio mode = true");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!isCurrentAudioMode) {
            DebugLog.d("PLAY_SDK_CORE", "current audio mode = false");
        }

        return isCurrentAudioMode;
    }

    /**
     * Surface and size are stored even without an engine, so later calls use them. The steps run
     * in order: rebind the window, run a pending start, wake a sleeping engine, reopen with
     * backstage play, apply a deferred seek, repeat the last play or pause, and push the rect.
     */
    public void onSurfaceCreated(Surface surface, int width, int height) {
        mSurface = surface;
        mRectWidth = width;
        mRectHeight = height;
        if (pumaPlayer != null) {
            try {
                if (isVaildPlayState()) {
                    setWindow();
                    // OP_START and OP_WAKEUP are different values, so at most one of these two
                    // branches runs.
                    if (this.mTargetOption == OP_START) {
                        startVideo();
                    }
                    if (this.mTargetOption == OP_WAKEUP) {
                        PlayerTrafficeTool.deliverJniActionTrafficeStatistics(info != null ? info.tvid : "", "wakeup");
                        pumaPlayer.Wakeup();
                    }

                    if (mControlConfig.isBackstagePlay()) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("open", 1);
                            // Command 3 with open 1 is sent straight to the engine. Going through
                            // invokeQYPlayerCommand would make setCloseVideoStream detach the
                            // window that was just attached.
                            pumaPlayer.InvokeMctoPlayerCommand(3, jsonObject.toString());
                        } catch (JSONException e) {
                            if (DebugLog.isDebug()) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The state is valid at this point, so seekTo performs the seek and clears
                    // mSeekToMesc instead of deferring it again.
                    if (this.mSeekToMesc > 0) {
                        seekTo(this.mSeekToMesc);
                    }
                    if (mCurrentState == STATE_PLAYING) {
                        start();
                    } else {
                        pause();
                    }
                    if (pumaPlayer != null) {
                        pumaPlayer.SetVideoRect(0, 0, mRectWidth, mRectHeight);
                    }
                    DebugLog.i("PLAY_SDK_CORE", TAG, "; onSurfaceCreated width=", this.mRectWidth, " height=", this.mRectHeight, " mTargetOption=", mTargetOption);
                }
            } catch (NullPointerException e) {
                DebugLog.v("PLAY_SDK_CORE", TAG, e.getMessage());
            }
        }
    }

    /**
     * Only the rectangle is pushed to the engine. The stored surface changes, but the window is
     * not rebound here.
     */
    public void onSurfaceChanged(Surface surface, int format, int width, int height) {
        mSurface = surface;
        this.mRectWidth = width;
        this.mRectHeight = height;
        if (pumaPlayer != null) {
            pumaPlayer.SetVideoRect(0, 0, mRectWidth, mRectHeight);
        }
        DebugLog.i("PLAY_SDK_CORE", TAG, "; onSurfaceChanged:  width=", width, " height=", height, " format=", format);
    }

    /**
     * A null user keeps the stored user info, yet the null is still passed to the engine's Login.
     */
    public void login(MctoPlayerUserInfo userInfo) {
        if (null != userInfo) {
            this.mUserInfo = userInfo;
        }
        if (pumaPlayer != null) {
            pumaPlayer.Login(userInfo);
        }
    }

    public void logout() {
        if (pumaPlayer != null) {
            pumaPlayer.Logout();
        }
    }

    /**
     * Skipped when there is no engine or the type matches the last one applied. After the scale
     * changes, the render effect is replaced only when the current effect is at most 1 or at least
     * 6. For example, effect 0 with type 3 becomes 6, effect 0 with type 2 becomes 1, and effect 3
     * is left unchanged.
     */
    private void setVideoScale(int type) {
        if (pumaPlayer != null && type != mCurrentScaleType) {
            mCurrentScaleType = type;
            pumaPlayer.SetVideoScale(type);
            int oldEffect = getRenderEffect();
            if (oldEffect <= 1 || oldEffect >= 6)
            {
                if (type == 3) {
                    // Sent straight to the engine because invokeQYPlayerCommand would drop
                    // render_effect 6.
                    pumaPlayer.InvokeMctoPlayerCommand(2002, "{\"render_effect\":" + 6 + "}");
                } else {
                    invokeQYPlayerCommand(2002, "{\"render_effect\":" + 1 + "}");
                }
            }
        }
    }

    /**
     * Queries command 2010 with "{}" and reads render_effect from the reply. It returns 0 for a
     * missing key, an empty reply, unreadable JSON or no engine.
     */
    private int getRenderEffect() {
        if (pumaPlayer != null) {

            String params = "{}";
            String extrainfo = invokeQYPlayerCommand(2010, params);

            if (!TextUtils.isEmpty(extrainfo)) {
                try {
                    JSONObject json = new JSONObject(extrainfo);
                    return json.optInt("render_effect", 0);
                } catch (JSONException e) {
                    DebugLog.v("PLAY_SDK_CORE", "; getRenderEffect() ", e.getMessage());
                }
            }
        }
        return 0;
    }

    public void stopLoad() {
        if (pumaPlayer != null) {
            pumaPlayer.PauseLoad();
        }
    }

    public void startLoad() {
        if (pumaPlayer != null) {
            pumaPlayer.ResumeLoad();
        }
    }

    /**
     * Playback counts as valid only with an engine, a non-null surface that Surface.isValid
     * accepts, and a target other than STATE_PAUSE.
     */
    private boolean isVaildPlayState() {
        DebugLog.d("PLAY_SDK_CORE", TAG, "getTargetOption:" + mTargetOption, " mSurface:", mSurface, "mSurface.isValid():", mSurface != null ? mSurface.isValid() : "null", "pumaPlayer:", pumaPlayer);
        return pumaPlayer != null && mSurface != null && mSurface.isValid() && mTargetOption != STATE_PAUSE;
    }

    public MctoPlayerAudioTrackLanguage getCurrentAudioTrack() {
        // Without an engine this returns a new empty track object instead of null.
        return pumaPlayer != null ? pumaPlayer.GetCurrentAudioTrack() : new MctoPlayerAudioTrackLanguage();
    }

    public MctoPlayerAudioTrackLanguage[] getAudioTracks() {
        return pumaPlayer != null ? pumaPlayer.GetAudioTracks() : null;
    }

    /**
     * Uses command 2018, the same command resetPumaState uses with the value 100. A JSON failure
     * is printed and nothing is sent.
     */
    public void changeVideoSpeed(int speedVal) {
        if (pumaPlayer != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("playback_speed", speedVal);
                pumaPlayer.InvokeMctoPlayerCommand(2018, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void changeAudioTrack(MctoPlayerAudioTrackLanguage audioTrack) {
        if (pumaPlayer != null) {
            pumaPlayer.SwitchAudioStream(audioTrack);
        }
    }

    /**
     * Returns null when there is no engine or when building the info throws.
     */
    public QYVideoInfo getVideoInfo() {
        try {
            return null != pumaPlayer ? new QYVideoInfo(pumaPlayer.GetVideoInfo()) : null;
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public int getBufferLength() {
        return pumaPlayer != null ? pumaPlayer.GetBufferLength() : 0;
    }

    public void setMute(boolean on) {
        if (pumaPlayer != null) {
            pumaPlayer.SetMute(on);
        }
    }

    /**
     * While playback is not valid, the position is stored for onSurfaceCreated, except that -1 is
     * never stored and leaves any earlier pending value in place. Example: seekTo(30000) without a
     * surface stores 30000; onSurfaceCreated then seeks there and resets the value to 0.
     */
    public void seekTo(long msec) {
        DebugLog.i("PLAY_SDK_CORE", TAG, "; long seekTo: " + msec);
        if (!isVaildPlayState()) {
            if (msec != -1)
                this.mSeekToMesc = msec;
            return;
        }
        if (pumaPlayer != null) {
            pumaPlayer.SeekTo(msec);
            this.mSeekToMesc = 0;
        }
    }

    public long getEPGServerTime() {
        return null != mLiveController ? mLiveController.GetServerTime() : 0;
    }

    /**
     * Acts only on command 3 with a non-null arg. "open" is read with a default of 1, and
     * unreadable JSON also gives 1; a value of 1 detaches the window. Example: {"open":0} keeps
     * the window, while {"open":1} and "{}" detach it.
     */
    private void setCloseVideoStream(int id, String arg) {
        if (null != arg) {
            if (id == 3) {
                try {
                    mCloseVideoStream = new JSONObject(arg).optInt("open", 1);
                } catch (JSONException e) {
                    mCloseVideoStream = 1;
                }
                if (mCloseVideoStream == 1)
                    pumaPlayer.SetWindow(null, 0);
            }
        }
    }


    public void setLiveMessage(int msgType, String msgContent) {
        if (null != mLiveController) {
            mLiveController.SetLiveMessage(msgType, msgContent);
        }
    }

    /**
     * This is where the live path completes. setVideoPath must have run first so that info is
     * non-null; the start time and vrs data are then filled in and the normal prepare runs.
     */
    public void onLivePrepareVideo(long start_time, String vrs_vdx) {
        info.start_time = start_time;
        info.vrs_vd_data = vrs_vdx;
        prepareVideo();
        DebugLog.d("PLAY_SDK_CORE", TAG, "; livecallback, PrepareVideo");
    }

    public void setVolume(int leftVolume, int rightVolume) {
        if (pumaPlayer != null) {
            pumaPlayer.SetVolume(leftVolume, rightVolume);
        }
    }

    public int getPlayerState() {
        // Keeps only the low 12 bits of the engine state, so 0x1003 becomes 3. Returns 0 when
        // there is no engine.
        return null == pumaPlayer ? 0 : (pumaPlayer.GetState() & 0xFFF);
    }

    public int getScaleType() {
        return mCurrentScaleType;
    }

    /**
     * A single flag controls both title and trailer skipping.
     */
    public void skipSlide(boolean noSlide) {
        if (null != pumaPlayer) {
            pumaPlayer.SkipTitleAndTail(noSlide, noSlide);
        }
    }

    /**
     * Requests a snapshot with {"snapshotmode":1}. The JSON is built even without an engine, but
     * nothing is sent in that case.
     */
    public void capturePicture() {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("snapshotmode", 1);
        } catch (JSONException e) {
            DebugLog.i(TAG, "capturePicture with exception, reason = ", e.getMessage());
        }
        if (pumaPlayer != null) {
            pumaPlayer.SnapShot(jsonData.toString());
        }
    }

    /**
     * The synchronized pool is used only when the "player_pool" preference is above 0, settings
     * exist, forceCodecType is -1, the settings' extend_info is empty, and DLController reports
     * the big core.
     */
    private boolean isUseSynchronizedPool() {
        boolean openPool = SharedPreferencesFactory.get(mContext, "player_pool", 0) > 0;

        return openPool && mSettings != null && mSettings.forceCodecType == -1
                && TextUtils.isEmpty(mSettings.extend_info) && DLController.getInstance().checkIsBigCore();
    }

}
