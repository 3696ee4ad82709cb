/*
 * Base of the player state machine's states: each state reports a numeric type, and the numbers
 * are ordered so that lifecycle questions such as before-prepared or on-or-after-stopped reduce to
 * comparisons on getStateType(). Transition and query methods have defaults, and a concrete state
 * overrides only the steps that are valid for it. States receive the state machine in their
 * constructors and move it by calling its transform methods. Static helpers classify a state as
 * movie or ad playback by its concrete class.
 */
package com.iqiyi.video.qyplayersdk.player.state;

import com.iqiyi.video.qyplayersdk.player.QYMediaPlayerProxy;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.teldetix.video.mode.PlayData;
import org.velreren.android.corejar.debug.DebugLog;

public abstract class BaseState implements IState {
    /* stateType from 1 to 20 */
    /** Object在被创建后的初始化状态 */
    public static final int IDLE = 1;
    /**
     * The range helpers below compare these values, so their order encodes the lifecycle: PAUSED 7
     * and BUFFER 8 count as after PLAYING 6, while ERROR and UNKNOW, being negative, fail every
     * lower bound and pass every upper one.
     */
    public static final int INITING = 2;
    public static final int INITED = 3;
    public static final int PREPARING = 4;
    public static final int PREPARED = 5;
    public static final int PLAYING = 6;
    public static final int PAUSED = 7;
    public static final int BUFFER = 8;
    public static final int PRELOAD_SUCCESS = 10;
    @Deprecated
    static final int COMPLETED = 11;
    public static final int STOPED = 12;
    public static final int CORE_RELEASING = 13;
    public static final int CORE_RELEASED = 14;
    public static final int END = 20;
    public static final int ERROR = -1;
    /** 状态未知 */
    public static final int UNKNOW = -2;

    /* videoType from 1 to x*/
    public static final int VIDEO_TYPE_PRE_AD = 1;
    /**
     * Video type codes have their own numbering from 1 and are not comparable with the state
     * codes.
     */
    public static final int VIDEO_TYPE_MIDDLE_AD = 2;
    public static final int VIDEO_TYPE_MOVIE = 3;
    public static final int VIDEO_TYPE_POST_AD = 4;

    /**
     * Must return one of the codes above, because every is-on helper in this class derives its
     * answer from it.
     */
    @Override
    public abstract int getStateType();

    /**
     * 更新当前播放的视频类型，默认不做处理，需要的状态可重载本方法。
     */
    public void updateVideoType() {}

    public boolean isOnIdle() {
        return getStateType() == IDLE;
    }

    public boolean isOnIniting() {
        return getStateType() == INITING;
    }

    public boolean isOnInited() {
        return getStateType() == INITED;
    }

    public boolean isOnPreparing() {
        return getStateType() == PREPARING;
    }

    /**
     * True only for 1 to 4 (IDLE, INITING, INITED, PREPARING). For example, ERROR -1 fails the
     * lower bound and PREPARED 5 fails the upper one.
     */
    public boolean isBeforePrepared() {
        int type = getStateType();
        return type >= IDLE && type < PREPARED;
    }

    /**
     * True for any code from 4 up, so PAUSED, STOPED, both release states and END all count; ERROR
     * does not.
     */
    public boolean isOnOrAfterPreparing() {
        return getStateType() >= PREPARING;
    }

    public boolean isOnPrepared() {
        return getStateType() == PREPARED;
    }

    public boolean isOnOrAfterPrepared() {
        return getStateType() >= PREPARED;
    }

    /**
     * Because PAUSED is 7, a paused state also passes; BUFFER 8 and END 20 are true as well.
     */
    public boolean isOnOrAfterPlaying() {
        return getStateType() >= PLAYING;
    }

    public boolean isOnPlaying() {
        return getStateType() == PLAYING;
    }

    public boolean isOnPaused() {
        return getStateType() == PAUSED;
    }

    public boolean isOnBuffer() {
        return getStateType() == BUFFER;
    }

    public boolean isOnPreloadSuccess() {
        return getStateType() == PRELOAD_SUCCESS;
    }

    public boolean isOnStopped() {
        return getStateType() == STOPED;
    }

    /**
     * Negative ERROR and UNKNOW are below 12, so they count as before stopped.
     */
    public boolean isBeforeStopped() {
        return getStateType() < STOPED;
    }

    public boolean isOnOrAfterStopped() {
        return getStateType() >= STOPED;
    }

    /**
     * Built from equality checks on 13, 14 and 20 rather than a >= comparison; for the codes
     * declared here the result matches getStateType() >= CORE_RELEASING.
     */
    public boolean isOnOrAfterCoreReleaseing() {
        return isOnCoreReleaseingOrReleased() || isOnEnd();
    }

    public boolean isOnCoreReleaseingOrReleased() {
        return isOnCoreReleasing() || isOnCoreReleased();
    }

    public boolean isOnCoreReleasing() {
        return getStateType() == CORE_RELEASING;
    }

    public boolean isOnCoreReleased() {
        return getStateType() == CORE_RELEASED;
    }

    public boolean isOnError() {
        return getStateType() == BaseState.ERROR;
    }

    public boolean isOnEnd() {
        return getStateType() == END;
    }

    /**
     * Source retention with no elements, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface videoType {}

    /**
     * To initialize the player core.
     *
     * @return true if success, false otherwise.
     */
    protected boolean initPlayerCore(QYMediaPlayerProxy proxy) {
        // Shared default for transitions. A state that does not override one fails loudly in debug
        // builds, with its toString() in the message, and in release builds quietly returns false,
        // so callers must treat false as "request not handled". The same pattern repeats for each
        // transition below.
        if (DebugLog.isDebug()) {
            throw new UnsupportedOperationException("Should not be called! "
                    + "current state = " + this);
        }
        return false;
    }

    protected boolean playback(QYMediaPlayerProxy proxy, PlayData playData) {
        if (DebugLog.isDebug()) {
            throw new UnsupportedOperationException("Should not be called! "
                    + "current state = " + this);
        }
        return false;
    }

    protected boolean onInitFinish() {
        if (DebugLog.isDebug()) {
            throw new UnsupportedOperationException("Should not be called! "
                    + "current state = " + this);
        }
        return false;
    }

    protected boolean onPrepared() {
        if (DebugLog.isDebug()) {
            throw new UnsupportedOperationException("Should not be called! "
                    + "current state = " + this);
        }
        return false;
    }

    protected boolean start(QYMediaPlayerProxy proxy) {
        if (DebugLog.isDebug()) {
            throw new UnsupportedOperationException("Should not be called! "
                    + "current state = " + this);
        }
        return false;
    }

    protected boolean pause(QYMediaPlayerProxy proxy) {
        if (DebugLog.isDebug()) {
            throw new UnsupportedOperationException("Should not be called! "
                    + "current state = " + this);
        }
        return false;
    }

    protected boolean stopPlayback(QYMediaPlayerProxy proxy) {
        if (DebugLog.isDebug()) {
            throw new UnsupportedOperationException("Should not be called! "
                    + "current state = " + this);
        }
        return false;
    }

    protected boolean releasePlayerCore(QYMediaPlayerProxy proxy) {
        if (DebugLog.isDebug()) {
            throw new UnsupportedOperationException("Should not be called! "
                    + "current state = " + this);
        }
        return false;
    }

    protected boolean onReleaseFinish() {
        if (DebugLog.isDebug()) {
            throw new UnsupportedOperationException("Should not be called! "
                    + "current state = " + this);
        }
        return false;
    }

    protected boolean onError() {
        if (DebugLog.isDebug()) {
            throw new UnsupportedOperationException("Should not be called! "
                    + "current state = " + this);
        }
        return false;
    }

    protected boolean release(QYMediaPlayerProxy proxy) {
        if (DebugLog.isDebug()) {
            throw new UnsupportedOperationException("Should not be called! "
                    + "current state = " + this);
        }
        return false;
    }

    protected QYVideoInfo getVideoInfo(QYMediaPlayerProxy proxy) {
        // Query defaults only log in debug builds and never throw. They return null for the info
        // getters and 0 for position and duration, which callers get whenever the current state
        // does not override them.
        if (DebugLog.isDebug()) {
            DebugLog.e("PLAY_SDK", "getVideoInfo should not be called! current state = " + this);
        }
        return null;
    }

    protected BitRateInfo getNullableBitRateInfo(QYMediaPlayerProxy proxy) {
        if (DebugLog.isDebug()) {
            DebugLog.e("PLAY_SDK", "getCurrentBitRateInfo should not be called! "
                    + "current state = " + this);
        }
        return null;
    }

    protected SubtitleInfo getNullableSubtitleInfo(QYMediaPlayerProxy proxy) {
        if (DebugLog.isDebug()) {
            DebugLog.e("PLAY_SDK", "getSubtitleInfo should not be called! current state = " + this);
        }
        return null;
    }

    protected AudioTrackInfo getNullableAudioTrackInfo(QYMediaPlayerProxy proxy) {
        if (DebugLog.isDebug()) {
            DebugLog.e("PLAY_SDK", "getAudioTrackInfo should not be called! current state = " + this);
        }
        return null;
    }

    protected long getCurrentPosition(QYMediaPlayerProxy proxy) {
        if (DebugLog.isDebug()) {
            DebugLog.e("PLAY_SDK", "getCurrentPosition should not be called! current state = " + this);
        }
        return 0;
    }

    protected long getDuration(QYMediaPlayerProxy proxy) {
        if (DebugLog.isDebug()) {
            DebugLog.e("PLAY_SDK", "getDuration should not be called! current state = " + this);
        }
        return 0;
    }

    /**
     * Classification uses the concrete class, not the type code, so one call covers the playing,
     * paused and stopped variants. A null state yields false because instanceof is false for null.
     */
    public static boolean isPlayingMovie(BaseState state) {
        return state instanceof MoviePlaying || state instanceof MoviePause
                || state instanceof MovieStopped;
    }

    public static boolean isPlayingAd(BaseState state) {
        // Ad playback is the union of the pre, middle and post ad checks, each matching its
        // playing, pause and stopped classes.
        return isPlayingPreAd(state) || isPlayingMiddleAd(state) || isPlayingPostAd(state);
    }

    public static boolean isPlayingPreAd(BaseState state) {
        return state instanceof PreAdPlaying || state instanceof PreAdPause
                || state instanceof PreAdStopped;
    }

    public static boolean isPlayingMiddleAd(BaseState state) {
        return state instanceof MiddleAdPlaying || state instanceof MiddleAdPause
                || state instanceof MiddleAdStopped;
    }

    public static boolean isPlayingPostAd(BaseState state) {
        return state instanceof PostAdPlaying || state instanceof PostAdPause
                || state instanceof PostAdStopped;
    }
}
