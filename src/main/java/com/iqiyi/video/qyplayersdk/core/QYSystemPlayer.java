/*
 * Wraps an Android MediaPlayer in a small state machine with two fields: the current state and a
 * target state. Calls made before the player is ready are remembered and replayed later.
 * setVideoPath and onSurfaceCreated both call openVideo, which builds a fresh player only once
 * both a URI and a surface exist, then starts asynchronous preparation. The framework listeners
 * update the state fields and forward each event to the callback. onPrepared then applies any
 * pending seek, and starts playback if start was asked for earlier.
 */
package com.iqiyi.video.qyplayersdk.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;

import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.debug.DebugEvent;
import com.iqiyi.video.qyplayersdk.debug.IDebugInfoStatistics;
import com.velreren.baselib.util.StringUtils2;

import java.util.HashMap;

import org.velreren.android.corejar.debug.DebugLog;

public class QYSystemPlayer {
    private static final String TAG = "QYSystemPlayer";
    /**
     * mCurrentState takes these codes for what the player is doing, and mTargetState for what the
     * caller last asked for. PLAYBACK_COMPLETED and PAUSED count as playback states, so control
     * calls still reach the player after completion.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * May be null; every listener checks it before forwarding.
     */
    private IQYMediaPlayerCallBack mPlayerCallBack;

    private final Context mContext;
    private Surface mSurface;
    private IDebugInfoStatistics mStatistics;
    private Uri mUri;

    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    /**
     * Position in milliseconds to seek to once prepared, where 0 means none. It is set from the
     * movie start time in setVideoPath or by seekTo before preparation, and cleared by seekTo once
     * the seek reaches the player.
     */
    private int mSeekWhenPrepared;
    /**
     * Request headers for the data source; used only when non-empty.
     */
    private HashMap<String, String> mHeader;
    private MediaPlayer mMediaPlayer;

    final MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if(mp != null) {
                // Reports with a zero width or height are dropped, so the callback only sees real
                // sizes.
                if(width != 0 && height != 0) {
                    //here call back
                    if(mPlayerCallBack != null){
                        mPlayerCallBack.onVideoSizeChanged(mp,width,height);
                    }
                }
            }
        }
    };

    final MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if(mPlayerCallBack != null){
                mPlayerCallBack.onInfo(mp,what,extra);
            }
            // Returning true marks every info event as handled.
            return true;
        }
    };

    final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            // The state must become PREPARED before the seekTo and start calls below, or
            // isInPlaybackState would reject them and the seek would just be stored again.
            mCurrentState = STATE_PREPARED;
            if(mPlayerCallBack != null){
                mPlayerCallBack.onPrepared(mp);
            }
            int video_width = mp.getVideoWidth();
            int video_height = mp.getVideoHeight();
            DebugLog.i("PLAY_SDK_CORE",TAG, "; mPreparedListener width=",video_width," height=",video_height);
            // A copy is taken because seekTo clears the field once it reaches the player. Example:
            // a movie start time of 30000 gives seekTo(30000), which issues the seek and resets
            // the field to 0.
            int seekToPosition = mSeekWhenPrepared;  // mSeekWhenPrepared may be changed after seekTo() call
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }
            // A start call made while preparing only set the target state; this is where it takes
            // effect.
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            // The target is also moved off PLAYING, so a finished stream is not treated as a
            // pending start.
            mTargetState  = STATE_PLAYBACK_COMPLETED;
            if(mPlayerCallBack != null){
                mPlayerCallBack.onCompletion(mp);
            }
        }
    };

    private final MediaPlayer.OnErrorListener mErrorListener =
            new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
                    // With both states ERROR, isInPlaybackState returns false and control calls
                    // are ignored until openVideo builds a new player.
                    mCurrentState = STATE_ERROR;
                    mTargetState  = STATE_ERROR;
                    if(mPlayerCallBack != null){
                        mPlayerCallBack.onError(mp,framework_err,impl_err);
                    }
                    // Returning true tells MediaPlayer the error was handled, so it does not go on
                    // to call the completion listener.
                    return true;
                }
            };

    private final MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if(mPlayerCallBack != null){
                mPlayerCallBack.onBufferingUpdate(mp,percent);
            }
        }
    };

    private final MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if(mPlayerCallBack != null){
                mPlayerCallBack.onSeekComplete(mp);
            }
        }
    };



    /**
     * No player is created here; openVideo creates it lazily. statistics must be non-null, as
     * setVideoPath and openVideo call it without a check.
     */
    public QYSystemPlayer(Context context, IQYMediaPlayerCallBack callBack, IDebugInfoStatistics statistics){
        mCurrentState  = STATE_IDLE;
        mTargetState   = STATE_IDLE;
        mPlayerCallBack = callBack;
        mContext = context;
        mStatistics = statistics;
    }

    /**
     * Only stores the surface; it neither attaches it to an existing player nor opens the video.
     */
    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    public void onSurfaceChanged(Surface holder, int format, int w, int h) {
        DebugLog.i("PLAY_SDK_CORE",TAG, "; onSurfaceChanged:  width=", w, " height=", h, " format=", format);
    }

    public void onSurfaceDestroy(){
        try {
            // Skipped when IDLE, since no prepared player is attached yet; exceptions are
            // swallowed so a surface teardown never fails.
            if (mMediaPlayer != null && mCurrentState != STATE_IDLE) {
                mMediaPlayer.setSurface(null);
            }
        }catch (IllegalArgumentException | IllegalStateException | NullPointerException e){
            e.printStackTrace();
        }
    }

    public void onSurfaceCreated(Surface holder, int w, int h) {
        DebugLog.i("PLAY_SDK_CORE",TAG, "; onSurfaceChanged:  width=", w, " height=", h);
        mSurface = holder;
        // The first surface with no player triggers openVideo, which still waits for a URI. Later
        // surfaces are attached to the existing player only when valid.
        if (mMediaPlayer == null){
            openVideo();
        }else if(mMediaPlayer != null && holder.isValid()){
            mMediaPlayer.setSurface(holder);
        }
    }


    public void setVideoPath(QYPlayerMovie movie) {
        DebugLog.i("PLAY_SDK_CORE",TAG, "; videoPath=", movie.toString());
        mUri = Uri.parse(movie.getAddr());
        // The long start time is cast to int and kept as the pending seek that onPrepared applies.
        // movie must be non-null.
        mSeekWhenPrepared = (int)movie.getStartime();
        DebugEvent debugEvent = new DebugEvent(6);
        mStatistics.onEvent(debugEvent);
        openVideo();
    }

    /**
     * Stops but keeps the player object. With the state back at IDLE, isInPlaybackState is false
     * until openVideo recreates the player.
     */
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
            mCurrentState  = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    /**
     * Frees the player and drops the reference; with mMediaPlayer null, isInPlaybackState returns
     * false whatever the state fields hold.
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void setVolume(float leftVolume, float rightVolume){
        if (isInPlaybackState()) {
            mMediaPlayer.setVolume(leftVolume,rightVolume);
        }
    }

    private void openVideo() {
        // Missing either one means waiting: the other of setVideoPath or onSurfaceCreated calls
        // this again once it supplies its part.
        if (mUri == null || mSurface == null) {
            // not ready for playback just yet, will try again later
            DebugEvent d = new DebugEvent(11);
            mStatistics.onEvent(d);
            return;
        }
        // we shouldn't clear the target state, because somebody might have
        // called start() previously
        release(false);

        try {
            //here create player
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            // The header overload is used only on API 14 and above with non-empty headers;
            // otherwise headers are not sent.
            if (!StringUtils2.isEmpty(mHeader) && Build.VERSION.SDK_INT >= 14) {
                mMediaPlayer.setDataSource(mContext, mUri, mHeader);
            } else {
                mMediaPlayer.setDataSource(mContext, mUri);
            }
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            DebugEvent debugEvent10 = new DebugEvent(10);
            mStatistics.onEvent(debugEvent10);
            // Returns at once; the flow continues in mPreparedListener, or in mErrorListener on
            // failure.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            // While PREPARING, start, pause and seekTo only record targets for onPrepared to
            // apply.
            mCurrentState = STATE_PREPARING;

        } catch (Exception ex) {
            // Any failure while creating or configuring the player moves both states to ERROR and
            // is reported through the same error listener, so the callback sees a single error
            // path.
            DebugLog.d("PLAY_SDK_CORE", TAG, "; Unable to open content: " + mUri, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * The surface is detached and the player reset before release. isRelase true also clears the
     * target state; openVideo passes false to keep a pending start.
     */
    private void release(boolean isRelase) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (isRelase) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    /**
     * The target is always set, so a call made before preparation is honoured in onPrepared.
     */
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    /**
     * Pauses only if actually playing. Setting the target to PAUSED also cancels a pending start
     * before onPrepared runs.
     */
    public void pause() {
        if (isInPlaybackState()) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mCurrentState = STATE_PAUSED;
            }
        }
        mTargetState = STATE_PAUSED;
    }

    /**
     * Returns 0 when not in a playback state or when the player rejects the call.
     */
    public long getDuration(){
        long duration = 0;
        try {
            if (isInPlaybackState()){
                duration = mMediaPlayer.getDuration();
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Returns 0 when not in a playback state or when the player throws IllegalStateException.
     */
    public long getCurrentPosition(){
        if (isInPlaybackState()){
            try {
                return mMediaPlayer.getCurrentPosition();
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
        }else {
            return 0;
        }
        return 0;
    }

    /**
     * Example: seekTo(5000) while PREPARING only stores 5000, and onPrepared seeks there later;
     * once prepared, it seeks now and clears the pending value.
     */
    public void seekTo(int msec){
        if (isInPlaybackState()){
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        }else {
            mSeekWhenPrepared = msec;
        }
    }


    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /**
     * True only for PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED with a live player.
     */
    private boolean isInPlaybackState() {
        return (mMediaPlayer != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }

    public void setHeader(HashMap<String, String> header) {
        mHeader = header;
    }

    /**
     * Looks only at the current state, not at whether a player exists.
     */
    public boolean canPauseOrStart() {
        return mCurrentState == STATE_PAUSED || mCurrentState == STATE_PLAYING;
    }

    /**
     * openVideo always sets STREAM_MUSIC; this later change applies only in a playback state and
     * is otherwise ignored.
     */
    public void setAudioStreamType(int streamType) {
        if (isInPlaybackState()) {
            mMediaPlayer.setAudioStreamType(streamType);
        }
    }


}
