/*
 * Collects playback statistics for a player by subscribing to its play-state, business-event and
 * activity-lifecycle observables. Each callback becomes a statistics event object, which is handed
 * to a worker thread and delivered in turn to every registered event observer (CatonbyController,
 * QiyiStatisticsController, IRStatisticsContoller and the VV module). Before an event is sent, the
 * duration-related callbacks first update a PlayDurationRecord, so later reads of play time
 * reflect that callback. Values are read back through retrieveStatistics: type 43 comes from the
 * duration record and every other type comes from the VV module. release schedules teardown on the
 * worker thread, and after it runs, updateStatistics and the play-detail success callback stop
 * emitting events.
 */
package com.iqiyi.video.qyplayersdk.module.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.iqiyi.video.qyplayersdk.adapter.IDeviceInfoAdapter;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.module.statistics.event.ActivityPauseStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.ActivityStopStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.BeginPlayVideoStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.BeginRequestPlayAddressStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.BeginRequestVPlayDetailStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.EndPlayVideoStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.FetchPlayAddressSuccessStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.FetchVPlayDetailSuccessStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.IStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnAdStateChangeStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnBufferStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnMovieStartStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnPausedStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnPlayingStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnPreparedStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.OnStoppedStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.SendNotYetUpLoadStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.UpdateVVStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.UserSeekStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.irsearch.IRStatisticsContoller;
import com.iqiyi.video.qyplayersdk.module.statistics.kdb.CatonbyController;
import com.iqiyi.video.qyplayersdk.module.statistics.qiyistatistics.QiyiStatisticsController;
import com.iqiyi.video.qyplayersdk.module.statistics.vv.IVV;
import com.iqiyi.video.qyplayersdk.module.statistics.vv.IVVCollector;
import com.iqiyi.video.qyplayersdk.module.statistics.vv.VVController;
import com.iqiyi.video.qyplayersdk.module.statistics.vv.VVDecorator;
import com.iqiyi.video.qyplayersdk.player.BaseActivityLifecycleObserver;
import com.iqiyi.video.qyplayersdk.player.BasePlayStateObserver;
import com.iqiyi.video.qyplayersdk.player.BasePlayerBusinessEventObserver;
import com.iqiyi.video.qyplayersdk.player.IActivityLifecycleObservable;
import com.iqiyi.video.qyplayersdk.player.IPlayStateObservable;
import com.iqiyi.video.qyplayersdk.player.IPlayerBusinessEventObservable;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.Buffer;
import com.iqiyi.video.qyplayersdk.player.state.Pause;
import com.iqiyi.video.qyplayersdk.player.state.Playing;
import com.iqiyi.video.qyplayersdk.player.state.Stopped;
import com.iqiyi.video.qyplayersdk.util.VVDataUtils;
import com.iqiyi.video.qyplayersdk.util.VideoTrafficUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.teldetix.video.mode.PlayerRate;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

public class StatisticsController implements IStatistics {
    private static final String TAG = "{StatisticsController}";
    private Context mContext;
    private IPlayStateObservable mPlayStateObservable;
    private IPlayerBusinessEventObservable mBusinessEventObservable;
    private IActivityLifecycleObservable mLifecycleObservable;

    /**
     * Supplies player info, positions, durations, adapters and the scheduled task used for
     * dispatch. It is set once in the constructor and read by almost every method here.
     */
    private final IStatisticsInvoker mInvokerQYMediaPlayer;
    /**
     * Volatile because release sets it to true on the worker thread while other threads read it in
     * updateStatistics, onFetchVPlayDetailSuccess and isReleased.
     */
    private volatile boolean mIsReleased;

    //VV统计
    private IVV mVV;
    /**
     * Optional and set from outside through setVVCollector. While it is null, onEndPlayVideo
     * builds its VV map from scratch instead of from the collector's output.
     */
    private IVVCollector mVVCollector;
    //Qiyi统计
    private QiyiStatisticsController mQiyiStatistics;
    //IR统计
    private IRStatisticsContoller mIRStatistics;
    /**
     * Fed by the prepared, ad, movie-start, playing, paused and stopped callbacks before each
     * matching event is notified. Its play duration is read on activity pause, at end of play and
     * for retrieveStatistics type 43.
     */
    private PlayDurationRecord mDurationRecord;
    /**
     * Copy-on-write, so the list can be copied or read while another thread adds to it without a
     * ConcurrentModificationException.
     */
    private List<IStatisticsEventObserver> mStatisticsEventObservers = new CopyOnWriteArrayList<>();


    /**
     * Holds the default config until notifyConfigChanged replaces it.
     */
    private QYPlayerStatisticsConfig mStatisticsConfig = QYPlayerStatisticsConfig.getDefault();

    /**
     * Each observer holds only a weak reference back to this controller, so its subscription does
     * not keep the controller reachable. Once the controller is collected, that observer's
     * callbacks do nothing.
     */
    public StatisticsController(Context context,
                                IPlayStateObservable playStateObservable,
                                IPlayerBusinessEventObservable businessEventObservable,
                                IActivityLifecycleObservable lifecycleObservable,
                                IStatisticsInvoker invoker) {
        mContext = context;

        mPlayStateObservable = playStateObservable;
        StatisticsPlayerStateObserver playStateObserver = new StatisticsPlayerStateObserver(this);
        mPlayStateObservable.subscribe(playStateObserver);

        mBusinessEventObservable = businessEventObservable;
        StatisticsBusinessEventObserver businessEventObserver = new StatisticsBusinessEventObserver(this);
        mBusinessEventObservable.subscribe(businessEventObserver);

        mLifecycleObservable = lifecycleObservable;
        StatisticsActivityLifecycleObserver lifecycleObserver = new StatisticsActivityLifecycleObserver(this);
        mLifecycleObservable.subscribe(lifecycleObserver);

        mInvokerQYMediaPlayer = invoker;
        mIsReleased = false;

        // The decorated VV module serves two roles: it answers retrieveStatistics lookups, and it
        // is added to the observer list below as an event observer.
        mVV = new VVDecorator(new VVController());
        // Observers are added in this order, and dispatch calls them in this same order.
        mStatisticsEventObservers.add(new CatonbyController());
        mQiyiStatistics = new QiyiStatisticsController(context);
        mStatisticsEventObservers.add(mQiyiStatistics);
        mIRStatistics = new IRStatisticsContoller(context);
        mStatisticsEventObservers.add(mIRStatistics);

        // The cast requires the VV object to also implement IStatisticsEventObserver; if it does
        // not, construction fails with a ClassCastException.
        mStatisticsEventObservers.add((IStatisticsEventObserver) mVV);
        // The duration record is given the same invoker, so it reads from the same player this
        // controller does.
        mDurationRecord = new PlayDurationRecord(invoker);
    }

    /**
     * 发送未完成发送的统计数据
     */
    @Override
    public void sendNotYetUploadStatisticsIfNecessary() {
        // Sends an event with no payload; each observer decides on its own whether it still has
        // pending data to upload.
        IStatisticsEvent sendNotYet = new SendNotYetUpLoadStatisticsEvent();
        notifyStatisticsEvent(sendNotYet);
    }

    /**
     * 发送Start
     */
    @Override
    public void onBeginPlayVideo(boolean localVideo) {
        PlayerInfo playerInfo = mInvokerQYMediaPlayer.getPlayerInfo();
        long curPos = mInvokerQYMediaPlayer.getDuration();
        IDeviceInfoAdapter deviceInfoAdapter = mInvokerQYMediaPlayer.getDeviceInfoAdapter();
        IPassportAdapter passportAdapter = mInvokerQYMediaPlayer.getPassportAdapter();
        notifyStatisticsEvent(new BeginPlayVideoStatisticsEvent(playerInfo, curPos, localVideo, deviceInfoAdapter, passportAdapter));
    }

    @Override
    public void onBeginRequestVPlayDetail() {
        notifyStatisticsEvent(new BeginRequestVPlayDetailStatisticsEvent());
    }

    @Override
    public void onBeginRequestPlayAddress() {
        notifyStatisticsEvent(new BeginRequestPlayAddressStatisticsEvent());
    }

    @Override
    public void onFetchVPlayDetailSuccess(PlayerInfo playerInfo) {
        // Skips the event once release has run on the worker thread, so a late detail response is
        // not reported.
        if (!mIsReleased) {
            notifyStatisticsEvent(new FetchVPlayDetailSuccessStatisticsEvent(playerInfo));
        }
    }

    @Override
    public void onFetchRealAddressSuccess(String cache) {
        notifyStatisticsEvent(new FetchPlayAddressSuccessStatisticsEvent(cache));
    }

    private void onPrepared() {
        // Resets the duration counters at prepare time, before the prepared event goes out, so
        // durations are counted per playback.
        mDurationRecord.resetDurationWhilePrepared();
        PlayerInfo playerInfo = mInvokerQYMediaPlayer.getPlayerInfo();
        int currentCoreType = mInvokerQYMediaPlayer.getCurrentCoreType();
        notifyStatisticsEvent(new OnPreparedStatisticsEvent(currentCoreType,playerInfo));
    }

    private void onAdStateChange(CupidAdState adState) {
        mDurationRecord.recordOnAdStateChange(adState);
        int adDuration = mInvokerQYMediaPlayer.getAdDuration();
        notifyStatisticsEvent(new OnAdStateChangeStatisticsEvent(adState, adDuration));
        // Only an ad state whose type is 0 refreshes the resolution entry; any other ad type sends
        // just the ad event.
        if (adState != null && adState.getAdType() == 0) {
            //广告类型为0时更新resolution统计信息
            updateResloutionStatistics();
        }
    }

    private void onMovieStart() {
        mDurationRecord.recordOnMovieStart();
        BitRateInfo bitRateInfo = mInvokerQYMediaPlayer.getBitRateInfo();
        PlayerInfo playerInfo = mInvokerQYMediaPlayer.getPlayerInfo();
        int currentCoreType = mInvokerQYMediaPlayer.getCurrentCoreType();
        notifyStatisticsEvent(new OnMovieStartStatisticsEvent(playerInfo, bitRateInfo, currentCoreType));
        //电影开始的时候，需要更新统计信息中的resolution
        updateResloutionStatistics();
    }

    /**
     * Does nothing when the player has no video info yet. Otherwise it pairs the device's screen
     * resolution with the video size and stores the result under key 8.
     */
    private void updateResloutionStatistics() {
        QYVideoInfo videoInfo = mInvokerQYMediaPlayer.getQYVideoInfo();
        if (videoInfo != null) {
            //更新resolution统计信息
            String screenResolution = mInvokerQYMediaPlayer.getDeviceInfoAdapter().getResolution(mContext);
            // For example, a 1280 by 720 video gives the string "1280*720", which is then combined
            // with the screen resolution by VVDataUtils.
            String videoResolution = videoInfo.getWidth() + "*" + videoInfo.getHeight();
            String constructResolution = VVDataUtils.constructResolution(screenResolution, videoResolution);
            // Goes through updateStatistics, so the update is dropped once the controller is
            // released.
            updateStatistics(8, constructResolution);
        }
    }

    private void onPlaying(Playing state) {
        // The duration record sees the playing state before observers get the event; the event
        // carries the video type and current ad duration.
        mDurationRecord.recordOnPlaying(state);
        int adDuration = mInvokerQYMediaPlayer.getAdDuration();
        notifyStatisticsEvent(new OnPlayingStatisticsEvent(state.getVideoType(),adDuration));
    }

    private void onPaused(Pause state) {
        mDurationRecord.recordOnPaused(state);
        IStatisticsEvent pause = new OnPausedStatisticsEvent(state);
        notifyStatisticsEvent(pause);
    }

    private void onStopped(Stopped stopped) {
        // The stop event itself carries no data; the stopped state only reaches the duration
        // record.
        mDurationRecord.recordOnStopped(stopped);
        IStatisticsEvent onStop = new OnStoppedStatisticsEvent();
        notifyStatisticsEvent(onStop);
    }

    private void onActivityPause() {
        PlayerInfo playerInfo = mInvokerQYMediaPlayer.getPlayerInfo();
        // Snapshots position, total duration and accumulated play time at the moment the activity
        // pauses.
        long curPos = mInvokerQYMediaPlayer.getCurrentPosition();
        long duration = mInvokerQYMediaPlayer.getDuration();
        int playDuration = mDurationRecord.retrievePlayDuration();
        mDurationRecord.retrievePlayDurationWithAd();
        notifyStatisticsEvent(new ActivityPauseStatisticsEvent(playerInfo, curPos, duration, playDuration));
    }

    private void onActivityStop() {
        notifyStatisticsEvent(new ActivityStopStatisticsEvent());
    }

    @Override
    public void onEndPlayVideo() {
        //VV统计
        SparseArray<String> vvMap = null;
        // When a collector is set, it turns the VV value stored under key 61 into the starting
        // map; a null result falls back to an empty map.
        if(mVVCollector!=null){
            String vvCollect = retrieveStatistics(61);
            vvMap = mVVCollector.collectVV(vvCollect);
        }
        if(vvMap==null){
            vvMap = new SparseArray<String>();
        }
        // Fixed keys added on top of the collected map, each as a string. If the collector's map
        // already has these keys, they are overwritten.
        vvMap.put(34, "" + VideoTrafficUtil.getInstance().getPlayerVVStat());
        vvMap.put(81, "" + VideoTrafficUtil.getInstance().getInitLoginPingbackValue());
        // The VR duration is in milliseconds and integer division drops the remainder: 125400
        // becomes "125".
        vvMap.put(76, "" + mDurationRecord.retreveVRPlayDuration() / 1000);// 单位是毫秒，所以要转成秒
        vvMap.put(83,updateStatExtWithNetParam());
        // The VV update event is queued before the end event below, so observers can have the
        // final VV fields in place when the end event arrives.
        notifyStatisticsEvent(new UpdateVVStatisticsEvent(vvMap));

        PlayerInfo playerInfo = mInvokerQYMediaPlayer.getPlayerInfo();
        long curPos = mInvokerQYMediaPlayer.getCurrentPosition();
        long duration = mInvokerQYMediaPlayer.getDuration();
        // Play duration is read again after the VV map is built, and that value goes into the end
        // event.
        int playDuration = mDurationRecord.retrievePlayDuration();
        notifyStatisticsEvent(new EndPlayVideoStatisticsEvent(playerInfo, curPos, duration, playDuration));
    }


    /**
     * 更新StatExt字段中的网络信息
     */
    protected String updateStatExtWithNetParam() {
        // Starts from the JSON already stored under key 83, or from an empty object when nothing
        // is stored.
        String statExt = retrieveStatistics(83);
        try {
            JSONObject jsonObject;
            if (!TextUtils.isEmpty(statExt)) {
                jsonObject = new JSONObject(statExt);
            } else {
                jsonObject = new JSONObject();
            }
            String fakeidPingbackValue = VideoTrafficUtil.getInstance().getFakeIdPingbackValue();
            String netCarrierValue = VideoTrafficUtil.getInstance().getOpratorPingbackValue();
            // Null or empty values from the traffic utility are written as empty strings, so both
            // keys are always present in the result.
            jsonObject.put("fakenum", TextUtils.isEmpty(fakeidPingbackValue) ? "" : fakeidPingbackValue);
            jsonObject.put("pnoper", TextUtils.isEmpty(netCarrierValue) ? "" : netCarrierValue);
            statExt = jsonObject.toString();
        } catch (JSONException e) {
            // If the stored text is not valid JSON, the stored value is returned unchanged and the
            // network fields are not added.
            e.printStackTrace();
            //出异常的时候，直接返回stat
            statExt = retrieveStatistics(83);
            return statExt;
        }
        return statExt;
    }

    @Override
    public void onToggleVR(boolean isVRButtonEnable) {
        // The duration record is told about every toggle, in either direction.
        mDurationRecord.onToggleVRFunction(isVRButtonEnable);
        //开启VR时上报1
        if (isVRButtonEnable) {
            // Enabling VR writes "1" under key 74; disabling sends nothing, so an earlier "1"
            // stays in place.
            notifyStatisticsEvent(new UpdateVVStatisticsEvent(74, "1"));
        }
    }

    @Override
    public void onBitRateChanged(PlayerRate bitRateInfo) {
        // The new rate is stored as a string under key 26, and the resolution entry is then
        // refreshed from the current video info.
        updateStatistics(26, bitRateInfo.getRate() + "");
        //更新码率统计时，更新清晰度
        updateResloutionStatistics();
    }

    private void notifyStatisticsEvent(final IStatisticsEvent event) {
        // With no observers, the event is only logged and then discarded.
        if (mStatisticsEventObservers.isEmpty()) {
            DebugLog.e("PLAY_SDK_ST", TAG, " StatisticsEventObservers is empty. ignore evnt = ", event);
            return;
        }
        // Copies the list at notify time, so the worker thread iterates over the observers that
        // existed when the event was raised.
        final List<IStatisticsEventObserver> observers = new ArrayList<>(mStatisticsEventObservers);
        IScheduledAsyncTask scheduledAsyncTask = mInvokerQYMediaPlayer.getScheduledAsyncTask();

        // If the player has no scheduled task, the event is silently dropped.
        if(scheduledAsyncTask!=null) {
            scheduledAsyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    //在子线程中分发统计事件
                    DebugLog.v("PLAY_SDK_ST", TAG, " notify statistics evnt = ", event);
                    for (IStatisticsEventObserver observer : observers) {
                        // Null entries in the copied list are skipped rather than failing the
                        // whole dispatch.
                        if (observer != null) {
                            observer.notifyStatisticsEvent(event);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void updateStatistics(int type, String value) {
        // Once released, updates are ignored, including the resolution and bit-rate updates made
        // inside this class.
        if (!mIsReleased) {
            IStatisticsEvent eventupdate = new UpdateVVStatisticsEvent(type, value);
            notifyStatisticsEvent(eventupdate);
        }
    }

    @Override
    public String retrieveStatistics(int type) {
        // Unknown or unavailable values come back as an empty string, never null from this method.
        String result = "";
        switch (type) {
            case 43:
                if (mDurationRecord != null) {
                    // Type 43 is computed live from the duration record instead of being looked up
                    // in the VV store.
                    int playDuration = mDurationRecord.retrievePlayDuration();
                    result = playDuration + "";
                }
                break;
            default:
                // Reads the field into a local once, because release can set it to null on the
                // worker thread between the check and the call.
                IVV vv = mVV;
                if(vv!=null){
                    result = vv.retrieve(type);
                }
                break;
        }
        return result;
    }

    @Override
    public void setVVCollector(IVVCollector collector) {
        mVVCollector = collector;
    }

    @Override
    public boolean isReleased() {
        return mIsReleased;
    }


    @Override
    public void release() {
        // Teardown runs on the worker thread. Because it is queued, isReleased can still return
        // false just after release returns.
        if (mInvokerQYMediaPlayer != null) {
            IScheduledAsyncTask scheduledAsyncTask = mInvokerQYMediaPlayer.getScheduledAsyncTask();
            scheduledAsyncTask.executeInWorkThread(new Runnable() {
                @Override
                public void run() {
                    //释放的时候回收
                    mContext = null;
                    mPlayStateObservable = null;
                    mBusinessEventObservable = null;
                    mLifecycleObservable = null;
                    // Once this flag is set, updateStatistics and onFetchVPlayDetailSuccess stop
                    // emitting. Events from other callbacks are still dispatched to the observer
                    // list, which is not cleared.
                    mIsReleased = true;
                    if (mVV != null) {
                        mVV.release();
                        // After the VV module is set to null, retrieveStatistics returns an empty
                        // string for every type except 43.
                        mVV = null;
                    }
                }
            });
        }
    }

    @Override
    public void notifyConfigChanged(QYPlayerStatisticsConfig config) {
        // The config is stored, then pushed to the VV, Qiyi and IR modules. CatonbyController is
        // not given the new config.
        mStatisticsConfig = config;
        // mVV is read once into a local and null-checked, like the other two modules.
        IVV vv = mVV;
        if (vv != null) {
            vv.updateConfig(mStatisticsConfig);
        }
        if (mQiyiStatistics != null) {
            mQiyiStatistics.updateConfig(mStatisticsConfig);
        }
        if (mIRStatistics != null) {
            mIRStatistics.updateConfig(mStatisticsConfig);
        }
    }

    /**
     * 播放状态回调监听类
     */
    private static class StatisticsPlayerStateObserver extends BasePlayStateObserver {
        private WeakReference<StatisticsController> mStatisticsController;

        public StatisticsPlayerStateObserver(StatisticsController controller) {
            mStatisticsController = new WeakReference<>(controller);
        }

        @Override
        public String getModule() {
            return TAG;
        }

        @Override
        public boolean isCareState(BaseState state) {
            // Only these states reach this observer.
            return state.isOnPrepared()
                    || state.isOnPlaying()
                    || state.isOnPaused()
                    || state.isOnBuffer()
                    || state.isOnPreloadSuccess()
                    || state.isOnStopped();
        }

        @Override
        public void onPrepared() {
            super.onPrepared();
            StatisticsController controller = mStatisticsController.get();
            if (controller != null) {
                controller.onPrepared();
            }
        }

        @Override
        public void onBuffer(Buffer state) {
            super.onBuffer(state);
            StatisticsController controller = mStatisticsController.get();
            if (controller != null) {
                // Buffer events go straight to the observers without updating the duration record.
                controller.notifyStatisticsEvent(new OnBufferStatisticsEvent(state));
            }
        }

        @Override
        public void onPlaying(Playing state) {
            super.onPlaying(state);
            StatisticsController controller = mStatisticsController.get();
            if (controller != null) {
                controller.onPlaying(state);
            }
        }

        @Override
        public void onPaused(Pause state) {
            super.onPaused(state);
            StatisticsController controller = mStatisticsController.get();
            if (controller != null) {
                controller.onPaused(state);
            }
        }

        @Override
        public void onStop(Stopped stopped) {
            super.onStop(stopped);
            StatisticsController controller = mStatisticsController.get();
            if (controller != null) {
                controller.onStopped(stopped);
            }
        }
    }


    /**
     * 业务回调监听类
     */
    private static class StatisticsBusinessEventObserver extends BasePlayerBusinessEventObserver {
        private WeakReference<StatisticsController> mStatisticsController;

        public StatisticsBusinessEventObserver(StatisticsController controller) {
            mStatisticsController = new WeakReference<>(controller);
        }

        @Override
        protected String getTag() {
            return TAG;
        }

        @Override
        public boolean isCareEvent(int eventCode) {
            // Only business events with codes 1, 2 and 3 are delivered to this observer.
            return eventCode == 3
                    || eventCode == 2
                    || eventCode == 1;
        }

        @Override
        public void onMovieStart() {
            super.onMovieStart();
            StatisticsController controller = mStatisticsController.get();
            if (controller != null) {
                controller.onMovieStart();
            }
        }

        @Override
        public void onAdStateChange(CupidAdState adState) {
            super.onAdStateChange(adState);
            StatisticsController controller = mStatisticsController.get();
            // A null ad state is dropped here, so the controller's onAdStateChange is only ever
            // called with a non-null state.
            if (controller != null && adState != null) {
                controller.onAdStateChange(adState);
            }
        }

        @Override
        public void onSeekBegin() {
            super.onSeekBegin();
            StatisticsController controller = mStatisticsController.get();
            if (controller != null) {
                // Seek start and seek completion share one event type, told apart by the flag:
                // true when the seek begins, false when it completes.
                controller.notifyStatisticsEvent(new UserSeekStatisticsEvent(true));
            }
        }

        @Override
        public void onSeekComplete() {
            super.onSeekComplete();
            StatisticsController controller = mStatisticsController.get();
            if (controller != null) {
                controller.notifyStatisticsEvent(new UserSeekStatisticsEvent(false));
            }
        }
    }


    /**
     * Activity生命周期
     */
    private static class StatisticsActivityLifecycleObserver extends BaseActivityLifecycleObserver {
        private WeakReference<StatisticsController> mStatisticsController;

        public StatisticsActivityLifecycleObserver(StatisticsController controller) {
            mStatisticsController = new WeakReference<>(controller);
        }

        @Override
        protected String getTag() {
            return TAG;
        }

        @Override
        public boolean isCareActivityState(int stateCode) {
            // Only activity state codes 4 and 5 are delivered to this observer.
            return stateCode == 4
                    || stateCode == 5;
        }

        @Override
        public void onActivityPause() {
            super.onActivityPause();
            StatisticsController controller = mStatisticsController.get();
            if (controller != null) {
                // Reports position, total duration and accumulated play time to the observers each
                // time the activity pauses.
                controller.onActivityPause();
            }
        }

        @Override
        public void onActivityStop() {
            super.onActivityStop();
            StatisticsController controller = mStatisticsController.get();
            if (controller != null) {
                // Activity stop sends an event with no data.
                controller.onActivityStop();
            }
        }
    }
}
