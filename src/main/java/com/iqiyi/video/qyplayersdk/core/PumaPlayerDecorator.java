/*
 * Wraps PumaPlayer so that each native-player call is logged and its MctoPlayerInvalidException is
 * caught instead of reaching callers; no playback logic is added. Instances come from obtain,
 * which takes one from PumaPlayerSynchronizedPool when asked and otherwise builds a new one. The
 * pool choice is stored on the instance, so Release later either hands it back to the pool or
 * frees it in the base class. Most overrides share one pattern: log, call super, and on failure
 * pass the exception to printAndThrowExceptionIfDebug. That helper rethrows only in debug builds;
 * otherwise the method returns a default value. The static methods forward process-wide setup and
 * teardown to PumaPlayer's static calls, with logging.
 */
package com.iqiyi.video.qyplayersdk.core;

import android.content.Context;

import com.norvabex.player.mctoplayer.CreatePumaPlayerException;
import com.norvabex.player.mctoplayer.MctoPlayerAppInfo;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerInvalidException;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerP2PParams;
import com.norvabex.player.mctoplayer.MctoPlayerParams;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideoInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;
import com.norvabex.player.mctoplayer.PumaPlayer;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * 此类目前只用于简单处理pumaplayer log输出和异常抛出，不做任何逻辑
 *
 */
public class PumaPlayerDecorator extends PumaPlayer {

    /**
     * Set by the three-argument Initialize and only handed back by getBigCoreCallBack; nothing
     * here ever calls it.
     */
    private BigCoreCallBack mBigCoreCallBack;
    private static final String TAG = "{PumaPlayerDecorator}";

    /**
     * Set by obtain to the caller's usePool choice and cleared when Initialize fails; Release
     * reads it to choose between returning the instance to the pool and freeing it. Volatile so a
     * write on one thread is seen by a Release on another.
     */
    private volatile boolean      mUseSynchronizedPool = false;
    /**
     * True only after a successful Initialize, and cleared by a failed Initialize or by
     * pumaRelease. A pooled Release leaves it untouched, so an instance taken back out of the pool
     * can still read true.
     */
    public volatile boolean       mInit                = false;

    /**
     * Adds nothing itself; a CreatePumaPlayerException can only come from the PumaPlayer
     * constructor, which runs first.
     */
    public PumaPlayerDecorator() throws CreatePumaPlayerException {
    }

    /**
     * PumaPlayerDecorator get function. if usePool is true, get PumaPlayerDecorator instance from pool,
     * if get failed, new instance.
     */
    public static PumaPlayerDecorator obtain(boolean usePool) throws CreatePumaPlayerException {

        DebugLog.d("PLAY_SDK_CORE_API", TAG, "obtain : usePool = ", usePool);

        PumaPlayerDecorator player = null;

        // With usePool true, acquire returns null when initPool was never called or the pool is
        // empty, and the block below then builds a fresh instance.
        if (usePool) {
            player = PumaPlayerSynchronizedPool.acquire();
        }

        if (player == null) {
            DebugLog.d("PLAY_SDK_CORE_API", TAG, "obtain : new PumaPlayer()");
            player = new PumaPlayerDecorator();
        }

        // Stored even on a freshly built instance. With usePool true and an empty pool, the new
        // player is still offered to the pool on Release and kept there if the pool has room.
        player.mUseSynchronizedPool = usePool;

        return player;
    }

    /* 一下是对static method的操作 */
    public static void setMctoPlayerState(String stateParams) {
        // From here through getMctoPlayerInfo the statics only log and forward to PumaPlayer's
        // static calls, adding no error handling or state of their own.
        DebugLog.i("PLAY_SDK_CORE_API", TAG, " --setMctoPlayerState--, state=", stateParams);
        PumaPlayer.SetMctoPlayerState(stateParams);
    }

    public static String freeMctoDiskCache(String cachedir) {
        DebugLog.i("PLAY_SDK_CORE_API", TAG, " --freeMctoDiskCache--, commandParams=", cachedir);
        return PumaPlayer.FreeMctoDiskCache(cachedir);
    }

    public static int initializeMctoPlayer(MctoPlayerParams params, Context context) {
        DebugLog.i("PLAY_SDK_CORE_API", TAG, " --initializeMctoPlayer--, params=", params, ", context=", context);
        return PumaPlayer.InitializeMctoPlayer(params, context);
    }

    public static int unInitializeMctoPlayer() {
        DebugLog.i("PLAY_SDK_CORE_API", TAG, " --unInitializeMctoPlayer--.");
        return PumaPlayer.UnInitializeMctoPlayer();
    }

    public static boolean initializeMctoP2PModule(MctoPlayerP2PParams initparam, Context context) {
        DebugLog.i("PLAY_SDK_CORE_API", TAG, " --initializeMctoP2PModule--, initparam=", initparam, ", context=", context);
        return PumaPlayer.InitializeMctoP2PModule(initparam, context);
    }

    public static void uninitializeMctoP2PModule(int type) {
        DebugLog.i("PLAY_SDK_CORE_API", TAG, " --uninitializeMctoP2PModule--, type=", type);
        PumaPlayer.UninitializeMctoP2PModule(type);
    }

    public static String getMctoPlayerVersion() {
        return PumaPlayer.GetMctoPlayerVersion();
    }

    public static String getMctoPlayerLog() {
        return PumaPlayer.GetMctoPlayerLog();
    }

    /**
     * 获取core播放器信息
     */
    public static String getMctoPlayerInfo(String type) {
        // Concatenating with an empty string lets a null type be logged as the text null.
        DebugLog.i("PLAY_SDK_CORE_API", TAG, " --getMctoPlayerInfo--, params=", "" + type);
        return PumaPlayer.GetMctoPlayerInfo(type);
    }

    /* 以下是对huge player的操作 */
    /* 初始化 */
    public boolean Initialize(BigCoreCallBack callback, MctoPlayerAppInfo appInfo, Context context) {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --sdk initialize--.");
        // Stored before delegating, so the callback is kept even when the native Initialize fails.
        mBigCoreCallBack  = callback;
        return this.Initialize(appInfo, context);
    }

    @Override
    public boolean Initialize(MctoPlayerAppInfo appInfo, Context context) {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --Initialize--.");
        boolean ret = super.Initialize(appInfo, context);
        // On failure the pool flag is cleared too, so a later Release frees this instance instead
        // of putting an uninitialised player into the pool.
        if (ret) {
            mInit = true;
        } else {
            mInit = false;
            mUseSynchronizedPool = false;
        }
        return ret;
    }

    public BigCoreCallBack getBigCoreCallBack() {
        return mBigCoreCallBack;
    }

    /**
     * 如果使用的是pool，会回收重用；
     * 如果不是，释放资源
     */
    @Override
    public void Release() {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --SDK Release--. usePool = " + mUseSynchronizedPool);

        // PumaPlayerSynchronizedPool.release returns false when no pool exists or it is already
        // full, and only then is the native player freed. A pooled instance skips super.Release
        // and keeps its native state for the next obtain.
        if (mUseSynchronizedPool) {
            if (!PumaPlayerSynchronizedPool.release(this)) {
                pumaRelease();
            }
        } else {
            pumaRelease();
        }
    }

    /**
     * PumaPlayer Release
     */
    private void pumaRelease() {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --Release--");
        try {
            // Cleared before the native release, so mInit reads false even if super.Release
            // throws.
            mInit = false;
            super.Release();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    /**
     * 切到后台
     */
    @Override
    public void Sleep() {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --Sleep--.");
        try {
            super.Sleep();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    /**
     * 内部命令
     */
    @Override
    public String InvokeMctoPlayerCommand(int cmd, String param) {
        // An empty string, not null, is returned when the core call fails outside debug builds.
        String ret = "";
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --InvokeMctoPlayerCommand--, command=", cmd, ", params=", param);
        try {
            ret = super.InvokeMctoPlayerCommand(cmd, param);
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
        return ret;
    }

    /**
     * 切到前台
     */
    @Override
    public void Wakeup() {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --Wakeup--.");
        try {
            super.Wakeup();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    @Override
    public void ResumeLoad() {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --ResumeLoad--.");
        try {
            super.ResumeLoad();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    @Override
    public void PauseLoad() {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --PauseLoad--.");
        try {
            super.PauseLoad();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    /**
     * 设置SurfaceHolder
     */
    @Override
    public void SetWindow(Object object, int type) {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --SetWindow--, view=", object, ", viewType=", type);
        try {
            super.SetWindow(object, type);
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    @Override
    public Object GetWindow() {
        try {
            return super.GetWindow();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
        // Reached only when the core call failed and debug is off.
        return null;
    }

    @Override
    public void Login(MctoPlayerUserInfo info) {
        // The null check only guards the log line; info is still passed on as given.
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --Login-- userType :" + ((info == null) ? "" : info.user_type));
        try {
            super.Login(info);
        } catch (MctoPlayerInvalidException e) {
            // Unlike every other wrapper here, a failed Login is only logged and never rethrown,
            // even in debug builds.
            printException(e);
        }
    }

    @Override
    public void Logout() {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --Logout--.");
        try {
            super.Logout();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    @Override
    public long PrepareMovie(MctoPlayerMovieParams param) {
        // param is dereferenced for the log before the core call, so a null param fails here with
        // a NullPointerException.
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --PrepareMovie--. start_time = ", param.start_time);
        // -1 is returned when the core call fails outside debug builds; SetNextMovie uses the same
        // default.
        long ret = -1;
        try {
            ret = super.PrepareMovie(param);
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
        return ret;
    }

    @Override
    public long SetNextMovie(MctoPlayerMovieParams param) {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --SetNextMovie--.");
        long ret = -1;
        try {
            ret = super.SetNextMovie(param);
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
        return ret;
    }

    @Override
    public MctoPlayerVideostream[] GetBitStreams(MctoPlayerAudioTrackLanguage audioTrack) {
        DebugLog.i("PLAY_SDK_CORE_API", TAG, " --GetBitStreams--.");
        // Callers get null rather than an empty array when the core call fails outside debug
        // builds; the other array getters below behave the same way.
        MctoPlayerVideostream[] streams = null;
        try {
            streams = super.GetBitStreams(audioTrack);
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
        return streams;
    }

    @Override
    public MctoPlayerAudioTrackLanguage[] GetAudioTracks() {
        MctoPlayerAudioTrackLanguage[] audios = null;
        try {
            audios = super.GetAudioTracks();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
        return audios;
    }

    @Override
    public int[] GetSubtitleLanguages() {
        int[] subtitles = null;
        try {
            subtitles = super.GetSubtitleLanguages();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
        return subtitles;
    }

    @Override
    public int GetCurrentSubtitleLanguage() {
        // -1 marks a failed lookup here, while the other numeric getters below fall back to 0.
        int subtitle = -1;
        try {
            subtitle = super.GetCurrentSubtitleLanguage();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);

        }
        return subtitle;
    }

    @Override
    public MctoPlayerAudioTrackLanguage GetCurrentAudioTrack() {
        MctoPlayerAudioTrackLanguage audio = null;
        try {
            audio = super.GetCurrentAudioTrack();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
        return audio;
    }

    @Override
    public int GetCurrentBitStream() {
        try {
            return super.GetCurrentBitStream();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
        // There is no fallback value: when the core call fails and debug is off, control reaches
        // this line and an UnsatisfiedLinkError is thrown instead of a value being returned.
        throw new UnsatisfiedLinkError();
    }

    /**
     * 获取文件总时长
     * @return 文件播放时长
     */
    @Override
    public long GetDuration() {
        // 0 on failure outside debug builds, which a caller cannot tell apart from a genuine zero
        // duration; GetTime and GetBufferLength follow the same rule.
        long duration = 0;
        try {
            duration = super.GetDuration();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
        return duration;
    }

    /**
     * 获取播放位置
     * 单位：毫秒
     * @return 当前播放时间点
     */
    @Override
    public long GetTime() {
        long playPosition = 0;
        try {
            playPosition = super.GetTime();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
        return playPosition;
    }

    @Override
    public int GetBufferLength() {
        int bufferLen = 0;
        try {
            bufferLen = super.GetBufferLength();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
        return bufferLen;
    }

    @Override
    public String GetMovieJSON() {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --GetMovieJSON--.");
        // Empty string on failure outside debug builds.
        String json = "";
        try {
            json = super.GetMovieJSON();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
        return json;
    }

    @Override
    public MctoPlayerVideoInfo GetVideoInfo() {
        MctoPlayerVideoInfo info = null;
        try {
            info = super.GetVideoInfo();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
        return info;
    }

    /**
     * 开始播放
     */
    @Override
    public void Start() {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --Start--.");
        try {
            super.Start();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    /**
     * 暂停播放
     */
    @Override
    public void Pause() {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --Pause--.");
        try {
            super.Pause();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    /**
     * 恢复播放，暂停后可用
     */
    @Override
    public void Resume() {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --Resume--.");
        try {
            super.Resume();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    /**
     * 停止播放
     */
    @Override
    public void Stop() {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --Stop--.");
        try {
            super.Stop();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    /**
     * 拖动到某个时间点
     * @param pos 文件当前播放时长
     */
    @Override
    public void SeekTo(long pos) {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --SeekTo--, ms=", pos);
        try {
            super.SeekTo(pos);
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    /**
     * 设置播放清晰度
     */
    public void SwitchBitStream(MctoPlayerVideostream stream) {
        // Passes null for the audio track and leaves the meaning of that null to
        // super.SwitchStream; SwitchAudioStream below passes null for the video side instead.
        this.SwitchStream(stream, null);
    }

    public void SwitchAudioStream(MctoPlayerAudioTrackLanguage stream) {
        this.SwitchStream(null, stream);
    }

    @Override
    public void SwitchStream(MctoPlayerVideostream newStream, MctoPlayerAudioTrackLanguage newAudioStream) {
        try {
            DebugLog.d("PLAY_SDK_CORE_API", TAG, "; SwitchStream() ");
            super.SwitchStream(newStream, newAudioStream);
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    @Override
    public void SkipTitleAndTail(boolean isSkip, boolean isSkipTrailer) {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --SkipTitleAndTail--, title=", isSkip, ", tail=", isSkipTrailer);
        try {
            super.SkipTitleAndTail(isSkip, isSkipTrailer);
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    /**
     * 设置是否静音播放
     * @param mute true为静音播放，false为正常播放
     */
    @Override
    public void SetMute(boolean mute) {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --SetMute--, mute=", mute);
        try {
            super.SetMute(mute);
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    /**
     * 设置播放音量
     * @param left 音量大小
     * @param right 音量大小
     */
    @Override
    public void SetVolume(int left, int right) {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --SetVolume--, left=", left, ", right=", right);
        try {
            super.SetVolume(left, right);
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    @Override
    public void SetVideoScale(int scale) {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --SetVideoScale--, scale=", scale);
        try {
            super.SetVideoScale(scale);
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    @Override
    public void SetVideoRect(int x, int y, int w, int h) {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --SetVideoRect--, x=", x, ", y=", y, ", width=", w, ", height=", h);
        try {
        	// A zero or negative width or height is dropped silently. For example, SetVideoRect(0,
        	// 0, 1280, 0) logs the call but never reaches the core.
        	if(w>0 && h>0) {
        		super.SetVideoRect(x, y, w, h);
        	}
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    @Override
    public void SwitchSubtitle(int subtitlelanguage) {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --SwitchSubtitle--, land=", subtitlelanguage);
        try {
            super.SwitchSubtitle(subtitlelanguage);
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    @Override
    public int GetADCountDown() {
        // 0 on failure outside debug builds, the same as a countdown that has run out.
        int time = 0;
        try {
            time = super.GetADCountDown();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
        return time;
    }

    @Override
    public String InvokeAdCommand(int command, String params) {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --InvokeAdCommand--, command=", command, ", params=", params);
        String ret = "";
        try {
            ret = super.InvokeAdCommand(command, params);
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
        return ret;
    }

    /** get current state */
    @Override
    public int GetState() {
        // 0 on failure outside debug builds.
        int state = 0;
        try {
            state = super.GetState();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }

        return state;
    }

    @Override
    public long GetNativePlayerID() {
        // Passed straight through, with no logging and no try block.
        return super.GetNativePlayerID();
    }

    /**
     * 视频截图.
     */
    @Override
    public void SnapShot(String param) {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --SnapShot--, params=", param);
        try {
            super.SnapShot(param);
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
    }

    /**
     * Logs the message only; Login is its one caller, which is why a failed Login never throws.
     */
    private void printException(MctoPlayerInvalidException e) {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, e.getMessage());
    }

    private void printAndThrowExceptionIfDebug(MctoPlayerInvalidException e) {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, e.getMessage());
        // Only when DebugLog.isDebug() is true is the failure turned into a
        // BigCoreInvalidStateException, so debug builds stop at the failing call while other
        // builds carry on with the wrapper's default value. Only the message text is passed to the
        // new exception, not the original as its cause.
        if (DebugLog.isDebug()) {
            e.printStackTrace();
            throw new BigCoreInvalidStateException("MctoPlayerInvalidException:" + e.getMessage());
        }
    }

    @Override
    public boolean StartNextMovie() {
        DebugLog.d("PLAY_SDK_CORE_API", TAG, " --StartNextMovie--.");
        // false on failure outside debug builds.
        boolean st = false;
        try {
            st = super.StartNextMovie();
        } catch (MctoPlayerInvalidException e) {
            printAndThrowExceptionIfDebug(e);
        }
        return st;
    }
}
