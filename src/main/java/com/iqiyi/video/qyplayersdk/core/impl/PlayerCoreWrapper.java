/*
 * Wraps one of two player cores behind a single interface, choosing the system core or the big
 * core once at construction from the control config and the core type. Most calls go straight to
 * the core on the caller's thread through a guard on mState. Each guarded call raises a counter,
 * runs only if the value it saw was not negative, and then lowers the counter again, so dispose
 * can shut out later calls by storing a large negative value. Init, SetVideoPath and Release are
 * queued on a MessagesHandlerThread instead, while the render view is created, resized and removed
 * on the main thread through the callback's scheduled task. The render view's surface callbacks
 * feed into the core first and then notify the play-core callback.
 */
package com.iqiyi.video.qyplayersdk.core.impl;

import android.content.Context;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.core.IPlayerCore;
import com.iqiyi.video.qyplayersdk.core.MessagesHandlerThread;
import com.iqiyi.video.qyplayersdk.core.data.model.BigCoreBitRate;
import com.iqiyi.video.qyplayersdk.core.data.model.PlayerSetting;
import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.core.message.Init;
import com.iqiyi.video.qyplayersdk.core.message.Release;
import com.iqiyi.video.qyplayersdk.core.message.SetVideoPath;
import com.iqiyi.video.qyplayersdk.core.view.IQYRenderView;
import com.iqiyi.video.qyplayersdk.core.view.QYSurfaceView;
import com.iqiyi.video.qyplayersdk.core.view.QYTextureView;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.IDisposable;
import com.iqiyi.video.qyplayersdk.player.IPlayCoreCallback;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.config.IQYPlayerCtrlConfigObserver;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.VideoWaterMarkInfo;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.teldetix.video.mode.PlayerRate;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.utils.TraceUtils;

public class PlayerCoreWrapper
  implements IPlayerCore, IDisposable, IQYPlayerCtrlConfigObserver
{
  /**
   * Starting counter value; zero means no guarded call is in progress.
   */
  private static final int ON_IDLE = 0;
  /**
   * Value that dispose stores, far below zero so that calls still in flight, or arriving later,
   * cannot raise the counter back to zero. Example: with two calls running the counter is 2,
   * dispose sets -1073741824, and their two decrements leave -1073741826, which is still negative.
   */
  private static final int ON_RELEASE = -1073741824;
  private static final String TAG = "{PlayerCoreWrapper}";
  private AbstractPlayerCore playerCore;
  /**
   * Counter shared by all guarded methods: a negative value means disposed, zero means idle, and a
   * positive value counts guarded calls currently inside the core.
   */
  private AtomicInteger mState;
  /**
   * Taken from the play-core callback; if it is null, creating the render view, forwarding video
   * size changes and removing the view on release all do nothing.
   */
  private IScheduledAsyncTask mScheduledAsyncTask;
  private Context mContext;
  /**
   * Queue for the Init, SetVideoPath and Release messages, which reach the core off the caller's
   * thread in the order they were added.
   */
  private final MessagesHandlerThread mHandlerThread = new MessagesHandlerThread();
  private IPlayCoreCallback mPlayCoreCallback;
  /**
   * Created lazily on the main thread by createSurfaceView and replaced when the configured
   * surface type changes; the size and scale getters return 0 while it is null.
   */
  private IQYRenderView mRenderView;
  /**
   * Never null after construction: the default is used when no config is given, and
   * notifyConfigChanged only stores non-null values.
   */
  private QYPlayerControlConfig mQYPlayerCtrlConfig;
  /**
   * Container that receives the render view at child index 0 and from which release removes it.
   */
  private ViewGroup parentView;
  
  public PlayerCoreWrapper(Context context, IPlayCoreCallback playCoreCallback, int coreType, ViewGroup parentView, QYPlayerControlConfig controlConfig)
  {
    // Start from the default config so the core-type check below always has a config to read.
    this.mQYPlayerCtrlConfig = QYPlayerControlConfig.getDefault();
    this.mState = new AtomicInteger(ON_IDLE);
    if (controlConfig != null) {
      this.mQYPlayerCtrlConfig = controlConfig;
    }
    DebugLog.e("PLAY_SDK_CORE", "{PlayerCoreWrapper}", " forceUseSystemCore:", Boolean.valueOf(this.mQYPlayerCtrlConfig.isForceUseSystemCore()), " coreType:" + coreType);
    // The big core is used only when the system core is not forced and coreType is 1 or 5.
    // Example: coreType 5 without forcing gives QYBigCorePlayerCore, while coreType 2, or any type
    // with forcing on, gives QYSystemCore.
    if ((this.mQYPlayerCtrlConfig.isForceUseSystemCore()) || ((coreType != 1) && (coreType != 5))) {
      this.playerCore = new QYSystemCore(context, playCoreCallback);
    } else {
      this.playerCore = new QYBigCorePlayerCore(context, playCoreCallback, this.mQYPlayerCtrlConfig);
    }
    // playCoreCallback is dereferenced here, so a null callback makes construction throw a
    // NullPointerException.
    this.mScheduledAsyncTask = playCoreCallback.getScheduledAsyncTask();
    this.mPlayCoreCallback = playCoreCallback;
    // Stores the context that createSurfaceView later uses to build the render view.
    setParentView(parentView, context);
  }
  
  /**
   * Replaces only the container and keeps the context stored earlier.
   */
  public void setParentView(ViewGroup parentView)
  {
    this.parentView = parentView;
  }
  
  public void setParentView(ViewGroup parentView, Context context)
  {
    this.parentView = parentView;
    this.mContext = context;
  }
  
  public void useSameSurfaceTexture(boolean enabled)
  {
    // Has no effect before the first render view exists; the texture view created later takes its
    // value from the config instead.
    if (this.mRenderView != null) {
      this.mRenderView.useSameSurfaceTexture(enabled);
    }
  }
  
  public void resetInterceptor()
  {
    if (this.playerCore != null) {
      this.playerCore.resetInterceptor();
    }
  }
  
  /**
   * Shows the guard used by most methods below. getAndIncrement returns the value before the rise,
   * so an idle counter yields 0 and the call proceeds, while after dispose it yields a negative
   * value and the core is not touched. The finally block lowers the counter even if the core
   * throws. Returns false when skipped.
   */
  public boolean startNextMovie()
  {
    boolean result = false;
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        result = this.playerCore.startNextMovie();
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
    return result;
  }
  
  /**
   * Builds or reuses the render view and attaches it to the parent view. The work is posted to the
   * main thread because it creates and adds Android views.
   */
  private void createSurfaceView(final Context context)
  {
    if (this.mScheduledAsyncTask != null) {
      this.mScheduledAsyncTask.executeInMainThread(new Runnable()
      {
        public void run()
        {
          TraceUtils.beginSection("{PlayerCoreWrapper}.createSurfaceView");
          DebugLog.d("PLAY_SDK_CORE", new Object[] { "{PlayerCoreWrapper}", "; createSurfaceView:" + PlayerCoreWrapper.this.mQYPlayerCtrlConfig.getSurfaceType() });
          // A new view is built only when none exists or the existing one's type no longer matches
          // the config. Example: an existing texture view with a configured surface type of 1 is
          // removed from the parent and replaced by a QYSurfaceView.
          if ((PlayerCoreWrapper.this.mRenderView == null) || (PlayerCoreWrapper.this.mRenderView.getType() != PlayerCoreWrapper.this.mQYPlayerCtrlConfig.getSurfaceType()))
          {
            if (PlayerCoreWrapper.this.mRenderView != null) {
              PlayerCoreWrapper.this.parentView.removeView(PlayerCoreWrapper.this.mRenderView.getView());
            }
            // Surface type 1 selects a SurfaceView-based view; any other value selects the texture
            // view.
            if (PlayerCoreWrapper.this.mQYPlayerCtrlConfig.getSurfaceType() == 1)
            {
              PlayerCoreWrapper.this.mRenderView = new QYSurfaceView(context, PlayerCoreWrapper.this.mQYPlayerCtrlConfig.getVideoScaleType());
            }
            else
            {
              PlayerCoreWrapper.this.mRenderView = new QYTextureView(context, PlayerCoreWrapper.this.mQYPlayerCtrlConfig.getVideoScaleType());
              // These two options are set only on the texture view.
              PlayerCoreWrapper.this.mRenderView.useSameSurfaceTexture(PlayerCoreWrapper.this.mQYPlayerCtrlConfig.isUseSameSurfaceTexture());
              PlayerCoreWrapper.this.mRenderView.needReleaseSurface4TextureView(PlayerCoreWrapper.this.mQYPlayerCtrlConfig.isNeedReleaseSurface4TextureView());
            }
            PlayerCoreWrapper.this.mRenderView.setZOrderTop(PlayerCoreWrapper.this.mQYPlayerCtrlConfig.getSurfaceZOrderOnTop());
            // Each surface event reaches the core first and the play-core callback second, so the
            // callback sees the core already updated with the new surface.
            PlayerCoreWrapper.this.mRenderView.addRenderCallback(new IQYRenderView.IRenderCallback()
            {
              public void onSurfaceChanged(IQYRenderView.ISurfaceHolder holder, int format, int width, int height)
              {
                DebugLog.d("PLAY_SDK_CORE", new Object[] { "{PlayerCoreWrapper}", "; onSurfaceChanged: width=", Integer.valueOf(width), " height=", Integer.valueOf(height) });
                PlayerCoreWrapper.this.onCoreSurfaceChanged(holder.openSurface(), format, width, height);
                if (PlayerCoreWrapper.this.mPlayCoreCallback != null) {
                  PlayerCoreWrapper.this.mPlayCoreCallback.onSurfaceChanged();
                }
              }
              
              public void onSurfaceCreated(IQYRenderView.ISurfaceHolder holder, int width, int height)
              {
                DebugLog.d("PLAY_SDK_CORE", new Object[] { "{PlayerCoreWrapper}", "; onSurfaceCreated:" });
                PlayerCoreWrapper.this.onCoreSurfaceCreated(holder.openSurface(), width, height);
                if (PlayerCoreWrapper.this.mPlayCoreCallback != null) {
                  PlayerCoreWrapper.this.mPlayCoreCallback.onSurfaceCreate();
                }
              }
              
              public void onSurfaceDestroyed(IQYRenderView.ISurfaceHolder holder)
              {
                DebugLog.d("PLAY_SDK_CORE", new Object[] { "{PlayerCoreWrapper}", "; onSurfaceDestroyed:" });
                // Goes through the wrapper's guarded method, so after dispose the core hears
                // nothing about the destroyed surface, but the callback is still told.
                PlayerCoreWrapper.this.onCoreSurfaceDestroy();
                if (PlayerCoreWrapper.this.mPlayCoreCallback != null) {
                  PlayerCoreWrapper.this.mPlayCoreCallback.onSurfaceDestroy();
                }
              }
            });
          }
          // The cast requires the render view object to be a View itself. Checking the parent
          // avoids re-adding an attached view, which Android's addView rejects with an
          // IllegalStateException, and index 0 places it beneath the parent's other children.
          if ((ViewGroup)((View)PlayerCoreWrapper.this.mRenderView).getParent() == null) {
            PlayerCoreWrapper.this.parentView.addView(PlayerCoreWrapper.this.mRenderView.getView(), 0);
          }
          TraceUtils.endSection();
        }
      });
    }
  }
  
  public void buildPlayer(PlayerSetting playerSetting, MctoPlayerUserInfo userInfo)
  {
    // Not guarded by the counter, so Init is queued even after dispose.
    this.mHandlerThread.addMessage(new Init(this.playerCore, playerSetting, userInfo));
  }
  
  public void setVideoPath(QYPlayerMovie movie)
  {
    DebugLog.d("PLAY_SDK_CORE", new Object[] { "{PlayerCoreWrapper}", "add message SetVideoPath" });
    // The path message is queued before the counter check, so it reaches the core's queue even
    // when disposed; only the surface setup and size reset below are skipped.
    this.mHandlerThread.addMessage(new SetVideoPath(this.playerCore, movie));
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        createSurfaceView(this.mContext);
        // Resets the core's video size to zero with the configured scale type until real
        // dimensions are reported.
        this.playerCore.setVideoSize(0, 0, 0, this.mQYPlayerCtrlConfig.getVideoScaleType(), false);
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
  }
  
  public void start()
  {
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        this.playerCore.start();
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
  }
  
  public void pause()
  {
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        this.playerCore.pause();
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
  }
  
  public void stop()
  {
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        this.playerCore.stop();
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
  }
  
  public void seekTo(long position)
  {
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        this.playerCore.seekTo(position);
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
  }
  
  /**
   * Returns 0 when skipped because the wrapper is disposed.
   */
  public int getBufferLength()
  {
    int result = 0;
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        result = this.playerCore.getBufferLength();
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
    return result;
  }
  
  public void setVolume(int left, int right)
  {
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        this.playerCore.setVolume(left, right);
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
  }
  
  public void setMute(int muteType)
  {
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        this.playerCore.setMute(muteType);
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
  }
  
  public void setMuteWithIntercept(int muteType)
  {
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        this.playerCore.setMuteWithIntercept(muteType);
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
  }
  
  public void changeRate(BigCoreBitRate bitRate)
  {
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        this.playerCore.changeRate(bitRate);
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
  }
  
  /**
   * Returns null when skipped, so callers must handle a missing video info.
   */
  public QYVideoInfo getVideoInfo()
  {
    QYVideoInfo result = null;
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        result = this.playerCore.getVideoInfo();
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
    return result;
  }
  
  public long getDuration()
  {
    long result = 0L;
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        result = this.playerCore.getDuration();
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
    return result;
  }
  
  public long getCurrentPosition()
  {
    long result = 0L;
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        result = this.playerCore.getCurrentPosition();
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
    return result;
  }
  
  public void setSurface(Surface surface)
  {
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        this.playerCore.setSurface(surface);
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
  }
  
  public void setNextMovieInfo(QYPlayerMovie movie)
  {
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        this.playerCore.setNextMovieInfo(movie);
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
  }
  
  /**
   * Returns an empty string instead of null when skipped.
   */
  public String invokeQYPlayerCommand(int command, String json)
  {
    String result = "";
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        result = this.playerCore.invokeQYPlayerCommand(command, json);
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
    return result;
  }
  
  public String invokeQYPlayerAdCommand(int command, String json)
  {
    String result = "";
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        result = this.playerCore.invokeQYPlayerAdCommand(command, json);
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
    return result;
  }
  
  public void setLiveMessage(int type, String msg)
  {
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        this.playerCore.setLiveMessage(type, msg);
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
  }
  
  public void stopLoad()
  {
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        this.playerCore.stopLoad();
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
  }
  
  public void startLoad()
  {
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        this.playerCore.startLoad();
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
  }
  
  public void login(MctoPlayerUserInfo userInfo)
  {
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        this.playerCore.login(userInfo);
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
  }
  
  public void logout()
  {
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        this.playerCore.logout();
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
  }
  
  public long getEPGServerTime()
  {
    long result = 0L;
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        result = this.playerCore.getEPGServerTime();
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
    return result;
  }
  
  public int getAdsTimeLength()
  {
    int result = 0;
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        result = this.playerCore.getAdsTimeLength();
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
    return result;
  }
  
  public String getMovieJSON()
  {
    String result = "";
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        result = this.playerCore.getMovieJSON();
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
    return result;
  }
  
  public BigCoreBitRate getCurrentBitRate()
  {
    BigCoreBitRate result = null;
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        result = this.playerCore.getCurrentBitRate();
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
    return result;
  }
  
  public List<PlayerRate> getAllBitRates()
  {
    List<PlayerRate> result = null;
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        result = this.playerCore.getAllBitRates();
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
    return result;
  }
  
  /**
   * Guarded only by a null check, not by the counter, so it still reaches the core after dispose.
   */
  public List<PlayerRate> getLiveDolbyList()
  {
    List<PlayerRate> result = null;
    if (this.playerCore != null) {
      result = this.playerCore.getLiveDolbyList();
    }
    return result;
  }
  
  /**
   * Returns a new empty array rather than null when there is no core.
   */
  public int[] getVipTypes()
  {
    if (this.playerCore != null) {
      return this.playerCore.getVipTypes();
    }
    return new int[0];
  }
  
  /**
   * Like getLiveDolbyList, this ignores disposal and only checks for a null core.
   */
  public VideoWaterMarkInfo getWaterMarkInfo()
  {
    VideoWaterMarkInfo result = null;
    if (this.playerCore != null) {
      result = this.playerCore.getWaterMarkInfo();
    }
    return result;
  }
  
  public SubtitleInfo getSubtitleInfo()
  {
    SubtitleInfo result = null;
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        result = this.playerCore.getSubtitleInfo();
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
    return result;
  }
  
  public void changeSubtitle(Subtitle subtitle)
  {
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        this.playerCore.changeSubtitle(subtitle);
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
  }
  
  public AudioTrackInfo getAudioTrackInfo()
  {
    AudioTrackInfo result = null;
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        result = this.playerCore.getAudioTrackInfo();
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
    return result;
  }
  
  public AudioTrack getCurrentAudioTrack()
  {
    AudioTrack result = null;
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        result = this.playerCore.getCurrentAudioTrack();
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
    return result;
  }
  
  public void changeAudioTrack(AudioTrack audioTrack)
  {
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        this.playerCore.changeAudioTrack(audioTrack);
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
  }
  
  public void changeVideoSpeed(int speed)
  {
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        this.playerCore.changeVideoSpeed(speed);
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
  }
  
  /**
   * Reads from the render view, not the core, and gives 0 until createSurfaceView has run.
   */
  public int getSurfaceHeight()
  {
    if (this.mRenderView != null) {
      return this.mRenderView.getRenderHeight();
    }
    return 0;
  }
  
  /**
   * Unlike the changed and destroyed handlers, this one skips the counter and still reaches the
   * core after dispose.
   */
  public void onCoreSurfaceCreated(Surface surface, int width, int height)
  {
    if (this.playerCore != null) {
      this.playerCore.onCoreSurfaceCreated(surface, width, height);
    }
  }
  
  /**
   * Checks both the counter and a null core before forwarding the new surface size and format.
   */
  public void onCoreSurfaceChanged(Surface surface, int format, int width, int height)
  {
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        if (this.playerCore != null) {
          this.playerCore.onCoreSurfaceChanged(surface, format, width, height);
        }
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
  }
  
  public void onCoreSurfaceDestroy()
  {
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        if (this.playerCore != null) {
          this.playerCore.onCoreSurfaceDestroy();
        }
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
  }
  
  /**
   * Reports the render view's scale type, which can differ from the config value if setVideoSize
   * later passed another one; 0 without a view.
   */
  public int getScaleType()
  {
    if (this.mRenderView != null) {
      return this.mRenderView.getScaleType();
    }
    return 0;
  }
  
  public int getSurfaceWidth()
  {
    if (this.mRenderView != null) {
      return this.mRenderView.getRenderWidth();
    }
    return 0;
  }
  
  /**
   * Posted to the main thread because it resizes a view; a size change that arrives before the
   * render view exists is dropped.
   */
  public void videoSizeChanged(final int width, final int height)
  {
    if (this.mScheduledAsyncTask != null) {
      this.mScheduledAsyncTask.executeInMainThread(new Runnable()
      {
        public void run()
        {
          if (PlayerCoreWrapper.this.mRenderView != null) {
            PlayerCoreWrapper.this.mRenderView.videoSizeChanged(width, height);
          }
        }
      });
    }
  }
  
  /**
   * Runs on the caller's thread without the counter guard, updating the render view first and then
   * the core with the same values.
   */
  public void setVideoSize(int width, int height, int orientation, int scaleType, boolean needUserRawVideoSize)
  {
    DebugLog.d("PLAY_SDK_CORE", new Object[] { "{PlayerCoreWrapper}", "; setVideoSize:width=", Integer.valueOf(width), " height=", Integer.valueOf(height), " orien=", Integer.valueOf(orientation), " scaleType=", Integer.valueOf(scaleType) });
    if (this.mRenderView != null) {
      this.mRenderView.setVideoSize(width, height, orientation, scaleType, needUserRawVideoSize);
    }
    if (this.playerCore != null) {
      this.playerCore.setVideoSize(width, height, orientation, scaleType, needUserRawVideoSize);
    }
  }
  
  public void capturePicture()
  {
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        this.playerCore.capturePicture();
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
  }
  
  /**
   * Skips the counter, so the saved position can be cleared even after dispose.
   */
  public void clearSavePosition()
  {
    if (this.playerCore != null) {
      this.playerCore.clearSavePosition();
    }
  }
  
  /**
   * Returns false when skipped.
   */
  public boolean isHdcpLimit()
  {
    boolean result = false;
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        result = this.playerCore.isHdcpLimit();
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
    return result;
  }
  
  public boolean isSupportAudioMode()
  {
    boolean result = false;
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        result = this.playerCore.isSupportAudioMode();
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
    return result;
  }
  
  public boolean isSupportDolbyForLive()
  {
    if (this.playerCore != null) {
      return this.playerCore.isSupportDolbyForLive();
    }
    return false;
  }
  
  public AudioTrack switchAudioMode(int audioModeType)
  {
    AudioTrack result = null;
    int state = this.mState.getAndIncrement();
    try
    {
      if (state >= 0) {
        result = this.playerCore.switchAudioMode(audioModeType);
      }
    }
    finally
    {
      this.mState.getAndDecrement();
    }
    return result;
  }
  
  /**
   * Not guarded by the counter, so cache release still reaches the core after dispose.
   */
  public void releaseCacheData()
  {
    if (this.playerCore != null) {
      this.playerCore.releaseCacheData();
    }
  }
  
  public void releaseCoreCallback()
  {
    if (this.playerCore != null) {
      this.playerCore.releaseCoreCallback();
    }
  }
  
  /**
   * Only marks the wrapper disposed; it does not stop the core, remove the view or end the handler
   * thread, which release does.
   */
  public void dispose()
  {
    this.mState.set(ON_RELEASE);
    DebugLog.i("PLAY_SDK_CORE", new Object[] { "{PlayerCoreWrapper}", " dispose the playcore." });
  }
  
  /**
   * True once dispose has stored its negative value, and it stays true because guarded calls pair
   * every increment with a decrement.
   */
  public boolean isDisposed()
  {
    return this.mState.get() < 0;
  }
  
  /**
   * True while at least one guarded call is inside the core. Example: one call in progress makes
   * the counter 1.
   */
  public boolean isCoreActive()
  {
    return this.mState.get() > 0;
  }
  
  /**
   * Ignores null and configs equal to the current one. A changed surface type is not applied here;
   * the render view is rebuilt only on the next createSurfaceView, which setVideoPath triggers.
   */
  public void notifyConfigChanged(QYPlayerControlConfig controlConfig)
  {
    if ((controlConfig == null) || (controlConfig.equals(this.mQYPlayerCtrlConfig))) {
      return;
    }
    this.mQYPlayerCtrlConfig = controlConfig;
    if (this.playerCore != null) {
      this.playerCore.updatePlayerCtrlConfig(this.mQYPlayerCtrlConfig);
    }
  }
  
  /**
   * Removes the render view on the main thread, then queues Release and ends the handler thread.
   * Release is queued before terminate so it comes after any earlier Init or SetVideoPath.
   */
  public void release()
  {
    if (this.mScheduledAsyncTask != null) {
      this.mScheduledAsyncTask.executeInMainThread(new Runnable()
      {
        public void run()
        {
          if (PlayerCoreWrapper.this.mRenderView != null) {
            PlayerCoreWrapper.this.parentView.removeView(PlayerCoreWrapper.this.mRenderView.getView());
          }
        }
      });
    }
    // Passes the wrapper itself so the Release message has access to it while releasing the core.
    this.mHandlerThread.addMessage(new Release(this.playerCore, this));
    this.mHandlerThread.terminate();
  }
  
  /**
   * Forwards without the counter guard, needing only a non-null core.
   */
  public void skipSlide(boolean skip)
  {
    if (this.playerCore != null) {
      this.playerCore.skipSlide(skip);
    }
  }
}
