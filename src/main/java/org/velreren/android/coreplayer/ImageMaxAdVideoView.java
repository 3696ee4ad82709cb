/*
 * Plays a video from a URI string on this SurfaceView's own surface, using an Android MediaPlayer.
 * setVideoPath stores the URI and calls openVideo. openVideo only builds and prepares a player
 * once both a path and a surface holder exist, and surfaceCreated calls it again, so the path may
 * be set before or after the surface appears. Playback commands record a target state but only
 * reach the player once the current state is past preparing; onPrepared and surfaceChanged carry
 * out a start that is still pending. The video dimensions reported by the player drive both the
 * surface buffer size and the aspect fit in onMeasure.
 */
package org.velreren.android.coreplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.properties.QYProperties;

public class ImageMaxAdVideoView extends SurfaceView implements ISystemMediaPlayerController {
    /**
     * Values held in mCurrentState and mTargetState; isInPlaybackState treats only PREPARED,
     * PLAYING, PAUSED and PLAYBACK_COMPLETED as states in which the player may be driven.
     */
    private static final int STATE_ERROR              = -1;
    private static final int STATE_IDLE               = 0;
    private static final int STATE_PREPARING          = 1;
    private static final int STATE_PREPARED           = 2;
    private static final int STATE_PLAYING            = 3;
    private static final int STATE_PAUSED             = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private Uri mVideoPath;
    private int mCurrentState = STATE_IDLE;
    /**
     * Holds what the caller last asked for. start sets it to PLAYING even before preparation ends,
     * so onPrepared or surfaceChanged can start playback later.
     */
    private int mTargetState  = STATE_IDLE;
    /**
     * With 0, onMeasure fits the view to the video's aspect ratio and the surface buffer is sized
     * to the video. With any other value, the measured size is kept and the buffer takes the last
     * size from surfaceChanged.
     */
    private int mZoomMode = 0;
    private MediaPlayer mMediaPlayer;
    /**
     * Set only by surfaceCreated; openVideo returns early while it is still null.
     */
    private SurfaceHolder mSurfaceHolder;
    private int mVideoWidth;
    private int mVideoHeight; 
    /**
     * Last size passed to surfaceChanged, used by setSurfaceViewSize when mZoomMode is not 0; both
     * stay 0 until the first surfaceChanged.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private static final String TAG = "IamgeMaxAdVideoView";
    private boolean mCanPause;
    private boolean mCanSeekBack;
    private boolean mCanSeekForward;
    /**
     * Last value from the buffering callback; opening a new video does not reset it.
     */
    private int mBufferPercentage;
    private Context mContext;

    private final SurfaceHolderCallBack mSurfaceHolderCallBack = new SurfaceHolderCallBack();

    /**
     * Caller-supplied listeners, invoked only after the internal listeners below have updated the
     * state fields.
     */
    private MediaPlayer.OnCompletionListener mOutCompletionListener;
    private MediaPlayer.OnErrorListener mOutErrorListener;
    private MediaPlayer.OnPreparedListener mOutOnPreparedListener;

    private final MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener =
            new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    mBufferPercentage = percent;
                }
            };

    private final MediaPlayer.OnCompletionListener mOnCompletionListener =
            new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Moving the target away from PLAYING as well stops a later surfaceChanged
                    // from calling start again after the video ends.
                    mCurrentState = STATE_PLAYBACK_COMPLETED;
                    mTargetState = STATE_PLAYBACK_COMPLETED;
                    if (mOutCompletionListener != null) {
                        mOutCompletionListener.onCompletion(mp);
                    }
                }
            };

    private final MediaPlayer.OnPreparedListener mOnPreparedListener =
            new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mCurrentState = STATE_PREPARED;
                    
                    // Set true on every prepare; nothing in the class sets them false again, not
                    // even release.
                    mCanPause = true;
                    mCanSeekForward = true;
                    mCanSeekBack = true;
                    
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();

                    // Sizes the surface buffer to the newly known video before any pending start
                    // begins output.
                    setSurfaceViewSize();
                
                    // Carries out a start requested while preparing; start now sees PREPARED and
                    // calls the player.
                    if (mTargetState == STATE_PLAYING){
                        start();
                        DebugLog.d(TAG, "IamgeMaxAdVideoView onPrepared start()1");
                    }
                    if (mOutOnPreparedListener != null) {
                        mOutOnPreparedListener.onPrepared(mp);
                    }
                    DebugLog.d(TAG, "IamgeMaxAdVideoView onPrepared");
                }
            
            };

    private final MediaPlayer.OnErrorListener mOnErrorListener =
            new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
                    mCurrentState = STATE_ERROR;
                    mTargetState = STATE_ERROR;
                    if (mOutErrorListener != null) {
                        mOutErrorListener.onError(mp, framework_err, impl_err);
                    }
                    
                    DebugLog.d(TAG, "IamgeMaxAdVideoView onError what = ", framework_err, " extra=", impl_err);
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // invoke the completion listener.
                    return true;
                }
            };

    private final MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener =
        new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // When isClientPad is true the size comes from the callback arguments; otherwise
                // it is read back from the player.
                if(QYProperties.isClientPad()){
                    mVideoWidth = width;
                    mVideoHeight = height;
                }else{
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();
                }
                
                setSurfaceViewSize();
            }
        };

    public ImageMaxAdVideoView(Context context) {
        super(context);
        init(context, 0);
    }
    
    public ImageMaxAdVideoView(Context context, int zoomMode){
        super(context);
        init(context, zoomMode);
    }
    
    
    private void init(Context context, int zoomMode) {
        mZoomMode = zoomMode;
        mContext = context;
        SurfaceHolder holder = getHolder();
        holder.addCallback(mSurfaceHolderCallBack);
        mCurrentState = STATE_IDLE;
        mTargetState  = STATE_IDLE;
        if(DebugLog.isDebug() == true){
            DebugLog.v(TAG, "zoomMode = " + zoomMode);
        }
    }
    
    /**
     * Width divided by height; for example 1280x720 gives about 1.78. Returns 0 while either
     * dimension is unknown or not positive, such as before preparation.
     */
    public float getExpectRatio(){
        if(mVideoWidth <= 0 || mVideoHeight <= 0){
            return 0f;
        }
        return ((float)mVideoWidth / (float)mVideoHeight);
    }
    
    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOutCompletionListener = l;
    }
    
    
    @Override
    public void setmOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOutErrorListener = l;
    }
    
    @Override
    public void setmOutOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOutOnPreparedListener = l;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // getDefaultSize uses the video size as the preferred size, so an unspecified measure spec
        // yields the video's own pixels.
        int width =getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height =getDefaultSize(mVideoHeight, heightMeasureSpec);
            
        if (mZoomMode == 0 && mVideoWidth > 0 && mVideoHeight > 0) {
            // Compares the two ratios by cross-multiplying instead of dividing. Example: a
            // 1280x720 video in a 1080x1080 spec gives 1280*1080 > 1080*720, so height becomes
            // 1080*720/1280 = 607 and width stays 1080. A narrower video shrinks the width
            // instead, and equal ratios change neither.
            if (mVideoWidth * height  > width * mVideoHeight) {  
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height  < width * mVideoHeight) {   
                width = height * mVideoWidth / mVideoHeight;
            } 
        }
        
        setMeasuredDimension(width, height);
    }
    
    @Override
    public void setVideoPath(String videoPath) {
        // Uri.parse does not check the string; a bad path only shows up later as an exception from
        // setDataSource.
        mVideoPath = Uri.parse(videoPath);
        openVideo();
        DebugLog.d(TAG, "IamgeMaxAdVideoView videoPath = ", videoPath);
    }
    
    private void openVideo() {
        // Reached from both setVideoPath and surfaceCreated, and only the second of the two
        // actually opens the video.
        if (mVideoPath == null || mSurfaceHolder == null) {
            DebugLog.d(TAG, "IamgeMaxAdVideoView mVideoPath = null is ", mVideoPath == null,
                    " mSurfaceHolder = null is ", mSurfaceHolder == null);
            return;
        }
        
        // Passing false drops the old player but keeps mTargetState, so a start requested earlier
        // survives the reopen. Because release nulls the field, a fresh player is always created
        // next.
        release(false);
        
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        
        try {
            // Listeners are attached before prepareAsync, so the prepared and error callbacks of
            // this prepare go to the internal listeners.
            mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
            mMediaPlayer.setOnErrorListener(mOnErrorListener);
            mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
            mMediaPlayer.setDataSource(mContext, mVideoPath);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepareAsync();
            // Reached only when every call above succeeded.
            mCurrentState = STATE_PREPARING;
            DebugLog.d(TAG, "IamgeMaxAdVideoView prepareAsync");
        } catch (IOException ex) {
            DebugLog.v(TAG, "IamgeMaxAdVideoView on open video IOException error");
            // An IOException takes the same path as a player error: both states become ERROR and
            // the outer error listener receives MEDIA_ERROR_UNKNOWN.
            mOnErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalStateException e) {
            DebugLog.v(TAG, "IamgeMaxAdVideoView on open video IllegalStateException error");
            // Here only mCurrentState changes; the outer error listener is not told and
            // mTargetState keeps its value.
            mCurrentState = STATE_ERROR;
        } catch (IllegalArgumentException e) {
            DebugLog.v(TAG, "IamgeMaxAdVideoView on open video IllegalArgumentException error");
            // A released surface is recognised by the exact exception message and leads to a
            // second attempt with no display attached. Any other argument error is reported like
            // an IOException.
            if("The surface has been released".equals(e.getMessage())){
                retryOpen();
            }else{
                mOnErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        } catch(NullPointerException e){
            DebugLog.v(TAG, "IamgeMaxAdVideoView have null point ");
            e.printStackTrace();
            mCurrentState = STATE_ERROR;
        }
    }
    
    // Same as openVideo but without attaching the released surface as display
    private void retryOpen(){
        try {
            // setDataSource already succeeded in openVideo before setDisplay threw, so reset
            // returns the player to idle where a data source may be set again.
            mMediaPlayer.reset();
            mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
            mMediaPlayer.setOnErrorListener(mOnErrorListener);
            mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
            mMediaPlayer.setDataSource(mContext, mVideoPath);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
            DebugLog.d(TAG, "IamgeMaxAdVideoView prepareAsync");
          } catch (IOException ex) {
              // Every failure in this retry only sets mCurrentState to ERROR; the outer error
              // listener is not called.
              DebugLog.v(TAG, "IamgeMaxAdVideoView on open video IOException error");
              mCurrentState = STATE_ERROR; 
          } catch (IllegalStateException e) {
              DebugLog.v(TAG, "IamgeMaxAdVideoView on open video IllegalStateException error");
              mCurrentState = STATE_ERROR;
          } catch (IllegalArgumentException e) {
              DebugLog.v(TAG, "IamgeMaxAdVideoView on open video IllegalArgumentException error");
              mCurrentState = STATE_ERROR;
          } catch(NullPointerException e){
              DebugLog.v(TAG, "IamgeMaxAdVideoView have null point ");
              e.printStackTrace();
              mCurrentState = STATE_ERROR;
          }
    }
    
    @Override
    public void setMute(boolean isMute){
        // Unmuting always sets both channels to 0.4 rather than restoring an earlier level. The
        // volume applies only to the current player, and a player created later by openVideo
        // starts from its own default.
        if(isMute == true){
            if(mMediaPlayer != null){
                mMediaPlayer.setVolume(0f, 0f);
            }
        }else{
            if(mMediaPlayer != null){
                mMediaPlayer.setVolume(0.4f, 0.4f);
            }
        }
    }
    
    @Override
    public void start() {
        // Before preparation only the target changes; onPrepared or surfaceChanged calls start
        // again once it can act.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
            DebugLog.d(TAG, "IamgeMaxAdVideoView start");
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        if (isInPlaybackState()) {
            // The state changes only if the player is actually playing. A target of PAUSED is
            // still recorded, which cancels a start that is pending.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mCurrentState = STATE_PAUSED;
            }
        }
        mTargetState = STATE_PAUSED;
    }
    
    @Override
    public void release(boolean cleartargetstate) {
        // With false, as openVideo uses it, the target is kept. With true, the target returns to
        // IDLE, so no pending start fires afterwards.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (cleartargetstate) {
                mTargetState  = STATE_IDLE;
            }
        }
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getDuration();
        }
        // -1 means no prepared player; callers must not treat it as a length.
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int seekTime) {
        // A seek made before preparation is dropped, not queued.
        if (isInPlaybackState() && mMediaPlayer != null) {
            mMediaPlayer.seekTo(seekTime);
            if(DebugLog.isDebug() == true){
                DebugLog.d(TAG, "IamgeMaxAdVideoView seekTime = " + seekTime);
            }
        } 
    }
    
    @Override
    public boolean isPlaying() {
        if (isInPlaybackState()) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    @Override
    public boolean canPause() {
        return mCanPause;
    }

    @Override
    public boolean canSeekBackward() {
        return mCanSeekBack;
    }

    @Override
    public boolean canSeekForward() {
        return mCanSeekForward;
    }
    
    @Override
    public int getAudioSessionId() {
        return 0;
    }

    public void setVolumeMute(){
        if(mMediaPlayer != null){
        }
    }

    private boolean isInPlaybackState() {
        return (mMediaPlayer != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }
    
    private void setSurfaceViewSize(){
        if(mZoomMode == 0){
            getHolder().setFixedSize(mVideoWidth, mVideoHeight);
        }else{
            getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);
        }
    }


    @Override
    public View getVideoView() {
        return this;
    }

    /**
     * Tracks the surface's life: it stores the holder and opens or reattaches the player on
     * creation, records the size and resumes a pending start on change, and detaches the display
     * on destruction.
     */
    private final class SurfaceHolderCallBack implements SurfaceHolder.Callback{
        
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            DebugLog.d(TAG, "IamgeMaxAdVideoView surfaceCreated");
            mSurfaceHolder = holder;
            // An existing player is reattached to a valid new surface without reopening. Otherwise
            // the video is opened from scratch, which does nothing until a path has been set.
            if (mMediaPlayer != null && mSurfaceHolder != null && mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid()) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            } else {
                openVideo();
                DebugLog.d(TAG, "IamgeMaxAdVideoView surfaceCreated openVideo()");
            }
        }
    
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                int height) {
            DebugLog.d(TAG, "IamgeMaxAdVideoView surfaceChanged");
            mSurfaceWidth = width;
            mSurfaceHeight = height;
            
            // Resumes a pending start once the surface has a size; start leaves the player
            // untouched until it is prepared.
            if (mTargetState == STATE_PLAYING) {
                start();
                DebugLog.d(TAG, "IamgeMaxAdVideoView surfaceChanged start()");
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mMediaPlayer != null) {
                // Only the display is detached; the player and mSurfaceHolder are kept, so
                // surfaceCreated can attach the player to the next surface.
                mMediaPlayer.setDisplay(null);
            }
        }
    }
}
