/*
 * Bridges the player and the Cupid ad SDK. It owns one ad presenter and forwards page calls,
 * activity pause/resume and playback events to it. It also keeps Cupid delegate registrations in
 * step with the vvIds the player hands over. updateCurrentVvId and updateNextVvId register slot
 * delegates for an id, onPreloadSuccessed promotes the preloaded id and retires the old one, and
 * onStopped deregisters and shuts down the finished id. mActive counts ids set as current but not
 * yet stopped, which decides whether a stop retires the current or the previous id. release drops
 * the presenter, cancels queued tasks and undoes the constructor's subscriptions.
 */
package com.iqiyi.video.qyplayersdk.cupid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.cupid.data.source.CupidADRepository;
import com.iqiyi.video.qyplayersdk.cupid.listener.ICupidDelegateListener;
import com.iqiyi.video.qyplayersdk.cupid.presenter.QYAdPresenter;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAppJsonDelegate;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidJsonDelegate;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.player.BaseActivityLifecycleObserver;
import com.iqiyi.video.qyplayersdk.player.BasePlayStateObserver;
import com.iqiyi.video.qyplayersdk.player.BasePlayerBusinessEventObserver;
import com.iqiyi.video.qyplayersdk.player.IActivityLifecycleObservable;
import com.iqiyi.video.qyplayersdk.player.IActivityLifecycleObserver;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IPlayStateObservable;
import com.iqiyi.video.qyplayersdk.player.IPlayStateObserver;
import com.iqiyi.video.qyplayersdk.player.IPlayerBusinessEventObservable;
import com.iqiyi.video.qyplayersdk.player.IPlayerBusinessEventObserver;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.Pause;
import com.iqiyi.video.qyplayersdk.player.state.Playing;
import com.iqiyi.video.qyplayersdk.player.state.Stopped;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.IAdJsonDelegate;
import com.norvabex.cupid.IAdObjectAppDelegate;
import com.norvabex.cupid.constant.SlotType;
import com.norvabex.cupid.constant.VVEvent;
import com.velreren.baselib.util.ui.ActivityUtils;
import com.velreren.baselib.util.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.utils.CupidAdTool;
import org.velreren.android.coreplayer.utils.TraceUtils;

public class AdsController implements IQYAd {

    private static final String TAG = "AdsController";
    private final Context mContext;
    private IQYAdContract.IQYAdPresenter mQYAdPresenter;
    private ICupidDelegateListener mCupidDelegateListener;
    private IScheduledAsyncTask mScheduledAsyncTask;
    private IActivityLifecycleObservable mActivityLifecycleObservable;
    private IActivityLifecycleObserver mActivityLifecycleObserver;
    private IPlayStateObservable mPlayStateObservable;
    private IPlayerBusinessEventObservable mPlayBusinessEventObservable;
    private IAdInvoker mIAdInvoker;
    private IAdObjectAppDelegate mAdObjectAppDelegate;
    private IAdJsonDelegate mAdJsonDelegate;
    /**
     * The id whose ads are live: Cupid receives it on movie start, and the presenter is told of it
     * on every change.
     */
    private int mCurrentCupidVvId;
    /**
     * Saved only when a new current id arrives while another is still active, so the next stop can
     * shut that older id down instead of the new one.
     */
    private int mPreCupidVvId;
    /**
     * Zero means no preloaded id is pending; onPreloadSuccessed resets it to zero after promoting
     * it.
     */
    private int mNextCupidVvId;
    /**
     * Read at registration time, so a config change only affects vvIds registered afterwards.
     */
    private QYPlayerADConfig mConfig = QYPlayerADConfig.getDefault();
    /**
     * Incremented per updateCurrentVvId and decremented per stop; an atomic counter keeps each
     * read-and-update a single step.
     */
    private AtomicInteger mActive = new AtomicInteger();

    /**
     * Subscribed in the constructor and unsubscribed in release; it turns player states into
     * presenter calls and vvId bookkeeping.
     */
    private IPlayStateObserver mPlayStateObserver = new BasePlayStateObserver() {

        @Override
        public String getModule() {
            return "STATE_OBSERVER_AD";
        }

        @Override
        public boolean isCareState(BaseState state) {
            // Only these four states are delivered to this observer, so other state callbacks
            // never reach the ad module.
            return state.isOnPlaying()
                    || state.isOnPaused()
                    || state.isOnStopped()
                    || state.isOnPreloadSuccess();
        }

        @Override
        public void onPlaying(Playing state) {
            super.onPlaying(state);
            if (mQYAdPresenter != null) {
                mQYAdPresenter.onPlaying();
            }

        }

        @Override
        public void onPaused(Pause state) {
            super.onPaused(state);
            if (mQYAdPresenter != null) {
                mQYAdPresenter.onPause();
            }

        }

        @Override
        public void onPreloadSuccess() {
            super.onPreloadSuccess();
            // Hands over to the preloaded vvId once the next video has preloaded.
            onPreloadSuccessed();
        }

        @Override
        public void onStop(Stopped state) {
            super.onStop(state);
            // Retires Cupid registrations for the finished vvId and tears down the presenter's ad
            // views.
            onStopped();
        }
    };

    private IPlayerBusinessEventObserver mPlayerBusinessEventObserver =
            new BasePlayerBusinessEventObserver() {

                @Override
                protected String getTag() {
                    return TAG;
                }

                // 1: 影片开始, 2: 拖动完成
                @Override
                public boolean isCareEvent(int type) {
                    return type == 1
                            || type == 2;
                }

                @Override
                public void onMovieStart() {
                    super.onMovieStart();
                    DebugLog.d("qiyippsplay", TAG,
                            " doPlayMovie Cupid VVID ",
                            mCurrentCupidVvId,
                            "; VVEvent.VV_EVENT_START.value(): ",
                            VVEvent.VV_EVENT_START.value());
                    // Reported to Cupid even when the presenter has already been released, since
                    // it only needs the stored vvId.
                    Cupid.onVVEvent(mCurrentCupidVvId, VVEvent.VV_EVENT_START.value());
                    if (mQYAdPresenter != null) {
                        mQYAdPresenter.onMovieStart();
                    }
                }

                @Override
                public void onSeekComplete() {
                    super.onSeekComplete();
                    if (mQYAdPresenter != null) {
                        mQYAdPresenter.onSeekComplete();
                    }
                }
            };

    /**
     * @param context context
     * @param parentView 广告视图需要加到的父控件上
     * @param invoker 页面模块通过invoker实现对广告模块的调用
     * @param playStateObservable 页面模块的播放状态订阅器 广告模块只会订阅对于广告相关的播放状态变化
     * @param activityLifecycleObservable activity生命周期回调接口（resume和pause）
     * @param playerBusinessEventObservable 广告模块只会订阅对于广告相关的播放事件（包含开始和拖动）
     * @param adapter 用户信息适配器
     */
    public AdsController(Context context,
            ViewGroup parentView,
            IAdInvoker invoker,
            IPlayStateObservable playStateObservable,
            IActivityLifecycleObservable activityLifecycleObservable,
            IPlayerBusinessEventObservable playerBusinessEventObservable,
            IPassportAdapter adapter) {
        // The application context is kept so the controller does not hold on to the activity that
        // created it.
        mContext = context.getApplicationContext();
        mScheduledAsyncTask = invoker.getScheduledAsyncTask();
        // The presenter gets the same scheduled-task object, so the cancellations in release also
        // stop work it queued.
        mQYAdPresenter = new QYAdPresenter(mContext,
                new CupidADRepository(),
                parentView,
                mScheduledAsyncTask,
                adapter);

        mIAdInvoker = invoker;
        mActivityLifecycleObservable = activityLifecycleObservable;
        mPlayStateObservable = playStateObservable;
        mPlayBusinessEventObservable = playerBusinessEventObservable;

        //QYAdPresenter 需要调用播放器方法的都通过 IAdInvoker 接口进行
        mQYAdPresenter.setAdInvoker(mIAdInvoker);

        // A named inner class is used so release can unsubscribe this exact instance.
        mActivityLifecycleObserver = new AdActivityLifecycleObserver();

        // All three subscriptions are made here; release undoes all of them.
        mActivityLifecycleObservable.subscribe(mActivityLifecycleObserver);
        mPlayStateObservable.subscribe(mPlayStateObserver);
        mPlayBusinessEventObservable.subscribe(mPlayerBusinessEventObserver);

        // 监听器只弱引用 mQYAdPresenter
        mCupidDelegateListener = new CupidDelegateListener(mQYAdPresenter);
    }

    /**
     * Relays activity pause and resume to the presenter while it exists.
     */
    private class AdActivityLifecycleObserver extends BaseActivityLifecycleObserver {

        // 4: resume, 3: pause
        @Override
        public boolean isCareActivityState(int activityState) {
            return activityState == 4
                    || activityState == 3;
        }

        @Override
        protected String getTag() {
            return TAG;
        }

        @Override
        public void onActivityPause() {
            super.onActivityPause();
            if (mQYAdPresenter != null) {
                mQYAdPresenter.onActivityPause();
            }

        }

        @Override
        public void onActivityResume() {
            super.onActivityResume();
            if (mQYAdPresenter != null) {
                mQYAdPresenter.onActivityResume();
            }
        }
    }

    @Override
    public void onAdCallBack(int adId, String url) {
        if (mQYAdPresenter != null) {
            mQYAdPresenter.onAdsCallBack(adId, url);
        }
    }

    @Override
    public String fetchAdData(int type) {
        // After release the presenter is null and callers get an empty string rather than an
        // exception.
        return mQYAdPresenter != null ? mQYAdPresenter.fetchAdData(type) : "";
    }

    @Override
    public void onShakeEvent() {
        if (mQYAdPresenter != null) {
            mQYAdPresenter.onShakeEvent();
        }

    }

    @Override
    public int getCurrentVvId() {
        return mCurrentCupidVvId;
    }

    @Override
    public void changeToVrMode(boolean isOpenVr) {
        if (mQYAdPresenter != null) {
            mQYAdPresenter.onVRModeChanged(isOpenVr);
        }
    }

    @Override
    public void changeVideoSize(boolean isFull, int width, int height) {
        if (mQYAdPresenter != null) {
            mQYAdPresenter.onScreenSizeChanged(isFull, width, height);
        }
    }

    /**
     * mActive 记录当前活跃的 vvId 数量
     */
    @Override
    public void updateCurrentVvId(int vvId) {
        // Example: first id A gives 0→1 with no previous id; id B before A stops gives 1→2, saves
        // A as previous and makes B current.
        if (mActive.getAndIncrement() == 0) {
            DebugLog.i("PLAY_SDK_AD",
                    new Object[] { TAG, " update current cupid vvId. current doesn't has active vvId." });
        } else {
            DebugLog.i("PLAY_SDK_AD",
                    new Object[] { TAG, " update current cupid vvId. but current has active vvId." });
            mPreCupidVvId = mCurrentCupidVvId;
        }
        mCurrentCupidVvId = vvId;
        // Registration happens for every new current id, so each vvId gets its own delegate
        // bindings in Cupid.
        registerCupidJsonDelegate(vvId);
        if (mQYAdPresenter != null) {
            mQYAdPresenter.setCupidVvId(vvId);
        }
    }

    /**
     * 预加载的下一个 vvId
     */
    @Override
    public void updateNextVvId(int vvId) {
        // Registers delegates ahead of time so ads for the preloaded video can arrive before
        // onPreloadSuccessed promotes it.
        mNextCupidVvId = vvId;
        registerCupidJsonDelegate(vvId);
    }

    @Override
    public void addEmbeddedView(View embeddedView,
            RelativeLayout.LayoutParams layoutParams) {
        if (mQYAdPresenter != null) {
            mQYAdPresenter.addEmbeddedView(embeddedView, layoutParams);
        }

    }

    @Override
    public void showViewPointView() {
        if (mQYAdPresenter != null) {
            mQYAdPresenter.showViewPointView();
        }
    }

    @Override
    public void hidePauseView() {
        if (mQYAdPresenter != null) {
            mQYAdPresenter.hidePauseView();
        }
    }

    @Override
    public void notifyAdViewVisible() {
        if (mQYAdPresenter != null) {
            mQYAdPresenter.notifyAdViewVisible();
        }
    }

    @Override
    public void notifyAdViewInvisible() {
        if (mQYAdPresenter != null) {
            mQYAdPresenter.notifyAdViewInvisible();
        }
    }

    @Override
    public void notifyPreAdDownloadStatus(String status) {
        if (mQYAdPresenter != null) {
            mQYAdPresenter.notifyPreAdDownloadStatus(status);
        }
    }

    @Override
    public void updateViewPointAdLocation(int offsetY) {
        if (mQYAdPresenter != null) {
            mQYAdPresenter.updateViewPointAdLocation(offsetY);
        }
    }

    @Override
    public void onUserAuthCookieChanged() {
        // Refreshes the global member status before the presenter reacts, so its handling sees the
        // new login state.
        CupidAdUtils.setMemberStatus();
        if (mQYAdPresenter != null) {
            mQYAdPresenter.onUserAuthCookieChanged();
        }

    }

    @Override
    public void showOrHideAdView(int type, boolean show) {
        if (mQYAdPresenter != null) {
            mQYAdPresenter.showOrHideAdView(type, show);
        }
    }

    private void onStopped() {
        // Continuing the example: the first stop takes 2→1 and retires previous id A; the second
        // takes 1→0 and retires current id B.
        if (mActive.decrementAndGet() == 0) {
            DebugLog.i("PLAY_SDK_AD",
                    new Object[] { TAG, " unregister current cupid vvId." });
            deregisterJsonDelegate(mCurrentCupidVvId);
            shutDownCupidEpisode(mCurrentCupidVvId);
        } else {
            // 仍有活跃的 vvId 时，停止的是上一个 vvId
            DebugLog.i("PLAY_SDK_AD", TAG,
                    " unregister previous cupid vvId. vvId =",
                    String.valueOf(mPreCupidVvId));
            deregisterJsonDelegate(mPreCupidVvId);
            shutDownCupidEpisode(mPreCupidVvId);
        }
        // A preloaded id that was never promoted is retired here too, so its Cupid episode is not
        // left open.
        if (mNextCupidVvId != 0) {
            // 预加载的 vvId 未被使用
            deregisterJsonDelegate(mNextCupidVvId);
            shutDownCupidEpisode(mNextCupidVvId);
        }

        // Failures while destroying ad views are swallowed so a stop never throws back into the
        // player's state dispatch.
        try {
            if (mQYAdPresenter != null) {
                mQYAdPresenter.onDestroy();
            }
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    private void onPreloadSuccessed() {
        // The outgoing id is deregistered and shut down before the switch, because the field is
        // overwritten two lines later.
        deregisterJsonDelegate(mCurrentCupidVvId);
        shutDownCupidEpisode(mCurrentCupidVvId);
        // mActive is not changed here; the promoted id takes over the slot the old current id
        // held.
        mCurrentCupidVvId = mNextCupidVvId;
        if (mQYAdPresenter != null) {
            mQYAdPresenter.onDestroy();
            mQYAdPresenter.setCupidVvId(mCurrentCupidVvId);
        }
        // Cleared so that a later onStopped does not shut down the promoted id a second time as an
        // unused preload.
        mNextCupidVvId = 0;
    }

    @Override
    public void switchToPip(boolean isFullScreen, int suggestedWidth, int suggestedHeight) {
        if (mQYAdPresenter != null) {
            mQYAdPresenter
                    .switchToPip(isFullScreen, suggestedWidth, suggestedHeight);
        }
    }

    /**
     * Tears down in reverse of construction; afterwards every presenter forward becomes a no-op
     * through its null check.
     */
    @Override
    public void release() {
        if (mQYAdPresenter != null) {
            mQYAdPresenter.release();
            mQYAdPresenter = null;
        }

        // Cancels queued work on both threads and clears the field; later register or deregister
        // calls then queue nothing.
        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelAllWorkThreadTasks();
            mScheduledAsyncTask.cancelAllMainThreadTasks();
            mScheduledAsyncTask = null;
        }

        mActivityLifecycleObservable.unsubscribe(mActivityLifecycleObserver);
        mActivityLifecycleObserver = null;
        mActivityLifecycleObservable = null;

        if (mPlayStateObservable != null) {
            mPlayStateObservable.unsubscribe(mPlayStateObserver);
            mPlayStateObservable = null;
        }

        if (mPlayBusinessEventObservable != null) {
            mPlayBusinessEventObservable.unsubscribe(mPlayerBusinessEventObserver);
            mPlayBusinessEventObservable = null;
        }

        // Nulling the observers and listener lets the observables' former references stop pinning
        // this controller.
        mPlayStateObserver = null;
        mIAdInvoker = null;
        mCupidDelegateListener = null;
    }

    @Override
    public void onQYPlayerConfigChanged(QYPlayerADConfig config) {
        if (config == null) {
            // A null config falls back to a freshly built default, so mConfig is never null when
            // registration reads it.
            mConfig = new QYPlayerADConfig.Builder().build();
        } else {
            mConfig = config;
        }
    }

    /**
     * 为指定 vvId 注册各广告位的代理，前贴片、看点和页面广告按配置的投放策略注册
     *
     * @param vvid
     */
    private void registerCupidJsonDelegate(final int vvid) {

        DebugLog.d("PLAY_SDK_AD", TAG, "; start registerCupidJsonDelegate(int vvId) =", vvid, "");

        // Passes 2 when the global player context is in landscape and 1 otherwise.
        CupidAdTool.setCupidSdkStatus(
                ActivityUtils.isLandscape(PlayerGlobalStatus.playerGlobalContext) ? 2 :
                        1);

        // Both delegates are created once and reused for every vvId, which lets deregistration
        // pass the same instances back.
        if (mAdObjectAppDelegate == null) {
            mAdObjectAppDelegate = new CupidAppJsonDelegate(mCupidDelegateListener);
        }
        if (mAdJsonDelegate == null) {
            mAdJsonDelegate = new CupidJsonDelegate(mCupidDelegateListener);
        }

        // 前贴片
        if ((mConfig.getAddAdPolicy() & 2)
                == 2
                &&
                (mConfig.getRemoveAdPolicy() & 2)
                        != 2) {
            // A slot is registered only if its bit is set in the add policy and clear in the
            // remove policy; e.g. add policy 3 with remove policy 1 gives 3&2=2 and 1&2=0, so
            // pre-roll registers.
            Cupid.registerObjectAppDelegate(vvid, SlotType.SLOT_TYPE_PRE_ROLL.value(),
                    mAdObjectAppDelegate);
        }

        // 看点
        if ((mConfig.getAddAdPolicy() & 0x100)
                == 256
                &&
                (mConfig.getRemoveAdPolicy() & 0x100)
                        != 256) {
            // Same test on bit 0x100: add policy 0x101 with remove policy 0 registers this slot,
            // while remove policy 0x100 blocks it.
            Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_VIEWPOINT.value(),
                    mAdJsonDelegate);
        }

        // 页面
        if ((mConfig.getAddAdPolicy() & 1)
                == 1
                &&
                (mConfig.getRemoveAdPolicy() & 1)
                        != 1) {
            // Same test on bit 1; with add policy 3 and remove policy 1, 1&1=1, so the page slot
            // is skipped.
            Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_PAGE.value(),
                    mAdJsonDelegate);
        }

        // The field is read once so the null check and the call use the same reference even if
        // release clears the field meanwhile.
        IScheduledAsyncTask scheduledAsyncTask = mScheduledAsyncTask;
        if (scheduledAsyncTask != null) {
            // These slots are not gated by the policy masks and are registered off the calling
            // thread.
            scheduledAsyncTask.executeInWorkThread(new Runnable() {

                @Override
                public void run() {
                    TraceUtils.beginSection("AdsController.registerCupidJsonDelegate");
                    Cupid.registerObjectAppDelegate(vvid, SlotType.SLOT_TYPE_MID_ROLL.value(),
                            mAdObjectAppDelegate);
                    Cupid.registerObjectAppDelegate(vvid, SlotType.SLOT_TYPE_POST_ROLL.value(),
                            mAdObjectAppDelegate);
                    Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_CORNER.value(),
                            mAdJsonDelegate);
                    Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_MARK.value(),
                            mAdJsonDelegate);
                    Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_PAUSE.value(),
                            mAdJsonDelegate);
                    Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_TOOLBAR.value(),
                            mAdJsonDelegate);
                    Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_OVERLAY.value(),
                            mAdJsonDelegate);
                    Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_COMMON_OVERLAY.value(),
                            mAdJsonDelegate);
                    Cupid.registerJsonDelegate(vvid,
                            SlotType.SLOT_TYPE_COMMON_OVERLAY_INNER.value(), mAdJsonDelegate);
                    Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_CACHE_BANNER.value(),
                            mAdJsonDelegate);
                    Cupid.registerJsonDelegate(vvid, SlotType.SLOT_TYPE_WHOLE_CORNER.value(),
                            mAdJsonDelegate);
                    TraceUtils.endSection();
                }
            });
        }

    }

    /**
     * 在工作线程反注册
     *
     * @param vvid
     */
    private void deregisterJsonDelegate(final int vvid) {
        // With no task object, which is the case after release, nothing is deregistered.
        IScheduledAsyncTask scheduledAsyncTask = mScheduledAsyncTask;
        if (scheduledAsyncTask != null) {
            scheduledAsyncTask.executeInWorkThread(new Runnable() {

                @Override
                public void run() {
                    TraceUtils.beginSection("AdsController.deregisterJsonDelegate");

                    // object删除
                    if (mAdObjectAppDelegate != null) {
                        // All fourteen slots are removed whatever the policy was, so slots skipped
                        // at registration are passed to Cupid as well.
                        Cupid.deregisterObjectAppDelegate(vvid,
                                SlotType.SLOT_TYPE_PRE_ROLL.value(),
                                mAdObjectAppDelegate);
                        Cupid.deregisterObjectAppDelegate(vvid,
                                SlotType.SLOT_TYPE_MID_ROLL.value(),
                                mAdObjectAppDelegate);
                        Cupid.deregisterObjectAppDelegate(vvid,
                                SlotType.SLOT_TYPE_POST_ROLL.value(),
                                mAdObjectAppDelegate);
                    }

                    // jsonObject删除
                    if (mAdJsonDelegate != null) {
                        Cupid.deregisterJsonDelegate(vvid,
                                SlotType.SLOT_TYPE_PAGE.value(),
                                mAdJsonDelegate);
                        Cupid.deregisterJsonDelegate(vvid,
                                SlotType.SLOT_TYPE_CORNER.value(),
                                mAdJsonDelegate);
                        Cupid.deregisterJsonDelegate(vvid,
                                SlotType.SLOT_TYPE_MARK.value(),
                                mAdJsonDelegate);
                        Cupid.deregisterJsonDelegate(vvid,
                                SlotType.SLOT_TYPE_PAUSE.value(),
                                mAdJsonDelegate);
                        Cupid.deregisterJsonDelegate(vvid,
                                SlotType.SLOT_TYPE_TOOLBAR.value(),
                                mAdJsonDelegate);
                        Cupid.deregisterJsonDelegate(vvid,
                                SlotType.SLOT_TYPE_VIEWPOINT.value(),
                                mAdJsonDelegate);
                        Cupid.deregisterJsonDelegate(vvid,
                                SlotType.SLOT_TYPE_OVERLAY.value(),
                                mAdJsonDelegate);
                        Cupid.deregisterJsonDelegate(vvid,
                                SlotType.SLOT_TYPE_COMMON_OVERLAY.value(),
                                mAdJsonDelegate);
                        Cupid.deregisterJsonDelegate(vvid,
                                SlotType.SLOT_TYPE_COMMON_OVERLAY_INNER.value(),
                                mAdJsonDelegate);
                        Cupid.deregisterJsonDelegate(vvid,
                                SlotType.SLOT_TYPE_CACHE_BANNER.value(),
                                mAdJsonDelegate);
                        Cupid.deregisterJsonDelegate(vvid,
                                SlotType.SLOT_TYPE_WHOLE_CORNER.value(),
                                mAdJsonDelegate);
                    }

                    TraceUtils.endSection();
                }
            });
        }

    }

    @Override
    public void setAdMute(boolean isMute, boolean saveToSharepreference) {
        if (mQYAdPresenter != null) {
            mQYAdPresenter.setAdMute(isMute, saveToSharepreference);
        }
    }

    /**
     * Ends the Cupid episode for one vvId; the controller calls it right after queuing
     * deregistration, so the shutdown runs first.
     */
    public void shutDownCupidEpisode(int vvid) {
        DebugLog.i(TAG, "shutDownCupidEpisode(int vvid)",
                StringUtils2.toStr(vvid, ""));
        Cupid.shutDownCupidEpisode(vvid);
    }

    /**
     * 弱引用持有 presenter，避免循环引用导致广告模块无法随播放器销毁
     */
    private static class CupidDelegateListener implements ICupidDelegateListener {

        /**
         * Callbacks that arrive after the presenter has been garbage-collected are dropped
         * silently.
         */
        private final WeakReference<IQYAdContract.IQYAdPresenter> mAdPresenter;

        public CupidDelegateListener(IQYAdContract.IQYAdPresenter iqyAdPresenter) {
            mAdPresenter = new WeakReference<>(iqyAdPresenter);
        }

        @Override
        public void onAdReady(int adId) {
            IQYAdContract.IQYAdPresenter iqyAdPresenter = mAdPresenter.get();
            if (iqyAdPresenter != null) {
                iqyAdPresenter.onAdReady(adId);
            }
        }

        @Override
        public void onSlotReady(String type) {
            IQYAdContract.IQYAdPresenter iqyAdPresenter = mAdPresenter.get();
            if (iqyAdPresenter != null) {
                iqyAdPresenter.onSlotReady(type);
            }
        }

        @Override
        public void onAdMayBeBlocked(int adId) {
            IQYAdContract.IQYAdPresenter iqyAdPresenter = mAdPresenter.get();
            if (iqyAdPresenter != null) {
                iqyAdPresenter.onAdMayBeBlocked(adId);
            }
        }
    }
}
