/*
 * Sits between the public playback API and the player core. Public calls such as playback, start,
 * pause and stopPlayback go through a StateManager, which checks the current state and then
 * forwards to a QYMediaPlayerProxy; the proxy owns the core wrapper and the ad, preload,
 * statistics and content-buy controllers built in the constructor. Core events come back through
 * the dispatch methods. These update the state manager, let the proxy react, post a message to
 * NotifyListenerHandler for host listeners, and notify three observer lists that the controllers
 * joined through the observable fields. Teardown has two stages: onActivityDestroyed, then
 * releaseImpl.
 */
package com.iqiyi.video.qyplayersdk.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.adapter.IDeviceInfoAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IDownloadAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPlayerRecordAdapter;
import com.iqiyi.video.qyplayersdk.contentbuy.ContentBuyController;
import com.iqiyi.video.qyplayersdk.core.data.model.AudioData;
import com.iqiyi.video.qyplayersdk.core.data.model.CommonUserData;
import com.iqiyi.video.qyplayersdk.core.data.model.RenderAndPanoramaInfo;
import com.iqiyi.video.qyplayersdk.core.impl.PlayerCoreWrapper;
import com.iqiyi.video.qyplayersdk.cupid.AdsController;
import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.debug.DebugEvent;
import com.iqiyi.video.qyplayersdk.debug.DebugSetting;
import com.iqiyi.video.qyplayersdk.debug.IDebugInfoStatistics;
import com.iqiyi.video.qyplayersdk.interceptor.IContentBuyInterceptor;
import com.iqiyi.video.qyplayersdk.interceptor.IDoPlayInterceptor;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerFunctionConfig;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.module.statistics.StatisticsController;
import com.iqiyi.video.qyplayersdk.module.statistics.vv.IVVCollector;
import com.iqiyi.video.qyplayersdk.player.config.IQYPlayerConfigRepertory;
import com.iqiyi.video.qyplayersdk.player.config.IQYPlayerCtrlConfigObserver;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.EPGLiveData;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.VideoWaterMarkInfo;
import com.iqiyi.video.qyplayersdk.player.data.parser.EPGLiveDataParser;
import com.iqiyi.video.qyplayersdk.player.data.parser.PlayerErrorParser;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayDataUtils;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.listener.IAdBusinessListener;
import com.iqiyi.video.qyplayersdk.player.listener.IAdStateListener;
import com.iqiyi.video.qyplayersdk.player.listener.IBusinessLogicListener;
import com.iqiyi.video.qyplayersdk.player.listener.ICapturePictureListener;
import com.iqiyi.video.qyplayersdk.player.listener.ICupidAdStateListener;
import com.iqiyi.video.qyplayersdk.player.listener.IFeedPreloadListener;
import com.iqiyi.video.qyplayersdk.player.listener.ILiveListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnBufferingUpdateListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnCompletionListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnErrorListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnInitListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnPreparedListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnSeekListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnTrackInfoUpdateListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnVideoSizeChangedListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayDataListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayStateListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayerInfoChangeListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayerListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPreloadSuccessListener;
import com.iqiyi.video.qyplayersdk.player.listener.ISurfaceListener;
import com.iqiyi.video.qyplayersdk.player.listener.ITrialWatchingListener;
import com.iqiyi.video.qyplayersdk.player.listener.IVideoProgressListener;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.Pause;
import com.iqiyi.video.qyplayersdk.player.state.Playing;
import com.iqiyi.video.qyplayersdk.player.state.StateManager;
import com.iqiyi.video.qyplayersdk.player.utils.PlayerObserversUtils;
import com.iqiyi.video.qyplayersdk.player.utils.StateFactory;
import com.iqiyi.video.qyplayersdk.preload.PreLoadConfig;
import com.iqiyi.video.qyplayersdk.preload.PreloadController;
import com.iqiyi.video.qyplayersdk.snapshot.IConvertVideoListener;
import com.iqiyi.video.qyplayersdk.snapshot.OnlineCaptureVideoTask;
import com.iqiyi.video.qyplayersdk.util.AudioTrackUtils;
import com.iqiyi.video.qyplayersdk.util.PlayerErrorProcessor;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerRate;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.common.model.ADCallback;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.coreplayer.utils.PlayerSpendTime;
import org.velreren.basecore.utils.ExceptionUtils;

/**
 * QYMediaPlayer是挂接用户播放接口和播放内核交互逻辑的中间层。
 */
public class QYMediaPlayer {
    private static final String TAG = "{QYMediaPlayer}";

    /**
     * Kept until releaseImpl nulls it; constructPlayerCore uses it to rebuild the core and
     * captureVideo uses it to create the capture task.
     */
    private Context mContext;
    /**
     * Container handed to each core wrapper and to the debug overlay; setParent only changes what
     * later core rebuilds and showDebugInfo receive, not the view of a core that already exists.
     */
    private ViewGroup mParent;
    /**
     * Receives DebugEvent(7) both on movie start and on an ad callback whose JSON says show is 1;
     * releaseImpl clears it but never nulls it.
     */
    private IDebugInfoStatistics mDebugInfoStatistics;//存放播放过程中的调试信息
    private final IPassportAdapter mPassportAdapter;
    /**
     * Every playback transition passes mProxy into it, so the manager can refuse a call the
     * current state does not allow; its StateMachineInvoker calls back into this class, for
     * example dispatchOnStopped and dispatchOnCoreReleasing.
     */
    private StateManager mStateManager;//播放器状态自动管理器
    private final IQYPlayerConfigRepertory mPlayerConfigRepertory;
    /**
     * Fixed once in the constructor by confirmPlayCoreType and never changed; changeBitRate uses
     * the in-place big-core path only for 1 and 5, and PreloadController also receives this value.
     */
    private final int mCurrentCoreType;//当前使用的播放器类型
    /**
     * When false, seekTo returns without touching the proxy or notifying anyone; setEnableSeek is
     * the only writer.
     */
    private boolean mEnableSeek = true;
    /**
     * Created on the first movie start and then only resumed by start() or stopped by pause() and
     * stopPlayback(); releaseImpl releases it and sets it to null.
     */
    private VideoProgressChangeTask mProgressChangeTask;

    /**
     * Set to null by releaseImpl, which is why nearly every method checks it first; after release,
     * getters fall back to 0, "", false or null, and setters do nothing.
     */
    private QYMediaPlayerProxy mProxy;
    private IMaskLayerDataSource mMaskLayerDataSource;
    /**
     * Host listeners are never called directly from here: each event becomes a message on this
     * handler, which also holds the listener fields that the set*Listener methods assign.
     */
    private NotifyListenerHandler mNotifyListenerHandler;
    /**
     * Supplies the work-thread run in dispatchOnStopped, the main-thread run in
     * dispatchReleaseFinishCallback, and the executor wrapped by getScheduledAsyncTask.
     */
    private ScheduledAsyncTaskExecutor mScheduledAsyncTaskExecutor;
    /**
     * Replaced by every initPlayerCoreIfReleased call, so it always belongs to the newest core
     * wrapper; dispatchOnCoreReleasing disposes that one.
     */
    private PlayerCoreCallbackImpl mCoreCallback;

    /**
     * Created on the first error of either version and then shared by processErrorCallback and
     * processErrorV2Callback.
     */
    private PlayerErrorProcessor mPlayerErrorProcessor;
    /**
     * Created on the first captureVideo call that has a tv id, then reused, with only its listener
     * replaced per call.
     */
    private OnlineCaptureVideoTask mOnlineCaptureVideoTask;

    /**
     * CopyOnWriteArrayList lets a controller subscribe or unsubscribe during a notification loop
     * without breaking that iteration; these lists are filled only through the observable fields
     * near the end of the class.
     */
    private List<IPlayStateObserver> mStateObservers = new CopyOnWriteArrayList<>();
    private List<IPlayerBusinessEventObserver> mEventObservers = new CopyOnWriteArrayList<>();
    private List<IActivityLifecycleObserver> mLifecycleObservers = new CopyOnWriteArrayList<>();

    /**
     * 获取当前播放器内核类型，包括小核和大核。
     */
    public int getCurrentCoreType() {
        return mCurrentCoreType;
    }

    /**
     * 重新设置mParent。
     *
     * @param parent 新的parent。
     */
    public void setParent(ViewGroup parent) {
        mParent = parent;
    }

    public String getMovieJson() {
        return mProxy != null ? mProxy.getMovieJson() : "";
    }

    /**
     * 停止数据加载
     */
    public void stopLoad() {
        if (mProxy != null) {
            mProxy.stopLoad();
        }
    }

    /**
     * 恢复数据加载
     */
    public void startLoad() {
        if (mProxy != null) {
            mProxy.startLoad();
        }
    }

    /**
     *获取当前播放状态类型
     */
    int getCurrentStateVideoType () {
        return mStateManager.getCurrentVideoType();
    }

    public void onSharkEvent() {
        if (mProxy != null) {
            mProxy.onSharkEvent();
        }
    }

    public void onAdMayBeBlocked(int blockType) {
        // The block type travels boxed as the message object; handling happens entirely on the
        // handler side.
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_AD_MAYBE_BLOCKED, blockType).sendToTarget();
    }

    /**
     * 试看结束时调用的方法。
     *
     * @Deprecated 该方法已废弃，请勿使用。
     */
    @Deprecated
    public void onTrySeeCompletion() {
        if (mProxy != null) {
            mProxy.onTrialWatchingEnd();
        }
    }

    /**
     * 返回当前贴片广告的展现条件。
     *
     * @return 当前广告的展现条件。
     */
    int getAdShowPolicy() {
        // The show policy comes from the host's ad business listener, not from the proxy; 0 is
        // returned when no such listener has been set.
        IAdBusinessListener adListener =  mNotifyListenerHandler.mAdBusinessListener;
        return adListener != null ? adListener.getAdShowPolicy() : 0;
    }

    /**
     * 返回当前贴片广告的样式策略。
     *
     * @return 当前贴片广告的样式策略。
     */
    int getAdUIStrategy() {
        return mProxy != null ? mProxy.getAdUIStrategy() : 0;
    }

    /**
     * 当前的广告配置。
     *
     * @return 广告配置。
     */
    QYPlayerADConfig getADConfig() {
        return mProxy != null ? mProxy.getADConfig() : null;
    }

    /**
     * Defaults to 4 and only consults getCoreType once the native library load is known to have
     * run. If it has not run yet, this waits up to 3 seconds for the init lock; a timeout or an
     * interrupt keeps 4. Example: the library is still loading and the lock arrives after 1
     * second, so getCoreType decides; the lock never arrives, so 4 is returned.
     */
    private int confirmPlayCoreType() {
        int coreType = 4;

        if (DLController.getInstance().hasloadLibExecuted()) {
            coreType = getCoreType();
        } else {
            boolean isGetLock = false;
            try {
                // Blocks the calling thread, which during construction is the thread creating the
                // player, for at most 3 seconds.
                isGetLock = DLController.getInstance().tryLockInit(3, TimeUnit.SECONDS);
                if (isGetLock) {
                    coreType = getCoreType();
                }
            } catch (InterruptedException e) {
                ExceptionUtils.printStackTrace(e);
                // Catching InterruptedException clears the thread's interrupt flag; setting it
                // again keeps the interrupt visible to callers further up.
                Thread.currentThread().interrupt();
            } finally {
                // Unlocks only when tryLockInit returned true; after a timeout or an interrupt
                // there is nothing to release.
                if (isGetLock) {
                    DLController.getInstance().unLockInit();
                }
            }
        }

        return coreType;
    }

    /**
     * Three checks, each later one overriding the earlier result. First the debug switch picks 4,
     * otherwise 1; then a system-core check forces 4; finally a simplified-big-core check forces
     * 5. Example: debug off, system core false and simplified true gives 1, then 1, then 5.
     * Example: debug on with the switch set, system core false and simplified false gives 4, 4, 4.
     */
    private int getCoreType() {
        int currentType;

        // 调试开关指定系统内核时使用系统内核
        if (DebugLog.isDebug() && DebugSetting.sIsUseringSystemCore) {
            currentType = 4;
        } else {
            currentType = 1;
        }

        // 如果指定系统核
        currentType = !DLController.getInstance().checkIsSystemCore() ? currentType
                : 4;

        //是否为精简大核
        currentType = DLController.getInstance().checkIsSimplifiedBigCore()
                ? 5
                : currentType;
        return currentType;
    }

    void dispatchInitFinishCallback() {
        // The state manager moves to its post-init state before the init-finish message is even
        // queued for listeners.
        mStateManager.onInitFinish();

        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_INIT_FINISH).sendToTarget();
    }

    /**
     * Posts MSG_PREPARED and notifies state observers only when the state manager accepts the
     * prepared transition. It then starts playback automatically whenever the current state is
     * prepared or already playing, so callers never have to call start() after preparation.
     */
    void dispatchPreparedCallback() {
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_PREPARED).sendToTarget();
        //通知状态观察者
        if (mStateManager.onPrepared()) {
            PlayerObserversUtils.notifyPlayStateObservers(mStateObservers, StateFactory.createPreparedState());
        }
        BaseState currentState = mStateManager.getCurrentState();
        if (currentState.isOnPrepared() || currentState.isOnPlaying()) {
            // The field is read once into a local, so the null check and the start call use the
            // same reference even if releaseImpl nulls mProxy in between.
            QYMediaPlayerProxy lProxy = mProxy;
            if (lProxy != null) {
                DebugLog.i("PLAY_SDK", TAG, "; sdk begin to play video.");
                mStateManager.start(lProxy);
            }
        }
    }

    /**
     * Every ad callback reaches the proxy first. Only for the AdCallbackShow type with non-empty
     * JSON is the payload parsed, and a "show" value of 1 triggers the same debug event, debug
     * overlay and play-cost update as a movie start. Example: {"show":1} triggers them; {"show":0}
     * or JSON without the key does not. Malformed JSON is swallowed, with the trace printed only
     * in debug builds. Nothing at all happens without a proxy.
     */
    void dispatchAdCallback(int callbackType, String json) {
        if (mProxy != null) {
            mProxy.onAdCallback(callbackType, json);
            if (callbackType == ADCallback.AdCallbackShow.getValue() && !TextUtils.isEmpty(json)) {
                try {
                    JSONObject callbackJson = new JSONObject(json);
                    if (callbackJson.has("show") && callbackJson.getInt("show") == 1) {
                        mDebugInfoStatistics.onEvent(new DebugEvent(7));
                        showDebugInfo();
                        updatePlayCostStatistics();
                    }
                } catch (JSONException e) {
                    if (DebugLog.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /* 更新起播耗时统计 */
    private void updatePlayCostStatistics() {
        if(mProxy != null) {
            mProxy.updatePlayCostStatistics();
        }
    }

    /**
     * Sets the state manager's video type to 3, the value that isNeedRequestPauseAds requires and
     * that dispatchAdStateChange restores when an ad of type 2 ends. It then informs the proxy,
     * listeners, the debug overlay and cost statistics, and sends business event 1 to event
     * observers. Finally it starts the progress refresh task.
     */
    void dispatchMovieStartCallback() {
        mDebugInfoStatistics.onEvent(new DebugEvent(7));
        mStateManager.updateVideoType(3);
        if (mProxy != null) {
            mProxy.onMovieStart();
        }
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_MOVIE_START).sendToTarget();
        showDebugInfo();
        updatePlayCostStatistics();
        //通知事件观察者
        PlayerObserversUtils.notifyBusinessEventObservers(mEventObservers, 1, null);
        //开始进度改变任务
        if (mProgressChangeTask == null) {
            mProgressChangeTask = new VideoProgressChangeTask(this, getScheduledAsyncTask());
        }
        mProgressChangeTask.startRefreshChangeTask();
    }

    /**
     * Skipped entirely when the state manager is null; otherwise listeners get the boxed flag, and
     * observers get a buffer state built with the current video type.
     */
    void dispatchBufferCallback(boolean isBuffering) {
        if (mStateManager != null) {
            mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_BUFFERING_UPDATE, isBuffering).sendToTarget();
            //通知状态观察者
            BaseState state = StateFactory.createBufferState(mStateManager.getCurrentVideoType(), isBuffering);
            PlayerObserversUtils.notifyPlayStateObservers(mStateObservers, state);
        }
    }

    /**
     * Seek begin and seek completion both use business event code 2, with false for begin and true
     * for completion.
     */
    void dispatchSeekBeginCallback() {
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_SEEK_BEGIN).sendToTarget();
        //通知事件观察者
        PlayerObserversUtils.notifyBusinessEventObservers(mEventObservers, 2, false);
    }
    
    void dispatchSeekCompletionCallback() {
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_SEEK_COMPLETE).sendToTarget();
        //通知事件观察者
        PlayerObserversUtils.notifyBusinessEventObservers(mEventObservers, 2, true);
    }

    /**
     * android.util.Pair, used below, was added in API level 5.
     */
    @TargetApi (5)
    void dispatchVideoSizeChangedCallback(int width, int height) {
        // The proxy is told the new size immediately, while listeners receive it later through the
        // handler as a Pair of width and height.
        if (mProxy != null) {
            mProxy.videoSizeChanged(width, height);
        }
        if (mNotifyListenerHandler != null) {
            Pair<Integer, Integer> data = new Pair<Integer, Integer>(width, height);
            mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_VIDEO_SIZE_CHANGED, data).sendToTarget();
        }
    }

    void dispatchCompletionCallback() {
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_COMPLETION).sendToTarget();
    }

    /**
     * Returns 1 when the repertory, its player config or the control config is missing; otherwise
     * the control config decides. The value 1 lets dispatchErrorCallback handle PlayerError, and 2
     * lets dispatchErrorV2Callback handle PlayerErrorV2. Example: a control config that returns 2
     * makes every V1 callback a no-op.
     */
    private int getErrorCodeVersion() {
        int code = 1;

        if (mPlayerConfigRepertory != null
                && mPlayerConfigRepertory.getQYPlayerConfig() != null) {
            QYPlayerConfig playerConfig = mPlayerConfigRepertory.getQYPlayerConfig();
            if (playerConfig != null) {
                QYPlayerControlConfig ctrlConfig = playerConfig.getControlConfig();
                if (ctrlConfig != null) {
                    code = ctrlConfig.getErrorCodeVersion();
                }
            }
        }

        return code;
    }

    /**
     * Acts only when the error version is 1, so for a given config at most one of the V1 and V2
     * paths reaches listeners. The proxy always sees the raw error. PlayerErrorProcessor may then
     * return a different error or null; null means the error was absorbed, so the mask layer, the
     * listeners and the state manager's error transition are all skipped.
     */
    void dispatchErrorCallback(PlayerError error) {
        DebugLog.i(TAG, "dispatchErrorCallback: ", error, "");
        if (getErrorCodeVersion() == 1) {
            if (mProxy != null) {
                mProxy.onError(error);
            }
            error = processErrorCallback(error);
            if (error != null) {
                if(mMaskLayerDataSource != null) {
                    mMaskLayerDataSource.savePlayerErrorData(error);
                }
                if (mNotifyListenerHandler != null) {
                    mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_ERROR, error).sendToTarget();
                }
                mStateManager.onError();
            }
        }
    }

    /**
     * Mirrors dispatchErrorCallback for version 2: the raw error goes to the proxy, and only a
     * non-null processed error is stored, posted and turned into an error state.
     */
    void dispatchErrorV2Callback(PlayerErrorV2 errorV2) {
        DebugLog.i(TAG, "dispatchErrorV2Callback: ", errorV2, "");
        if (getErrorCodeVersion() == 2) {
            if (mProxy != null) {
                mProxy.onErrorV2(errorV2);
            }
            errorV2 = processErrorV2Callback(errorV2);
            if (errorV2 != null) {
                if (mMaskLayerDataSource != null) {
                    mMaskLayerDataSource.savePlayerErrorV2Data(errorV2);
                }
                if (mNotifyListenerHandler != null) {
                    mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_ERROR_V2, errorV2).sendToTarget();
                }
                mStateManager.onError();
            }
        }
    }

    /**
     * The proxy receives only the new rate and the refetch flag. Listeners receive a Change
     * holding the refetch flag and both the old and new rates.
     */
    void dispatchRateChangeCallback(boolean needFetchVideoInfo,
                                    PlayerRate baseRate, PlayerRate newRate) {
        if (mProxy != null) {
            mProxy.onBitRateChange(needFetchVideoInfo, newRate);
        }
        //通知切换码率完成
        NotifyListenerHandler.Change<PlayerRate> changeRate =
                new NotifyListenerHandler.Change<PlayerRate>(needFetchVideoInfo, baseRate, newRate);
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_TRACK_INFO_BIT_RATE_CHANGE, changeRate).sendToTarget();
    }


    /**
     * Same Change wrapper as the bit-rate case; here the listener message is queued before the
     * proxy is told, though listeners still run later on the handler.
     */
    void dispatchAudioTrackChangeCallback(boolean needVideoInfo,
                                          AudioTrack baseAudioTrack, AudioTrack newAudioTrack) {
        NotifyListenerHandler.Change<AudioTrack> change =
                new NotifyListenerHandler.Change<AudioTrack>(needVideoInfo, baseAudioTrack, newAudioTrack);
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_TRACK_INFO_AUDIO_CHANGE, change).sendToTarget();
        if (mProxy != null) {
            mProxy.onAudioTrackChange(needVideoInfo, newAudioTrack);
        }
    }

    void dispatchSubtitleChangedCallback(Subtitle subtitle) {
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_TRACK_INFO_SUBTITLE_CHANGE,
                subtitle).sendToTarget();
    }

    void dispatchShowSubtitle(String text) {
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_TRACK_INFO_SHOW_SUBTITLE,
                text).sendToTarget();
    }

    /**
     * Does nothing at all without a proxy. For type 4 only, the proxy parses the message and
     * performEpisodeMessage may drive playback. For every non-empty message the mask layer stores
     * the type plus a separately parsed EPGLiveData. Listeners always get the raw type as arg1, 0
     * as arg2, and the text.
     */
    void dispatchEpisodeMessageCallback(int type, String msg) {
        if (mProxy != null) {
            if(type == 4) {
                EPGLiveData epgLiveData = mProxy.parseEpisodeMessage(msg);
                performEpisodeMessage(epgLiveData);
            }

            if(!TextUtils.isEmpty(msg) && mMaskLayerDataSource != null) {
                mMaskLayerDataSource.saveEpisodeMessageType(type);
                mMaskLayerDataSource.saveEpgLiveData(new EPGLiveDataParser().parse(msg));
            }

            mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_LIVE_EPISODE_MESSAGE, type, 0, msg).sendToTarget();
        }
    }

    /**
     * Maps msgType, and for cannotPlayEposide also failType, to actions on this player. Example:
     * cannotPlayEposide with toOnlinePlay stops the stream and plays the message's channel and VOD
     * ids with type 0. Example: cannotPlayEposide with any failType other than toOnlinePlay or
     * eposideNotBegin just stops. A null message or an unknown msgType does nothing.
     */
    private void performEpisodeMessage(EPGLiveData epgLiveData) {
        if (epgLiveData != null) {
            String msgType = epgLiveData.getMsgType();
            if ("cannotPlayEposide".equals(msgType)) {
                String failType = epgLiveData.getFailType();
                if ("toOnlinePlay".equals(failType)) {
                    // 转为点播播放
                    this.stopPlayback();
                    PlayData playData = PlayDataUtils.create(
                            epgLiveData.getChannelId(), epgLiveData.getVodId(), 0);
                    this.playback(playData);
                } else if ("eposideNotBegin".equals(failType)) {
                    // 没有开场
                    this.pause();
                } else {
                    this.stopPlayback();
                }
            } else if ("allEposidePlayComplete".equals(msgType)) {
                // 全部集播放结束
                this.stopPlayback();
            } else if ("eposideBeginPlay".equals(msgType)) {
                // 开启集的播放
                String qd = Integer.toString(epgLiveData.getQd());
                // The same qd string serves as both ids of the new PlayData, with type 3.
                PlayData playData = PlayDataUtils.create(qd, qd, 3);
                this.playback(playData);
            } else if ("eposideStopPlay".equals(msgType)) {
                // 停止集的播放
                this.stopPlayback();
            } else if ("eposideResumePlay".equals(msgType)) {
                // 恢复视频播放
                this.start();
                this.startLoad();
            } else if ("eposidePausePlay".equals(msgType)) {
                // 暂停视频播放
                this.pause();
                this.stopLoad();
            }
        }
    }

    void dispatchLiveStreamCallback(int type, String info) {
        Pair<Integer, String> data = new Pair<Integer, String>(type, info);
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_LIVE_STREAM_CALLBACK, data).sendToTarget();
    }

    void dispatchTrialWatchingCallback(int type, long trialWatchingStartTime,
                                       long trialWatchingEndTime, String bizDynamic) {
        // The start and end times arrive as long and are cast to int for TrialWatchingData.
        TrialWatchingData data =
                new TrialWatchingData(type, (int) trialWatchingStartTime,
                        (int) trialWatchingEndTime, bizDynamic);
        if(mProxy != null) {
            // The proxy stores the data even when this callback is then ignored. When
            // ignoreThisTime is true, neither the trial-start handling nor the listeners hear
            // about it. Without a proxy, listeners are still notified.
            mProxy.setTrialWatchingData(data);

            if(mProxy.ignoreThisTime(data)) {
                return;
            }

            mProxy.onTrialWatchingStart(data);//通知试看开始..
        }

        if (mNotifyListenerHandler != null) {
            mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_TRAIL_WATCHING, data)
                    .sendToTarget();
        }
    }

    /**
     * 试看结束
     */
    public void dispatchTrialWatchingEnd () {
        stopPlayback();
        releasePlayerCore();
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_TRAIL_WATCHING_END).sendToTarget();
        if (mProxy != null) {
            mProxy.onTrialWatchingEnd();
        }
    }

    /**
     * 直播试看 -> 倒计时更新
     */
    void dispatchLiveTrialWatchingCountdown() {
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_SHOW_LIVE_TRAIL_WATCHING_COUNTDOWN).sendToTarget();
    }

    void dispatchAdPreparedCallback() {
        //目前不做任何事
    }

    void dispatchCapturePictureCallback(Bitmap bitmap) {
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_CAPTURE_PICTURE, bitmap).sendToTarget();
    }


    void dispatchGetAudioData(int dataType,byte[] bytes,int timeStamp,double clockTime,double timeStamp_ns) {
        // Packs the core's raw audio buffer, its integer timestamp and two clock values into one
        // AudioData message for listeners.
        AudioData data= new AudioData(dataType,timeStamp);
        data.setData(bytes);
        data.setTps(clockTime);
        data.setVideoTps(timeStamp_ns);
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_GET_AUDIO_DATA,data).sendToTarget();
    }
    public void dispatchGotCommonUserData(int userDataType,byte[] userData,int packetNumber,String jsonInfo) {
        // Wraps the core's user data for listeners; packetNumber is stored through setDataSize and
        // jsonInfo through setDataDescritionJson.
        CommonUserData data=new CommonUserData();
        data.setUserDataType(userDataType);
        data.setData(userData);
        data.setDataSize(packetNumber);
        data.setDataDescritionJson(jsonInfo);
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_GOT_COMMON_USER_DATA,data).sendToTarget();
    }

    /**
     * Returns false with no notification only when a proxy exists and reports that the preload
     * failed; with no proxy at all it goes on and returns true. On success the order is fixed:
     * listeners get previous-video completion, then VV and ad observers see the preload-success
     * state, then the proxy switches over in onPreloadSuccess, then preload and debug-info
     * observers see the state, and finally listeners get next-video start.
     */
    boolean dispatchPreloadSuccessIfNeeded() {
        boolean result = false;

        if (mProxy != null && !mProxy.isPreloadSuccessfully()) {
            if(DebugLog.isDebug()) DebugLog.d("PLAY_SDK", TAG + ", check preload module preload fail.");
            return result;
        }

        if(DebugLog.isDebug()) DebugLog.d("PLAY_SDK", TAG + ", check preload module preload success.");

        if (mNotifyListenerHandler != null) {
            mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_PRELOAD_PREVIOUS_VIDEO_COMPLETION).sendToTarget();
        }
        //先通知VV与广告观察者
        BaseState state = StateFactory.createPreloadSuccessState();
        // Only the observers tagged VV and AD are selected here; the PRELOAD and DEBUGINFO tags
        // are notified after the proxy switch, and observers under any other tag never get this
        // state.
        List<IPlayStateObserver> observers = PlayerObserversUtils.
                getPlayStateObservers(mStateObservers,
                        "STATE_OBSERVER_VV",
                        "STATE_OBSERVER_AD");
        PlayerObserversUtils.notifyPlayStateObservers(observers, state);

        if (mProxy != null) {
            mProxy.onPreloadSuccess();
        }

        //再通知预加载与调试信息观察者
        PlayerObserversUtils.notifyPlayStateObservers(PlayerObserversUtils.
                getPlayStateObservers(mStateObservers,
                        "STATE_OBSERVER_PRELOAD",
                        "STATE_OBSERVER_DEBUGINFO"), state);
        if (mNotifyListenerHandler != null) {
            mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_PRELOAD_NEXT_VIDEO_START).sendToTarget();
        }

        result = true;
        return result;
    }

    void dispatchConcurrentTipCallback (boolean needShowTip, String msg) {
        Pair<Boolean, String> pair = new Pair<Boolean, String>(needShowTip, msg);

        // Saved into the mask layer only when a tip is wanted, the message is non-empty and a data
        // source exists; listeners get the pair in every case.
        if(!TextUtils.isEmpty(msg) && needShowTip && mMaskLayerDataSource != null) {
            //把错误信息存到遮罩数据源里面去
            int codeVer = getErrorCodeVersion();
            if(codeVer == 1) {
                mMaskLayerDataSource.savePlayerErrorData(PlayerErrorParser.parse(msg));
            } else if (codeVer == 2){
                // The V2 form is tagged with business -200 before storing; the V1 form is stored
                // exactly as parsed.
                PlayerErrorV2 errorV2 = PlayerErrorParser.parseV2Error(msg);
                errorV2.setBusiness(-200);
                mMaskLayerDataSource.savePlayerErrorV2Data(errorV2);
            }
        }
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_CONCURRENT_TIP, pair).sendToTarget();
    }

    /**
     * Events that the SDK consumes never reach the business logic listener; see
     * interceptBusinessEventBySDKIfNecessary.
     */
    void dispatchBusinessLogicEvent(int eventCode, String dataJson) {
        if(!interceptBusinessEventBySDKIfNecessary(eventCode, dataJson)) {
            Pair<Integer, String> pair = new Pair<Integer, String>(eventCode, dataJson);
            mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_BUSINESS_EVENT, pair).sendToTarget();
        }
    }

    /**
     * With a proxy, codes 13, 15, 17 and 18 are passed to the matching proxy method and return
     * true, so listeners never see them. Code 7 only records statistic 22 as "1" and still returns
     * false, so listeners get it too. Without a proxy nothing is intercepted. Example: code 15
     * sets the proxy's codec type from dataJson and stops there.
     */
    private boolean interceptBusinessEventBySDKIfNecessary(int eventCode, String dataJson) {
        boolean intercepted = false;
        if (mProxy != null) {
            switch (eventCode) {
                case 7:
                    updateStatistics(22, "1");
                    break;
                case 13:
                    mProxy.onPlayDoblyEndCallback(dataJson);
                    intercepted = true;
                    break;
                case 15:
                    mProxy.setCodecType(dataJson);
                    intercepted = true;
                    break;
                case 17:
                    mProxy.onPreloadFeedHit(dataJson);
                    intercepted = true;
                    break;
                case 18:
                    mProxy.onPreloadFeedDelete(dataJson);
                    intercepted = true;
                    break;
	            default:
		            break;
            }
        }
        return intercepted;
    }

    void dispatchVideoProgressChange(long currentPosition) {
        // The handler clears its pending messages of type 20 before the new position is posted;
        // the proxy, in contrast, is told the same position directly.
        mNotifyListenerHandler.removeMessagesAndHangMessageQuenue(20);
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_VIDEO_PROGRESS_CHANGE, currentPosition).sendToTarget();
        if (mProxy != null) {
            mProxy.onVideoProgressChanged(currentPosition);
        }
    }

    /**
     * Returns true if either the SDK or the host's ad business listener handled the event. The
     * listener is asked even when the SDK already handled it, because |= evaluates its right side
     * every time.
     */
    boolean onAdUIEvent(int adEventCode, PlayerCupidAdParams adParams) {
        boolean uiHasHandled = interceptAdUIEventBySDKIfNecessary(adEventCode);
        IAdBusinessListener adBusinessListener = mNotifyListenerHandler.mAdBusinessListener;

        if (adBusinessListener != null) {
            uiHasHandled |= adBusinessListener.onAdUIEvent(adEventCode, adParams);
        }
        return uiHasHandled;
    }

    /**
     * With a proxy, code 2 resumes through start(), code 3 pauses through pause(), and codes 4 and
     * 5 pass 1 and 0 to setMuteWithIntercept. Any other code, or no proxy, returns false and
     * leaves the event to the host listener.
     */
    private boolean interceptAdUIEventBySDKIfNecessary(int adEventCode) {
        boolean intercepted = false;
        if (mProxy != null) {
            switch (adEventCode) {
                case 2:
                    start();
                    intercepted = true;
                    break;
                case 3:
                    pause();
                    intercepted = true;
                    break;
                case 4:
                    mProxy.setMuteWithIntercept(1);
                    intercepted = true;
                    break;
                case 5:
                    mProxy.setMuteWithIntercept(0);
                    intercepted = true;
                    break;
	            default:
		            break;
            }
        }
        return intercepted;
    }

    /**
     * True only when the state is paused or playing with video type 3 and the ad listener asks for
     * pause ads. The casts depend on isOnPaused and isOnPlaying identifying Pause and Playing
     * instances. Example: playing with video type 1 returns false even if the listener says yes.
     * Any other state returns false without asking the listener.
     */
    boolean isNeedRequestPauseAds() {
        boolean needRequestPauseAds = false, isOnVideoPlayerForAd = false;
        IAdBusinessListener adListener = mNotifyListenerHandler.mAdBusinessListener;
        BaseState state = getCurrentState();

        if (state.isOnPaused()) {
            isOnVideoPlayerForAd = ((Pause)state).getVideoType() == 3;
            if (adListener != null) {
                needRequestPauseAds = adListener.isNeedRequestPauseAds();
                DebugLog.d("PLAY_SDK_AD", TAG, "isNeedRequestPauseAds: ", needRequestPauseAds);
            }
        } else if (state.isOnPlaying()) {
            isOnVideoPlayerForAd = ((Playing) state).getVideoType() == 3;
            if (adListener != null) {
                needRequestPauseAds = adListener.isNeedRequestPauseAds();
                DebugLog.d("PLAY_SDK_AD", TAG, "isNeedRequestPauseAds: ", needRequestPauseAds);
            }
        }

        return isOnVideoPlayerForAd && needRequestPauseAds;
    }

    /**
     * Listeners and business event observers (code 3) get the ad state even when it is null. For a
     * non-null state, ad type and ad state set the video type: type 0 with state 1 sets 1 and
     * restarts PlayerSpendTime, type 2 sets 2 on state 1 and back to 3 on state 0, and type 4 with
     * state 1 sets 4. Every other pair leaves the video type unchanged.
     */
    void dispatchAdStateChange(CupidAdState adState) {
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_AD_STATE_CHANGE, adState).sendToTarget();
        if (adState != null) {
            int adType = adState.getAdType();
            int playerState = adState.getAdState();
            if (adType == 0 && playerState == 1) {
                mStateManager.updateVideoType(1);
                PlayerSpendTime.onStart();
            } else if (adType == 2) {
                if (playerState == 1) {
                    mStateManager.updateVideoType(2);
                } else if (playerState == 0) {
                    mStateManager.updateVideoType(3);
                }
            } else if (adType == 4 && playerState == 1) {
                mStateManager.updateVideoType(4);
            }
        }
        PlayerObserversUtils.notifyBusinessEventObservers(mEventObservers, 3, adState);
    }

    public boolean startNextMovie() {
        return mProxy != null ? mProxy.startNextMovie() : false;
    }

    void dispatchPlayerCupidAdStateChange(CupidAdState adState) {
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_PLAYER_CUPID_AD_STATE_CHANGE, adState).sendToTarget();
    }

    void dispatchAdDataSourceReady(QYAdDataSource adDataSource) {
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_AD_DATASOURCE_READY, adDataSource).sendToTarget();
    }

    /**
     * 给ad模块调用,广告模块通知外层查询下载状态
     *
     * @param cupidAD
     *            CUPID广告数据
     */
    void queryDownloadStatus(CupidAD<PreAD> cupidAD) {
        IAdBusinessListener adListener = mNotifyListenerHandler.mAdBusinessListener;

        if (adListener != null) {
            adListener.queryDownloadStatus(cupidAD);
        }
    }

    /**
     * 在广告UI上添加嵌入视图
     * @param childView 嵌入视图
     * @param layoutParams 布局参数
     */
    public void addEmbeddedViewOnAdUI(View childView, RelativeLayout.LayoutParams layoutParams) {
        if (mProxy != null) {
            mProxy.addEmbeddedView(childView, layoutParams);
        }
    }

    /**
     * 通知播放器前贴广告的下载状态
     * @param status
     */
    public void notifyPreAdDownloadStatus(String status) {
        if (mProxy != null) {
            mProxy.notifyPreAdDownloadStatus(status);
        }
    }

    int getAdDuration() {
        return mProxy != null ? mProxy.getAdDuration() : 0;
    }

    /**
     * Activity/Fragment onResume方法中需调用此方法。注意：如果当前界面含有多个播放器,播放器多少个，这个方法就调多少次。
     * @param activeChange 传给代理的参数
     */
    public void onActivityResume(boolean activeChange) {
        if(mProxy !=null) {
            mProxy.onActivityResume(activeChange);
        }
        PlayerObserversUtils.notifyActivityLifecycleObservers(mLifecycleObservers, 3);
    }

    /**
     * Activity/Fragment onPause方法中需调用此方法。注意：如果当前界面含有多个播放器,播放器多少个，这个方法就调多少次。
     */
    public void onActivityPause() {
        // Observers get event 4 before the proxy pauses.
        PlayerObserversUtils.notifyActivityLifecycleObservers(mLifecycleObservers, 4);
        if(mProxy != null) {
            mProxy.onActivityPause();
        }
    }

    /**
     * Activity/Fragment onStop方法中需调用此方法。注意：如果当前界面含有多个播放器,播放器多少个，这个方法就调多少次。
     */
    public void onActivityStop() {
        // Only observers are told about stop (event 5); the proxy gets no stop call from here.
        PlayerObserversUtils.notifyActivityLifecycleObservers(mLifecycleObservers, 5);
    }

    void dispatchRequestNextVideoSuccess(PlayerInfo nextPlayerInfo) {
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_GET_NEXT_PLAY_DETAIL_SUCESS, nextPlayerInfo).sendToTarget();
    }

    void dispatchSetNextMovieInfo() {
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_SET_NEXT_MOVIE_INFO).sendToTarget();
    }

    /**
     * 内部预加载设置PlayData作用
     *
     * @param data
     */
    void setNextMovieInfo(PlayData data) {
        // Unlike the public setNextMovie, this internal variant also posts
        // MSG_SET_NEXT_MOVIE_INFO, and only when a proxy exists.
        if(mProxy != null) {
            mProxy.setNextMovieInfo(data);
            dispatchSetNextMovieInfo();
        }
    }

    /**
     * 设置下一部视频的playData
     *
     * @param nextPlayData
     */
    public void setNextMovie(PlayData nextPlayData) {
        if(mProxy != null) {
            mProxy.setNextMovieInfo(nextPlayData);
        }
    }

    void dispatchLivingTip(int liveStatus) {
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_SHOW_LIVING_TIP, liveStatus).sendToTarget();
    }

    void dispatchVipTip(BuyInfo buyInfo) {
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_SHOW_VIP_TIP, buyInfo).sendToTarget();
    }

    void dispatchShowOrHideLoading(boolean isShow) {
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_SHOW_OR_HIDE_LOADING, isShow).sendToTarget();
    }

    IScheduledAsyncTask getScheduledAsyncTask() {
        // Each call returns a new wrapper around the one shared executor, which releaseImpl
        // releases.
        return new ScheduledAsyncTaskImpl(mScheduledAsyncTaskExecutor);
    }

    QYPlayerFunctionConfig getFunctionConfig() {
        QYPlayerConfig config = mPlayerConfigRepertory.getQYPlayerConfig();
        return config.getFunctionConfig();
    }

    /**
     * Rebuilds the core: the proxy drops its ctrl-config registration, then a new
     * PlayerCoreWrapper with a new callback is built on the current context and parent. That
     * wrapper is registered for ctrl config and handed to the proxy. It dereferences mProxy
     * without a check, so it needs a player that has not gone through releaseImpl.
     */
    void constructPlayerCore() {
        mProxy.unregisterCtrlConfigObserver();
        PlayerCoreWrapper replacePlayerCore = initPlayerCoreIfReleased(mContext, mParent);
        mPlayerConfigRepertory.registerCtrlConfigObserver(replacePlayerCore);
        mProxy.updatePlayerCore(replacePlayerCore);
    }

    /**
     * Validates the PlayData, then lets the state manager start playback with the proxy. Invalid
     * data throws IllegalArgumentException in debug builds. In release builds it becomes error
     * 900404, posted straight to listeners in the form chosen by getErrorCodeVersion, without
     * going through the proxy, the mask layer, PlayerErrorProcessor or a state change. The V2 form
     * carries 900404 only as its details string.
     */
    public void playback(PlayData playData) {
        try {
            PlayData legalPlayData = PlayDataUtils.checkValidity(playData);
            mStateManager.playback(mProxy, legalPlayData);
        } catch (IllegalPlayDataException e) {
            if(DebugLog.isDebug()) {
                throw new IllegalArgumentException(e.getMessage());
            } else {
                int codeVer = getErrorCodeVersion();
                if (codeVer == 1) {
                    PlayerError error = PlayerError.createCustomError(900404, e.getMessage());
                    mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_ERROR,error).sendToTarget();
                } else if (codeVer == 2) {
                    PlayerErrorV2 errorV2 = PlayerErrorV2.createCustomError();
                    errorV2.setDetails(String.valueOf(900404));
                    mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_ERROR_V2, errorV2).sendToTarget();
                }
            }
        }
    }

    private PlayerCoreWrapper initPlayerCoreIfReleased(Context context, ViewGroup parent) {
        // A new callback is created for every core so that the one disposed in
        // dispatchOnCoreReleasing is never reused by a rebuilt core.
        mCoreCallback = new PlayerCoreCallbackImpl(this);
        return new PlayerCoreWrapper(context, mCoreCallback,
                mCurrentCoreType, parent, mPlayerConfigRepertory.getQYPlayerConfig().getControlConfig());
    }

    /**
     * Observers, the progress refresh and MSG_STATE_PLAYING follow only when the state manager
     * accepted start and the resulting state is playing; a refused start changes nothing visible.
     * Without a proxy the state manager is not asked at all.
     */
    public void start() {
        if(mProxy != null) {
            boolean isSuccess = mStateManager.start(mProxy);
            BaseState currentState = mStateManager.getCurrentState();
            if(isSuccess && currentState.isOnPlaying()) {
                PlayerObserversUtils.notifyPlayStateObservers(mStateObservers, currentState);
                if (mProgressChangeTask != null) {
                    mProgressChangeTask.startRefreshChangeTask();
                }
                mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_STATE_PLAYING).sendToTarget();
            }
        }
    }

    /**
     * Unlike start(), the state manager is asked even when mProxy is null; notifications and the
     * progress stop follow only for an accepted pause that ends in the paused state.
     */
    public void pause() {
        boolean isSuccess = mStateManager.pause(mProxy);
        BaseState currentState = mStateManager.getCurrentState();
        if(isSuccess && currentState.isOnPaused()) {
            PlayerObserversUtils.notifyPlayStateObservers(mStateObservers, currentState);
            if (mProgressChangeTask != null) {
                mProgressChangeTask.stopRefreshChangeTask();
            }
            mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_STATE_PAUSED).sendToTarget();
        }
    }

    /**
     * Listeners hear of a seek only after the proxy has accepted it; completion arrives separately
     * from the core through dispatchSeekCompletionCallback.
     */
    public void seekTo(long poistion) {
        if(mEnableSeek) {
            boolean isSuccess = mProxy != null ?  mProxy.seekTo(poistion) : false;
            if(isSuccess) {
                dispatchSeekBeginCallback();
            }
        }
    }

    /**
     * 获取当前正在播放的视频相关信息
     * @return   视频相关信息
     */
    public QYVideoInfo getVideoInfo(){
        // The state manager chooses the answer for the current state, given the proxy, rather than
        // always asking the proxy; getDuration, getCurrentPosition and the subtitle and audio
        // track getters work the same way.
        return mStateManager.getVideoInfo(mProxy);
    }

    public int getBufferLength() {
        return mProxy != null ? mProxy.getBufferLength() : 0;
    }

    public void setMute(int mute) {
        if (mProxy != null) {
            mProxy.setMute(mute);
        }
    }

    public void setAdMute(boolean isRolling, boolean mute) {
        if (mProxy != null) {
            mProxy.setAdMute(isRolling, mute);
        }
    }

    public void setVolume(int left, int right) {
        if (mProxy != null) {
            mProxy.setVolume(left, right);
        }
    }

    public void login() {
        if(mProxy != null) {
            mProxy.login();
        }
    }

    /**
     * Keeps the proxy's own scale type unchanged by passing false.
     */
    public void setVideoSize(int scrrenWidth, int screenHeight, int keepRatio, int scaleType){
        setVideoSize(scrrenWidth, screenHeight, keepRatio, scaleType, false);
    }

    /**
     * A new control config is written only when scaleType differs from the stored one; the builder
     * copies every other setting and replaces just the scale type. Example: stored 0 and requested
     * 3 writes a new config, while requested 0 writes none. The proxy receives the sizes either
     * way.
     */
    public void setVideoSize(int scrrenWidth, int screenHeight, int keepRatio, int scaleType, boolean updateProxyScaleType){
        //如果新旧值不一样，则更新QYPlayerConfig
        QYPlayerControlConfig ctrlConfig = mPlayerConfigRepertory.getQYPlayerConfig().getControlConfig();
        if (ctrlConfig.getVideoScaleType() != scaleType) {
            QYPlayerControlConfig newConfig = new QYPlayerControlConfig.Builder()
                    .copyFrom(ctrlConfig)
                    .videoScaleType(scaleType)
                    .build();
            mPlayerConfigRepertory.updateQYPlayerCtrlConfig(newConfig);
        }
        if(mProxy != null) {
            mProxy.setVideoSize(scrrenWidth, screenHeight, keepRatio, scaleType, updateProxyScaleType);
        }
    }

    public int getScaleType(){
        return mProxy != null ? mProxy.getScaleType() : 0;
    }

    public long getDuration() {
        return mStateManager.getDuration(mProxy);
    }

    public long getEPGServerTime(){
        return mProxy != null ? mProxy.getEPGServerTime() : 0;
    }

    public long getCurrentPosition(){
        return mStateManager.getCurrentPosition(mProxy);
    }

    /**
     * 获取当前播放器状态.
     *
     * @return 当前播放器状态
     */
    public BaseState getCurrentState() {
        return mStateManager.getCurrentState();
    }

    /**
     * 获取PlayerInfo
     *
     * @return 播放信息，否则返回{@code null}
     */
    public PlayerInfo getNullablePlayerInfo() {
        return mProxy != null ? mProxy.getPlayerInfo() : null;
    }

    public void updateAlbumInfoAndVideoInfo(PlayerAlbumInfo albumInfo, PlayerVideoInfo videoInfo) {
        if(mProxy != null) {
            mProxy.updateAlbumInfoAndVideoInfo(albumInfo, videoInfo);
        }
    }

    public void stopPlayback() {
        // The progress refresh is stopped before the state manager stops playback.
        if (mProgressChangeTask != null) {
            mProgressChangeTask.stopRefreshChangeTask();
        }
        mStateManager.stopPlayback(mProxy);
    }

    /**
     * Copies the observer list before handing it to the work thread, so a releaseImpl that later
     * clears mStateObservers cannot empty the list before the task runs. If the executor is
     * already gone, observers are skipped but listeners still get MSG_STATE_STOPPED.
     */
    void dispatchOnStopped(final BaseState state) {
        DebugLog.d("PLAY_SDK", TAG, " dispatchOnStopped.");
        final List<IPlayStateObserver> observers = new ArrayList<>(mStateObservers);
        if (mScheduledAsyncTaskExecutor != null) {
            mScheduledAsyncTaskExecutor.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d("PLAY_SDK", TAG, " notify observers stopped.");
                    PlayerObserversUtils.notifyPlayStateObservers(observers, state);
                }
            });
        }
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_STATE_STOPPED).sendToTarget();
    }

    public void releasePlayerCore(){
        mStateManager.releasePlayerCore(mProxy);
    }

    void dispatchOnCoreReleasing(BaseState state) {
        // Disposes the callback of the core now being released; initPlayerCoreIfReleased supplies
        // a new one for any rebuilt core.
        mCoreCallback.dispose();
    }

    public int getCurrentVvId() {
        return mProxy != null ? mProxy.getCurrentVvId() : 0;
    }

    /**
     * 获取码率信息
     *
     * @return 返回BitRateInfo
     */
    public BitRateInfo getNullableBitRateInfo() {
        return mProxy != null ? mProxy.getNullableBitRateInfo(false) : null;
    }

    /**
     * 获取码率信息-在真实时间下
     *
     * @return 返回BitRateInfo
     */
    public BitRateInfo getNullableBitRateInfoAtRealTime() {
        return mProxy != null ? mProxy.getNullableBitRateInfo(true) : null;
    }

    public VideoWaterMarkInfo getNullableCurrentWaterMarkInfo() {
        // The proxy is queried a second time for the log line, only in debug builds.
        if (DebugLog.isDebug() && mProxy != null) {
            DebugLog.d("PLAY_SDK", TAG, " getNullableCurrentWaterMarkInfo --> ", mProxy.getNullableCurrentWaterMarkInfo());
        }
        return mProxy != null ? mProxy.getNullableCurrentWaterMarkInfo() : null;
    }


    /**
     * Core types 1 and 5 switch rate through changeBigCoreBitRate. Any other type first shows the
     * loading view through the handler, then replays through the proxy with the new rate. Example:
     * core type 4 shows loading, then replays.
     */
    public void changeBitRate(PlayerRate rate) {
        if (mProxy != null) {
            if (mCurrentCoreType == 5
                    || mCurrentCoreType == 1) {
                mProxy.changeBigCoreBitRate(rate);
            } else {
                mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_SHOW_OR_HIDE_LOADING, true).sendToTarget();
                mProxy.rePlaybackCauseBySystemCoreChangeBitRate(rate);
            }
        }
    }

    public void doPreload(PlayData playData, boolean isMultiLive) {
        if(mProxy != null) {
            mProxy.doPreload(playData, isMultiLive);
        }
    }

    /**
     * 获取字幕信息.
     *
     * @return Otherwise SubtitleInfo, {@code null} will be returned.
     */
    public SubtitleInfo getNullableSubtitleInfo() {
        return mStateManager.getNullableSubtitleInfo(mProxy);
    }

    public void changeSubtitle(Subtitle subtitle) {
        if (mProxy != null) {
            mProxy.changeSubtite(subtitle);
        }
    }

    public void changeVideoSpeed(int speed) {
        if(mProxy != null) {
            mProxy.changeVideoSpeed(speed);
        }
    }

    /**
     * 获取声道信息
     *
     * @return Otherwise AudioTrackInfo, {@code null} will be returned.
     */
    public AudioTrackInfo getNullableAudioTrackInfo() {
        return mStateManager.getNullableAudioTrackInfo(mProxy);
    }

    public void changeAudioTrack(AudioTrack audioTrack) {
        if (mProxy != null) {
            mProxy.changeAudioTrack(audioTrack);
        }
    }

    public void setLiveMessage(int type, String msg) {
        if(mProxy != null) {
            mProxy.setLiveMessage(type, msg);
        }
    }

    public boolean currentIsAutoRate() {
        return mProxy != null ? mProxy.currentIsAutoRate() : false;
    }

    public String invokeQYPlayerCommand(int command, String params) {
        return mProxy != null ? mProxy.invokeQYPlayerCommand(command, params) : "";
    }

    public String invokeQYPlayerAdCommand(int command, String params) {
        return mProxy != null ? mProxy.invokeQYPlayerAdCommand(command, params) : "";
    }

    public RenderAndPanoramaInfo getRenderAndPanoramaInfo() {
        return mProxy != null ? mProxy.getRenderAndPanoramaInfo() : new RenderAndPanoramaInfo("");
    }

    public int getSurfaceWidth() {
        return mProxy != null ? mProxy.getSurfaceWidth() : 0;
    }

    public int getSurfaceHeight() {
        return mProxy != null ? mProxy.getSurfaceHeight() : 0;
    }

    public void capturePicture(ICapturePictureListener capturePictureListener) {
        // The listener is stored on the handler even without a proxy; the bitmap later comes back
        // through dispatchCapturePictureCallback.
        mNotifyListenerHandler.mCapturePictureListener = capturePictureListener;
        if(mProxy != null) {
            mProxy.capturePicture();
        }
    }

    /**
     * With an empty tv id and a listener, error code A00001 is reported and nothing is captured.
     * An empty tv id with a null listener still reaches the capture task. The task is created once
     * with the context and 60, then reused with the new listener on each call.
     */
    public void captureVideo(long start, long end, IConvertVideoListener listener) {
        String tvId = PlayerInfoUtils.getTvId(getNullablePlayerInfo());
        if (TextUtils.isEmpty(tvId) && listener != null) {
            JSONObject errData =  new JSONObject();
            try {
                errData.put("code", "A00001");
                errData.put("msg", "tvid is empty !");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listener.onConvertError(errData.toString());
            return;
        }
        if (mOnlineCaptureVideoTask == null) {
            mOnlineCaptureVideoTask = new OnlineCaptureVideoTask(mContext, 60);
        }
        mOnlineCaptureVideoTask.setIConvertVideoListener(listener);
        mOnlineCaptureVideoTask.captureVideo(tvId, start, end);
    }

    /**
     * 请慎用这个方法。
     *
     * @param type  type
     * @param value value
     */
    public void updateStatistics(int type, long value) {
        // The long is turned into its decimal string and passed to the string overload.
        updateStatistics(type, Long.toString(value));
    }

    public void updateStatistics(int type, String value) {
        if(mProxy != null) {
            mProxy.updateStatistics(type, value);
        }
    }

    /**
     * 获取QYPlayer内部播放统计信息
     *
     * @param type 统计类型
     * @return string
     */
    public String retrieveStatistics(int type) {
        return mProxy != null ? mProxy.retrieveStatistics(type) : "";
    }

    public void updateViewPointAdLocation(int location) {
        if(mProxy != null) {
            mProxy.updateViewPointAdLocation(location);
        }
    }

    public void notifyAdViewVisible() {
        if(mProxy != null) {
            mProxy.notifyAdViewVisible();
        }
    }

    public void notifyAdViewInvisible() {
        if(mProxy != null) {
            mProxy.notifyAdViewInvisible();
        }
    }

    IDebugInfoStatistics getNonNullDebugInfoStatistics() {
        return mDebugInfoStatistics;
    }

    IPassportAdapter getPassportAdapter() {
        return mPassportAdapter;
    }

    /**
     * Reads the proxy's field directly with no null check, so it needs a proxy that is still
     * alive.
     */
    IDeviceInfoAdapter getDeviceInfoAdapter() {
        return mProxy.mDeviceInfoAdapter;
    }

    /**
     * The adapter is dropped silently when the proxy has already been released; the same holds for
     * the other adapter and interceptor setters below.
     */
    public QYMediaPlayer setDeviceInfoAdapter(IDeviceInfoAdapter adapter) {
        if (mProxy != null) {
            mProxy.mDeviceInfoAdapter = adapter;
        }
        return this;
    }

    /**
     * The proxy's core callbacks and the handler are released at once. The rest of the teardown in
     * releaseImpl runs here only when the state manager's release returns true; otherwise it waits
     * for dispatchReleaseFinishCallback.
     */
    public void onActivityDestroyed() {
        boolean release = mStateManager.release(mProxy);
        releaseCallback();
        if (release) {
            releaseImpl();
        }
    }

    private void releaseCallback() {
        if (mProxy != null) {
            mProxy.releaseCoreCallback();
        }

        if (mNotifyListenerHandler != null) {
            mNotifyListenerHandler.release();
        }
    }

    /**
     * Runs releaseImpl on the main thread only if the state manager accepts release-finish and now
     * reports the end state. With the executor already null, nothing is released from here.
     */
    void dispatchReleaseFinishCallback() {
        DebugLog.d("PLAY_SDK", TAG, " dispatchReleaseFinishCallback.");
        boolean success = mStateManager.onReleaseFinish();
        BaseState currentState = mStateManager.getCurrentState();

        if (success && currentState.isOnEnd()) {
            if(mScheduledAsyncTaskExecutor != null) {
                mScheduledAsyncTaskExecutor.executeInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        releaseImpl();
                    }
                });
            }
        }
    }

    /**
     * Clears observer lists and config registrations first, then releases the executor and the
     * proxy and drops the proxy, context and parent. After this, methods guarded by mProxy checks
     * do nothing, while methods that use the handler or the state manager still reach them. Debug
     * statistics are cleared but the object is kept.
     */
    private void releaseImpl() {
        DebugLog.d("PLAY_SDK", TAG, " releaseImpl.");
        mStateObservers.clear();
        mEventObservers.clear();
        mLifecycleObservers.clear();
        mPlayerConfigRepertory.unregisterAll();
        if (mScheduledAsyncTaskExecutor != null) {
            mScheduledAsyncTaskExecutor.release();
        }

        if (mProxy != null) {
            mProxy.release();
        }
        mProxy = null;
        mContext = null;
        mParent = null;
        if (mProgressChangeTask != null) {
            mProgressChangeTask.release();
        }
        mDebugInfoStatistics.clearStatistics();
        mProgressChangeTask = null;
    }


    /**
     * Callback when the video is got the vid、audio and video streams and quality info.
     *
     * @param listener Called when the album and video info is got.
     *
     * @return QYMediaPlayer
     */
    public QYMediaPlayer setOnInitListener(IOnInitListener listener) {
        mNotifyListenerHandler.mInitListener = listener;
        return this;
    }

    /**
     * Callback when the video is ready for playback.
     *
     * @param listener The callback that is called when the media is in a 'prepared' state
     *                 in which playback can be started.
     *
     * @return QYMediaPlayer
     */
    public QYMediaPlayer setOnPreparedListener(IOnPreparedListener listener) {
        mNotifyListenerHandler.mPreparedListener = listener;
        return this;
    }


    /**
     * Callback for buffering status information.
     *
     * @param listener The callback that is called to update buffer percent while buffering data.
     *
     * @return QYMediaPlayer
     */
    public QYMediaPlayer setOnBufferingUpdateListener(IOnBufferingUpdateListener listener) {
        mNotifyListenerHandler.mBufferingUpdateListener = listener;
        return this;
    }

    /**
     * Registerd a callback to be invoked when the end of a media is reached
     * during playback.
     *
     * @param listener The registered callback.
     *
     * @return QYMediaPlayer
     */
    public QYMediaPlayer setOnCompletionListener(IOnCompletionListener listener) {
        mNotifyListenerHandler.mCompletionListener = listener;
        return this;
    }

    /**
     * Registerd a callback to be invoked when an error happens during playback.
     *
     * @param listener The registered callback.
     *
     * @return QYMediaPlayer
     */
    public QYMediaPlayer setOnErrorListener(IOnErrorListener listener) {
        mNotifyListenerHandler.mErrorListener = listener;
        return this;
    }

    /**
     * Registerd a callback to be invoked when a seek process begins or completes.
     *
     * @param listener The registered callback.
     *
     * @return QYMediaPlayer
     */
    public QYMediaPlayer setOnSeekListener(IOnSeekListener listener) {
        mNotifyListenerHandler.mSeekListener = listener;
        return this;
    }

    /**
     * Registerd a callback to be invoked when the video size changed.
     *
     * @param listener The registered callback.
     *
     * @return QYMediaPlayer
     */
    public QYMediaPlayer setOnVideoSizeChangedListener(IOnVideoSizeChangedListener listener) {
        mNotifyListenerHandler.mVideoSizeChangedListener = listener;
        return this;
    }

    /**
     * Register a callback to be invoked when trial watching start.
     *
     * @param listener The registered callback.
     *
     * @return QYMediaPlayer
     */
    public QYMediaPlayer setFreeTrialWatchingListener(ITrialWatchingListener listener) {
        mNotifyListenerHandler.mFreeTrialWatchingListener = listener;
        return this;
    }

    /**
     * Register a callback to be invoked when live stream status updated.
     *
     * @param listener The registered callback.
     *
     * @return QYMediaPlayer
     */
    public QYMediaPlayer setLiveListener(ILiveListener listener) {
        mNotifyListenerHandler.mLiveListener = listener;
        return this;
    }

    /**
     * Register a callback to be invoked when trackInfo changed, like resolution&audiotrack info.
     *
     * @param listener The registered callback.
     *
     * @return QYMediaPlayer
     */
    public QYMediaPlayer setTrackInfoListener(IOnTrackInfoUpdateListener listener) {
        mNotifyListenerHandler.mTrackInfoListener = listener;
        return this;
    }

    /**
     * Callback used to handle ad state changes.
     *
     * @param listener Add state listener, like patch ad、pause ad.
     *
     * @return QYMediaPlayer
     */
    public QYMediaPlayer setAdStateListener(IAdStateListener listener) {
        mNotifyListenerHandler.mAdStateListener = listener;
        return this;
    }

    public QYMediaPlayer setCupidAdStateListener(ICupidAdStateListener cupidAdStateListener) {
        mNotifyListenerHandler.mCupidAdStateListener = cupidAdStateListener;
        return this;
    }

    public QYMediaPlayer setAdBusinessListener(IAdBusinessListener adBusinessListener) {
        mNotifyListenerHandler.mAdBusinessListener = adBusinessListener;
        return this;
    }

    /**
     * Callback used to handle movie start.
     *
     * @param listener Movie start listener.
     *
     * @return QYMediaPlayer
     */
    public QYMediaPlayer setOnMovieStartListener(IOnMovieStartListener listener) {
        // Movie start goes through a setter on the handler instead of a plain field assignment, as
        // in setPlayerListener.
        mNotifyListenerHandler.setMovieStartListener(listener);
        return this;
    }

    /**
     * Callback used to handle preload success.
     *
     * @param listener Preload success listener,
     *
     * @return QYMediaPlayer
     */
    public QYMediaPlayer setPreloadSuccessListener(IPreloadSuccessListener listener) {
        mNotifyListenerHandler.mPreloadSuccessListener = listener;
        return this;
    }

    /**
     * Callback used to handle video progress changes.
     *
     * @param listener Video progress listener.
     *
     * @return QYMediaPlayer
     */
    public QYMediaPlayer setVideoProgressChangeListener(IVideoProgressListener listener) {
        mNotifyListenerHandler.mVideoProgressListener = listener;
        return this;
    }

    public QYMediaPlayer setBusinessLogicListener(IBusinessLogicListener listener) {
        mNotifyListenerHandler.mBusinessLogicListener = listener;
        return this;
    }

    public QYMediaPlayer setPlayStateListener(IPlayStateListener listener) {
        mNotifyListenerHandler.mPlayStateListener = listener;
        return this;
    }

    public QYMediaPlayer setPlayDataListener(IPlayDataListener listener) {
        mNotifyListenerHandler.mPlayDataListener = listener;
        return this;
    }

    public QYMediaPlayer setContentBuyListener(IContentBuyListener listener) {
        mNotifyListenerHandler.mContentBuyListener = listener;
        return this;
    }

    public QYMediaPlayer setSurfaceListener(ISurfaceListener listener) {
        mNotifyListenerHandler.mSurfaceListener = listener;
        return this;
    }

    /**
     * Puts one object into every listener slot at once and replaces any listener set individually.
     * The cupid ad state slot is filled only when the object also implements
     * ICupidAdStateListener. The capture-picture listener and the fetch-play-info callback are
     * left as they were.
     */
    public void setPlayerListener(IPlayerListener listener) {
        mNotifyListenerHandler.mFreeTrialWatchingListener = listener;
        mNotifyListenerHandler.mLiveListener = listener;
        mNotifyListenerHandler.mInitListener = listener;
        mNotifyListenerHandler.mBufferingUpdateListener = listener;
        mNotifyListenerHandler.mCompletionListener = listener;
        mNotifyListenerHandler.mErrorListener = listener;
        mNotifyListenerHandler.mPreparedListener = listener;
        mNotifyListenerHandler.mSeekListener = listener;
        mNotifyListenerHandler.mVideoSizeChangedListener = listener;
        mNotifyListenerHandler.mTrackInfoListener = listener;
        mNotifyListenerHandler.mAdStateListener = listener;
        mNotifyListenerHandler.mPreloadSuccessListener = listener;
        mNotifyListenerHandler.mVideoProgressListener = listener;
        mNotifyListenerHandler.mPlayStateListener = listener;
        mNotifyListenerHandler.mPlayDataListener = listener;
        mNotifyListenerHandler.mContentBuyListener = listener;
        mNotifyListenerHandler.mSurfaceListener = listener;
        mNotifyListenerHandler.mAdBusinessListener = listener;
        mNotifyListenerHandler.mBusinessLogicListener = listener;
        if (listener instanceof ICupidAdStateListener) {
            mNotifyListenerHandler.mCupidAdStateListener = (ICupidAdStateListener) listener;
        }
        mNotifyListenerHandler.setMovieStartListener(listener);
    }


    /**
     * 设置下载的adapter适配器
     *
     * @param adapter 下载适配器
     * @return QYMediaPlayer
     */
    public QYMediaPlayer setDownloadAdapter(IDownloadAdapter adapter) {
        if (mProxy != null) {
            mProxy.mDownloadAdapter = adapter;
        }
        return this;
    }

    /**
     * 设置播放记录的adapter适配器
     *
     * @param adapter 播放记录适配器
     * @return QYMediaPlayer
     */
    public QYMediaPlayer setPlayerRecordAdapter(IPlayerRecordAdapter adapter) {
        if (mProxy != null) {
            mProxy.mPlayerRecordAdapter = adapter;
        }
        return this;
    }

    /**
     * 设置播放拦截器
     *
     * @param intercaptor 拦截器
     * @return QYMediaPlayer
     */
    public QYMediaPlayer setDoPlayIntercaptor(IDoPlayInterceptor intercaptor) {
        if (mProxy != null) {
            mProxy.mDoPlayInterceptor = intercaptor;
        }
        return this;
    }

    /**
     * 设置请求playInfo的回调
     * @param callback
     * @return
     */
    public QYMediaPlayer setFetchPlayInfoCallback(IFetchPlayInfoCallback callback) {
        if (mNotifyListenerHandler != null) {
            mNotifyListenerHandler.setFetchPlayInfoCallback(callback);
        }
        return this;
    }

    /**
     * 设置VVCollector
     *
     * @param pingbackCollector
     * @return
     */
    public QYMediaPlayer setVVCollector(IVVCollector pingbackCollector) {
        if (mProxy != null) {
            mProxy.setVVCollector(pingbackCollector);
        }
        return this;
    }

    /**
     * 方法说明：设置：怎么去播放下一个视频，怎么获取信息的方法
     *
     * @param mPlayerInfoGetter 播放器自定义方法类
     * @param config            配置类，控制预加载一系列方法
     *
     * @return QYMediaPlayer
     */
    public QYMediaPlayer setPreloadFunction(IFetchNextVideoInfo mPlayerInfoGetter, PreLoadConfig config) {
        if (mProxy != null) {
            mProxy.setPreloadFunction(mPlayerInfoGetter, config);
        }
        return this;
    }

    /**
     * 设置预加载配置
     *
     * @param preLoadConfig 预加载配置
     *
     * @return QYMediaPlayer
     */
    public QYMediaPlayer setPreloadConfig(PreLoadConfig preLoadConfig) {
        if (mProxy != null) {
            mProxy.setPreLoadConfig(preLoadConfig);
        }
        return this;
    }

    /**
     * feed下一部预加载回调给外界
     *
     * @param listener
     * @return QYMediaPlayer
     */
    public QYMediaPlayer setFeedPreLoadListaner(IFeedPreloadListener listener) {
        if (mProxy != null) {
            mProxy.mFeedPreloadListener = listener;
        }
        return this;
    }

    /**
     * 手动show打点视图
     */
    public void showViewPointView() {
        if (mProxy != null) {
            mProxy.showViewPointView();
        }
    }

    /**
     * 手动hide暂停视图
     */
    public void hidePauseView() {
        if (mProxy != null) {
            mProxy.hidePauseView();
        }
    }

    /**
     * 获取试看数据包
     * @return {@link TrialWatchingData }
     */
    public TrialWatchingData getTrialWatchingData() {
        // Null when there is no proxy or no trial watching manager; the other trial getters fall
        // back to false or 0 the same way.
        return mProxy != null && mProxy.mTrialWatchingManager != null
                ? mProxy.mTrialWatchingManager.getTrialWatchingData() : null;
    }

    /**
     * 清除试看数据包
     */
    public void clearTrySeeData() {
        if (mProxy != null && mProxy.mTrialWatchingManager != null) {
            mProxy.mTrialWatchingManager.cleanTrialWatchingData();
        }
    }

    /**
     * 获取当前是否正处于试看过程
     */
    public boolean isInTrialWatchingState() {
        return mProxy != null && mProxy.mTrialWatchingManager != null
                ? mProxy.mTrialWatchingManager.isInTrialWatchingState() : false;
    }

    /**
     * 直播试看 获取试看剩余时间
     */
    public long getLiveTrialWatchingLeftTime() {
        return mProxy != null && mProxy.mTrialWatchingManager != null
                ? mProxy.mTrialWatchingManager.getLiveTrialWatchingLeftTime() : 0;
    }

    /**
     * 设置直播试看剩余的时间
     */
    public void setLiveTrialWatchingLeftTime(long millisUntilFinished) {
        if (mProxy != null) {
            mProxy.setLiveTrialWatchingLeftTime(millisUntilFinished);
        }
    }

    /**
     * 设置多资源id
     */
    public void setMultiResId(String resId) {
        if (mProxy != null) {
            mProxy.setMultiResId(resId);
        }
    }

    /**
     * 重播直播流
     */
    public void doReplayLive(final PlayData playData) {
        if (mProxy != null) {
            mProxy.doReplayLive(playData);
        }
    }

    /**
     * 获取当前buyinfo信息
     * @return
     */
    public BuyInfo getBuyInfo() {
        return mProxy != null ? mProxy.getNullableBuyInfo() : null;
    }

    public void setBuyInfo(BuyInfo buyInfo) {
        //空实现
    }

    /**
     * 获取杜比试看结束时间
     * @return
     */
    public long getDolbyTrialWatchingEndTime() {
        return mProxy != null ? mProxy.getDolbyTrialWatchingEndTime() : 0;
    }

    void showDebugInfo() {
        if(DebugLog.isDebug()) {
            // Runs only in debug builds; the proxy receives the parent, an invoker back into this
            // player and the state observable.
            DebugInfoInvoker callback = new DebugInfoInvoker(this);
            if (mProxy != null) {
                mProxy.showDebugInfo(mParent, callback, mStateObservable);
            }
        }
    }

    /**
     * Both error versions share one lazily created processor.
     */
    private PlayerError processErrorCallback (PlayerError playerError){
        if (mPlayerErrorProcessor == null) {
            mPlayerErrorProcessor = new PlayerErrorProcessor(this);
        }
        return mPlayerErrorProcessor.onErrorCallback(playerError);
    }

    private PlayerErrorV2 processErrorV2Callback(PlayerErrorV2 playerErrorV2) {
        if (mPlayerErrorProcessor == null) {
            mPlayerErrorProcessor = new PlayerErrorProcessor(this);
        }
        return mPlayerErrorProcessor.onErrorV2Callback(playerErrorV2);
    }

    /**
     * 请求内容购买信息。
     *
     * @param mCallBack 带数据的回调接口
     */
    public void requestContentBuyInfo(IPlayerRequestCallBack<BuyInfo> mCallBack) {
        if (mProxy != null) {
            mProxy.requestContentBuyInfo(mCallBack);
        }
    }

    /**
     * 设置遮罩层数据源
     *
     * @param maskLayerDataSource 遮罩层数据源
     */
    public void setMaskLayerDataSource(IMaskLayerDataSource maskLayerDataSource) {
        // A null argument is ignored, so once set, the data source cannot be cleared through this
        // method.
        if (maskLayerDataSource != null) {
            mMaskLayerDataSource = maskLayerDataSource;
        }
    }

    /**
     * 是否支持音频模式。
     *
     * @return 返回true代表支持，false代表不支持。
     */
    public boolean isSupportAudioMode() {
        return mProxy != null ? mProxy.isSupportAudioMode() : false;
    }

    public boolean isHdcpLimit(){
        return mProxy != null ? mProxy.isHdcpLimit() : false;
    }

    /**
     * 获取当前音频模式。
     *
     * @return 返回音频模式，无当前音轨时返回0
     */
    public int getCurrentAudioMode() {
        // Returns 0 when there is no proxy or no current track; otherwise AudioTrackUtils derives
        // the mode from the track.
        AudioTrack audioTrack = mProxy != null ? mProxy.getCurrentAudioTrack() : null;
        return audioTrack != null ? AudioTrackUtils.parseAudioMode(audioTrack) : 0;
    }

    /**
     * 切换到对应的音频模式
     *
     * @param audioMode 音频模式
     * @return 切换后的AudioTrack，代理不存在时返回null
     */
    public AudioTrack switchAudioMode(int audioMode) {
        return mProxy != null ? mProxy.switchAudioMode(audioMode) : null;
    }

    public void setPlayerInfoChangeListener(IPlayerInfoChangeListener listener) {
        if (mProxy != null) {
            mProxy.setPlayerInfoChangeListener(listener);
        }
    }

    public void updateQYPlayerConfig(QYPlayerConfig qyPlayerConfig) {
        mPlayerConfigRepertory.updateQYPlayerConfig(qyPlayerConfig);
    }

    /**
     * 取消对播放器控制参数的注册；
     */
    public void unregisterCtrlConfigObserver(IQYPlayerCtrlConfigObserver observer) {
        mPlayerConfigRepertory.unregisterCtrlConfigObserver(observer);
    }

    public void skipSlide(boolean skipSlide) {
        if (mProxy != null) {
            mProxy.skipSlide(skipSlide);
        }
    }

    /**
     * 获取当前正在播放的声道（音轨）。
     *
     * @return 返回当前正在播放的音轨，没有音轨信息时返回null
     */
    public AudioTrack getCurrentAudioTrack() {
        // Reads the proxy's track info directly, not through the state manager as
        // getNullableAudioTrackInfo does, so the answer does not depend on the current state.
        AudioTrackInfo audioTrackInfo = mProxy != null ? mProxy.getNullableAudioTrackInfo() : null;
        return audioTrackInfo == null ? null : audioTrackInfo.getCurrentAudioTrack();
    }

    public boolean isVRSource() {
        return mProxy != null ? mProxy.isVRSrouce() : false;
    }

    /**
     * The failure code and message travel to listeners as a Pair; the other fetch results carry
     * the PlayerInfo itself.
     */
    public void dispatchFetchVPlayInfoFail(int failureCode, String failureMsg) {
        Pair<Integer, String> errorInfo = new Pair<>(failureCode, failureMsg);
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_GET_PLAY_DETAIL_FAIL, errorInfo).sendToTarget();
    }

    public void dispatchFetchVPlayInfoSuccess(PlayerInfo playerInfo) {
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_GET_PLAY_DETAIL_SUCESS, playerInfo).sendToTarget();
    }

    public void dispatchFetchVPlayConditionSuccess(PlayerInfo playerInfo) {
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_GET_PLAY_CONDITION_SUCESS, playerInfo).sendToTarget();
    }

    public void dispatchFetchVPlayConditionFail(int failureCode, String failureMsg) {
        Pair<Integer, String> errorInfo = new Pair<>(failureCode, failureMsg);
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_GET_PLAY_CONDITION_FAIL, errorInfo).sendToTarget();
    }

    /* 控制广告视图的展示与隐藏 */
    public void showOrHideAdView(int adViewType, boolean show) {
        if (mProxy != null) {
            mProxy.showOrHideAdView(adViewType, show);
        }
    }

    public void switchToPip(boolean enable, int width, int height) {
        if (mProxy != null) {
            mProxy.switchToPip(enable, width, height);
        }
    }

    /**
     * After listeners are told, the control config is rewritten with useSameSurfaceTexture turned
     * off and all other settings copied; dispatchOnSurfaceChanged does the same, while
     * dispatchOnSurfaceDestroy only notifies.
     */
    public void dispatchOnSurfaceCreate() {
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_SURFACE_CREATE).sendToTarget();
        QYPlayerConfig config = mPlayerConfigRepertory.getQYPlayerConfig();
        QYPlayerControlConfig controlConfig = config.getControlConfig();
        mPlayerConfigRepertory.updateQYPlayerCtrlConfig(new QYPlayerControlConfig.Builder()
                .copyFrom(controlConfig)
                .useSameSurfaceTexture(false)
                .build());
    }

    public void dispatchOnSurfaceChanged() {
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_SURFACE_CHANGED).sendToTarget();
        QYPlayerConfig config = mPlayerConfigRepertory.getQYPlayerConfig();
        QYPlayerControlConfig controlConfig = config.getControlConfig();
        mPlayerConfigRepertory.updateQYPlayerCtrlConfig(new QYPlayerControlConfig.Builder()
                .copyFrom(controlConfig)
                .useSameSurfaceTexture(false)
                .build());
    }

    public void dispatchOnSurfaceDestroy() {
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_SURFACE_DESTROY).sendToTarget();
    }

    public void setEnableSeek(boolean enable) {
        mEnableSeek = enable;
    }

    public void rePreloadNextVideo() {
        if (mProxy != null) {
            mProxy.rePreloadNextVideo();
        }
    }

    public void dispatchOnSendPingback(int type, long param) {
        // The long parameter is cast to int to fit the Pair sent to listeners.
        Pair<Integer, Integer> pingbackInfo = new Pair<>(type, (int)param);
        mNotifyListenerHandler.obtainMessage(NotifyListenerHandler.MSG_ON_SEND_PING_BACK, pingbackInfo).sendToTarget();
    }

    /**
     * Controllers subscribe through these wrappers rather than through the lists. As field
     * initializers they exist before the constructor body hands them to the controllers.
     */
    private IActivityLifecycleObservable mLifecycleObservable = new IActivityLifecycleObservable() {
        @Override
        public void subscribe(IActivityLifecycleObserver observer) {
            mLifecycleObservers.add(observer);
        }

        @Override
        public void unsubscribe(IActivityLifecycleObserver observer) {
            mLifecycleObservers.remove(observer);
        }
    };

    private IPlayerBusinessEventObservable mEventObservable = new IPlayerBusinessEventObservable() {
        @Override
        public void subscribe(IPlayerBusinessEventObserver observer) {
            mEventObservers.add(observer);
        }

        @Override
        public void unsubscribe(IPlayerBusinessEventObserver observer) {
            mEventObservers.remove(observer);
        }
    };

    private IPlayStateObservable mStateObservable = new IPlayStateObservable() {
        @Override
        public void subscribe(IPlayStateObserver observer) {
            mStateObservers.add(observer);
        }

        @Override
        public void unsubscribe(IPlayStateObserver observer) {
            mStateObservers.remove(observer);
        }
    };

    /**
     * Builds the state manager, handler and executor first, then fixes the core type and builds
     * the core. The controllers come next, sharing the observables; the proxy receives all of them
     * and is registered for control, ad, download and record config. Initialization of the core
     * through the state manager comes last.
     */
    public QYMediaPlayer(Context context, ViewGroup parent, IDebugInfoStatistics debugInfoStatistics,
                         IPassportAdapter passportAdapter, IDoPlayInterceptor pInterceptor,
                         IContentBuyInterceptor contentBuyInterceptor,
                         IQYPlayerConfigRepertory playerConfigRepertory) {
        mContext = context;
        mParent = parent;
        mDebugInfoStatistics = debugInfoStatistics;
        mPassportAdapter = passportAdapter;
        mStateManager = new StateManager(new StateMachineInvoker(this));
        mPlayerConfigRepertory = playerConfigRepertory;
        mNotifyListenerHandler = new NotifyListenerHandler();
        mScheduledAsyncTaskExecutor = new ScheduledAsyncTaskExecutor();

        //播放器内核初始化
        mCurrentCoreType = confirmPlayCoreType();
        PlayerCoreWrapper playerCore = initPlayerCoreIfReleased(mContext, mParent);
        // The core wrapper registers for control config here, before the proxy registers further
        // down.
        mPlayerConfigRepertory.registerCtrlConfigObserver(playerCore);

        //组件初始化
        AdInvokerImpl adInvoker = new AdInvokerImpl(this);
        AdsController adsController = new AdsController(context, parent, adInvoker,
                mStateObservable, mLifecycleObservable, mEventObservable, mPassportAdapter);

        PreloadInvokerImpl preloadInvoker = new PreloadInvokerImpl(this);
        PreloadController preloadController = new PreloadController(mCurrentCoreType,
                preloadInvoker, mEventObservable, mStateObservable, passportAdapter);

        StatisticsInvokerImpl statisticsInvoker = new StatisticsInvokerImpl(this);
        StatisticsController statisticsController = new StatisticsController(context,
                mStateObservable, mEventObservable, mLifecycleObservable, statisticsInvoker);
        // The statistics controller is the only controller registered with the repertory, for
        // statics config.
        mPlayerConfigRepertory.registerStaticsConfigObserver(statisticsController);

        ContentBuyInvokerImpl contentBuyInvoker = new ContentBuyInvokerImpl(this);
        ContentBuyController contentBuyController =
                new ContentBuyController(contentBuyInvoker, contentBuyInterceptor);

        //播放代理类实例化及注册
        ProxyInvokerImpl proxyInvoker = new ProxyInvokerImpl(this);
        mProxy = new QYMediaPlayerProxy(context, adsController, playerCore, preloadController,
                statisticsController, contentBuyController, mPassportAdapter, pInterceptor, proxyInvoker);
        mPlayerConfigRepertory.registerCtrlConfigObserver(mProxy);
        mPlayerConfigRepertory.registerADConfigObserver(mProxy);
        mPlayerConfigRepertory.registerDownloadConfigObserver(mProxy);
        mPlayerConfigRepertory.registerPlayerRecordConfigObserver(mProxy);

        // Runs last, so the state manager starts core initialization with a fully built and
        // registered proxy.
        mStateManager.initPlayerCore(mProxy);
    }
}
