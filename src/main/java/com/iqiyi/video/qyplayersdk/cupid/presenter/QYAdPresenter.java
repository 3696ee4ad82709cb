/*
 * Drives the player's ad views. Callbacks from the ad engine arrive as JSON strings and are turned
 * into messages on a main-looper Handler, which calls one private method per kind of ad. Most of
 * those methods ask CupidADRepository to parse the data. In its callback they create, on first
 * use, the view manager for that kind (pre-roll, MRAID, corner, whole corner, pause, view point,
 * overlay, slot tip) and feed it the ad. Landscape, VR, picture-in-picture and the last slot state
 * are kept here, so managers built later start in the right mode, and lifecycle, size and PIP
 * changes are passed to whichever managers exist. A one-second main-thread countdown refreshes the
 * pre-roll and MRAID timers while an ad plays; release() stops it and makes the handler ignore
 * queued messages.
 */
package com.iqiyi.video.qyplayersdk.cupid.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.ICupidAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.data.source.CupidADRepository;
import com.iqiyi.video.qyplayersdk.cupid.status.AdStatManager;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.view.commonverlay.CommonOverlayAdViewManager;
import com.iqiyi.video.qyplayersdk.cupid.view.corner.CornerAdViewManager;
import com.iqiyi.video.qyplayersdk.cupid.view.mraid.MraidViewManager;
import com.iqiyi.video.qyplayersdk.cupid.view.pause.PauseAdViewManger;
import com.iqiyi.video.qyplayersdk.cupid.view.pre.PreAdViewManager;
import com.iqiyi.video.qyplayersdk.cupid.view.slottip.SlotTipAdViewManager;
import com.iqiyi.video.qyplayersdk.cupid.view.viewpoint.ViewPointAdViewManager;
import com.iqiyi.video.qyplayersdk.cupid.view.wholecorner.WholeCornerAdViewManager;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.velreren.baselib.util.ui.ActivityUtils;
import com.velreren.baselib.util.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.common.model.ADCallback;
import org.velreren.android.corejar.debug.DebugLog;

/**
 * 广告presenter，负责Model和View的数据更新以及view的展示隐藏
 */
@SuppressWarnings("all")
public class QYAdPresenter implements IQYAdContract.IQYAdPresenter {
    private static final String TAG = "QYAdPresenter";
    //广告Handler 处理状态
    private static final int ON_AD_DESTROY_VIEW = -1;
    /**
     * Along with ON_AD_DESTROY_VIEW above, these are the what codes DealAdHandler switches on. The
     * handler also takes the bare template numbers posted by processSlotReadyData (10, 13, 17, 21,
     * 22, 23, 25, 27, 32) and 0, which ends the pre-roll.
     */
    private static final int AD_NEXT_ITEM = 1;
    private static final int AD_SHOW_START = 2;
    private static final int AD_MRAID_ITEM = 7;
    private static final int AD_SLOT_TIP = 11;

    /**
     * Posted by onAdReady with the ad id as obj, at most once per ad cycle: mAlready blocks later
     * posts until onPreAdEnd, onDestroyView or onMovieStart clears it.
     */
    private static final int AD_READY = 100;

    //广告倒计时间隔
    private static final int AD_COUNTDOWN_STEP = 1000;

    /**
     * Holds the show-pre-or-mid and show-MRAID flags that decide whether the countdown and the
     * other ads pause or resume; it is also handed to the view point manager. It is null after
     * release(), so the uses here null-check it.
     */
    private AdStatManager mAdStatManager;
    private final CupidADRepository mRepository;
    private final ViewGroup mAllAdUiContainer;
    /**
     * Set to null in release(); callers test it first, so callbacks that arrive after release post
     * nothing.
     */
    private DealAdHandler mHandler;
    private IAdInvoker mAdInvoker;
    private PreAdViewManager mPreAdViewManager;
    private MraidViewManager mMraidViewManager;
    private CornerAdViewManager mCornerAdViewManager;
    private WholeCornerAdViewManager mWholeCornerAdViewManager;
    private PauseAdViewManger mPauseAdViewManager;
    private ViewPointAdViewManager mViewPointAdViewManager;
    private CommonOverlayAdViewManager mCommonOverlayAdViewManager;
    private SlotTipAdViewManager mSlotTipAdViewManager;
    /**
     * Nulled by release(); the ready methods and init helpers test it, so no manager is created
     * afterwards.
     */
    private Context mContext;
    /**
     * Posts and cancels work on the main thread; the countdown reads it into a local and does
     * nothing once release() has nulled it.
     */
    private IScheduledAsyncTask mScheduledAsyncTask;
    /**
     * Read again from the invoker each time the countdown is scheduled; zero or less means nothing
     * is scheduled.
     */
    private int mAdDuration;
    /**
     * Kept so the embedded view can be attached again to pre-roll and MRAID managers that are
     * created or refreshed after addEmbeddedView was called.
     */
    private View mEmbeddedView;
    private RelativeLayout.LayoutParams mEmbeddedViewLayoutParam;
    /**
     * Last slot state built by onAdCallbackShow. While its state is 1 (a slot of type 0, 2 or 4
     * shown), the overlay, whole-corner, pause and corner loaders do nothing. onDestroyView sets
     * it back to null.
     */
    private CupidAdState mCupidAdState;
    /** 记录当前正播放的片头广告数据 */
    private CupidAD<PreAD> mCupidAD;
    private final IPassportAdapter mPassportAdapter;
    /**
     * Passed to CupidAdUtils when pause-ad requests are made on pause and resumed on play.
     */
    private int mCupidVvId;
    /**
     * Ready gate. True means an AD_READY message was already posted, or a next-ad callback
     * arrived, in the current ad cycle.
     */
    private boolean mAlready = false;
    /**
     * Landscape/full-screen flag. It is set from the activity at construction and from
     * onScreenSizeChanged, passed to managers when they are created, and required for corner ads.
     */
    private boolean mIsLand = false;
    /**
     * Passed to every changeVideoSize call and to overlay model updates.
     */
    private boolean mIsVR = false;
    /**
     * When true, most managers created later are switched to picture-in-picture right after
     * construction.
     */
    private boolean mIsPip = false;

    /**
     * Set first thing in release(). While it is true, DealAdHandler drops every message and
     * onScreenSizeChanged ignores calls.
     */
    private boolean mRelease = false;

    /**
     * Each run refreshes the timers and then reschedules itself one step later. It ticks every
     * second until stopAdCountDownRefresh cancels it, or until startAdCountDownRefresh finds no
     * positive duration or no invoker.
     */
    private final Runnable adCountRunnable = new Runnable() {
        @Override
        public void run() {
            updateAdCountTime();
            startAdCountDownRefresh(AD_COUNTDOWN_STEP);
        }
    };

    /**
     * The ad layer is inflated and added on the main thread. The handler is created here with a
     * weak link back to this presenter, and the landscape flag is seeded from the activity.
     */
    public QYAdPresenter(Context context, CupidADRepository repository, ViewGroup adContainer,
                         IScheduledAsyncTask scheduledAsyncTask, IPassportAdapter passportAdapter) {

        this.mContext = context;
        this.mRepository = repository;
        this.mAllAdUiContainer = adContainer;
        this.mScheduledAsyncTask = scheduledAsyncTask;
        this.mPassportAdapter = passportAdapter;
        this.mAdStatManager = new AdStatManager();

        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.executeInMainThread(new Runnable() {
                @Override
                public void run() {
                    // Inflated with no parent, so its root layout attributes are not applied and
                    // addView supplies default params.
                    View inflateNewAllAdView = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_all, null);
                    // With 2 or more children the ad layer goes in at index 2, above the first two
                    // (with exactly 2 children that is also the end); with 0 or 1 child it is
                    // appended. For example, with 4 children the ad layer becomes child 2, and the
                    // old children 2 and 3 move to 3 and 4.
                    if (mAllAdUiContainer.getChildCount() > 0) {
                        if (mAllAdUiContainer.getChildCount() > 1) {
                            mAllAdUiContainer.addView(inflateNewAllAdView, 2);
                        } else {
                            mAllAdUiContainer.addView(inflateNewAllAdView);
                        }
                    } else {
                        mAllAdUiContainer.addView(inflateNewAllAdView);
                    }
                }
            }, 0);
        }
        // The handler runs on the main looper, so every handler-driven method below runs on the UI
        // thread, whichever thread posts the callback.
        mHandler = new DealAdHandler();
        mHandler.setQYAdPresenter(this);
        mIsLand = ActivityUtils.isLandscape(mContext);
    }

    @Override
    public void onPlaying() {
        DebugLog.d("PLAY_SDK_AD", TAG, " onPlaying ");
        if (null != mPreAdViewManager) {
            mPreAdViewManager.onActivityResume();
        }
        if (null != mViewPointAdViewManager) {
            mViewPointAdViewManager.onActivityResume();
        }
        if (null != mPauseAdViewManager) {
            mPauseAdViewManager.hideAdView();
        }
        // isNeedRequestPauseAds gates both this resume and the request in onPause, so the two stay
        // paired.
        if (null != mAdInvoker && mAdInvoker.isNeedRequestPauseAds()) {
            CupidAdUtils.onResumePlayer(mCupidVvId);
        }
        // Delay 0 so the timers update immediately; startAdCountDownRefresh does nothing when the
        // invoker reports no ad duration.
        startAdCountDownRefresh(0);
    }

    @Override
    public void onPause() {
        DebugLog.d("PLAY_SDK_AD", TAG, " onPause ");
        if (null != mAdInvoker && mAdInvoker.isNeedRequestPauseAds()) {
            CupidAdUtils.requestPauseAd(mCupidVvId);
        }
        if (null != mPreAdViewManager) {
            mPreAdViewManager.onActivityPause();
        }
        if (null != mAdStatManager && !mAdStatManager.isShowMraid()) {
            stopAdCountDownRefresh();
        }
    }

    @Override
    public void setAdMute(boolean webUrlAdMute, boolean videoMute) {
        if (null != mPreAdViewManager) {
            mPreAdViewManager.setAdMute(webUrlAdMute, videoMute);
        }
    }

    @Override
    public void onDestroy() {
        stopAdCountDownRefresh();
        if (null != mHandler) {
            mHandler.sendEmptyMessage(ON_AD_DESTROY_VIEW);
        }
    }

    @Override
    public void setAdInvoker(IAdInvoker adInvoker) {
        mAdInvoker = adInvoker;
    }

    @Override
    public void onAdsCallBack(int adCallBackType, String data) {
        //业务侧广告callback数据处理
        if (null != mHandler) {
            if (adCallBackType == ADCallback.AdCallbackShow.getValue()) {
                onAdCallbackShow(data);
            } else if (adCallBackType == ADCallback.AdCallbackNext.getValue()) {
                Message message = mHandler.obtainMessage(ADCallback.AdCallbackNext.getValue(), data);
                message.sendToTarget();
            } else if (adCallBackType == ADCallback.ADCallbackMraidAdItem.getValue()) {
                Message message = mHandler.obtainMessage(ADCallback.ADCallbackMraidAdItem.getValue(), data);
                message.sendToTarget();
            } else if (adCallBackType == ADCallback.AdCallbackAD_MidAd.getValue()) {
                Message message = mHandler.obtainMessage(ADCallback.AdCallbackAD_MidAd.getValue(), data);
                message.sendToTarget();
            }
        }
    }

    @Override
    public void onMovieStart() {
        mAlready = false;
        if (null != mHandler) {
            mHandler.obtainMessage(0).sendToTarget();
        }
    }

    @Override
    public void onAdReady(int adId) {
        if (!mAlready) {
            mAlready = true;
            if (null != mHandler) {
                mHandler.obtainMessage(AD_READY, adId).sendToTarget();
            }
        }
    }

    @Override
    public void setCupidVvId(int cupidVvId) {
        mCupidVvId = cupidVvId;
    }

    @Override
    public void onAdMayBeBlocked(int adType) {
        if (mAdInvoker != null) {
            mAdInvoker.onAdMayBeBlocked(adType);
        }
    }

    @Override
    public void onSlotReady(String data) {
        int templateType = getTemplateType(data);
        processSlotReadyData(templateType, data);
    }

    @Override
    public void onShakeEvent() {
        if (null != mCornerAdViewManager) {
            mCornerAdViewManager.onShakeEvent();
        }
    }

    /**
     * 获取当前插播的广告的样式类型
     */
    private int getTemplateType(String adDataStr) {
        // Starts at -1, so missing fields or bad JSON fall through to processSlotReadyData's
        // default branch.
        int templateType = -1;
        try {
            DebugLog.d("PLAY_SDK_AD", "QYAdPresenter" + "slotType : " + adDataStr);
            JSONObject rootJson = new JSONObject(adDataStr);
            // slotType decides: 8 gives 17 (the view point handler), 0 takes templateType from the
            // first entry of slots, and any other value takes the top-level templateType.
            // Examples: {"slotType":8} gives 17; {"slotType":0,"slots":[{"templateType":22}]}
            // gives 22; {"slotType":0} gives -1; {"templateType":10} gives 10.
            if (rootJson.has("slotType")) {
                if (rootJson.optInt("slotType", -1) == 8) {//视频插播
                    templateType = 17;
                } else if (rootJson.optInt("slotType", -1) == 0) {//前贴片广告
                    JSONArray slotArray = rootJson.optJSONArray("slots");
                    if (slotArray != null && slotArray.length() > 0) {
                        // getJSONObject throws if the first entry is not an object; the catch
                        // below then leaves -1.
                        JSONObject slotObjson = slotArray.getJSONObject(0);
                        if (slotObjson.has("templateType")) {
                            templateType = slotObjson.optInt("templateType", -1);
                        }
                    }
                } else if (rootJson.has("templateType")) {
                    // optInt without a default yields 0 when the value is not a number, and
                    // processSlotReadyData drops 0.
                    templateType = rootJson.optInt("templateType");
                }
            } else if (rootJson.has("templateType")) {
                templateType = rootJson.optInt("templateType");
            }
        } catch (JSONException jsonException) {
            DebugLog.d("PLAY_SDK_AD", "QYAdPresenter" + "getTemPlateType : " + "failed to parse on onSlotReady data");
        }
        return templateType;
    }

    /**
     * 处理当前插播的广告数据
     */
    private void processSlotReadyData(int templateType, String data) {
        // Nothing is posted after release(), which nulls the handler.
        if (mHandler == null) {
            return;
        }
        // Collapses template numbers into handler codes. 8 and 22 both go to the pause-ad handler
        // as 22. 10, 17, 21, 23, 25, 27 and 32 keep their own number. 13, 15, 16, 18, 19, 20 and
        // 24 all go to the render handler as 13. For example, template 19 posts code 13, which
        // runs onRenderAdReady.
        switch (templateType) {
            case 8:
            case 22:
                mHandler.obtainMessage(22, data).sendToTarget();
                break;
            case 10:
            case 17:
            case 21:
            case 23:
            case 25:
            case 27:
            case 32:
                mHandler.obtainMessage(templateType, data).sendToTarget();
                break;
            case 13:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
            case 24:
                mHandler.obtainMessage(13, data).sendToTarget();
                break;
            default:
                break;
        }
    }

    @Override
    public void onVRModeChanged(boolean isVR) {
        mIsVR = isVR;
        if (isVR) {
            if (null != mPreAdViewManager) {
                mPreAdViewManager.registerVRObserver();
            }
            if (null != mMraidViewManager) {
                mMraidViewManager.registerVRObserver();
            }

            if (null != mCornerAdViewManager) {
                mCornerAdViewManager.registerVRObserver();
            }

            if (null != mCommonOverlayAdViewManager) {
                mCommonOverlayAdViewManager.registerVRObserver();
            }
        } else {
            if (null != mPreAdViewManager) {
                mPreAdViewManager.unregisterVRObserver();
            }
            if (null != mMraidViewManager) {
                mMraidViewManager.unregisterVRObserver();
            }
            if (null != mCornerAdViewManager) {
                mCornerAdViewManager.unregisterVRObserver();
            }

            if (null != mCommonOverlayAdViewManager) {
                mCommonOverlayAdViewManager.unregisterVRObserver();
            }
        }
    }

    @Override
    public String fetchAdData(int adType) {
        return null;
    }

    @Override
    public void onActivityPause() {
        if (null != mAdStatManager && mAdStatManager.isShowPreOrMidAd()) {//当前播放广告，且为pre ad或mid ad时
            stopAdCountDownRefresh();
        }
        if (null != mCornerAdViewManager) {
            mCornerAdViewManager.onActivityPause();
        }

        if (null != mWholeCornerAdViewManager) {
            mWholeCornerAdViewManager.onActivityPause();
        }

        if (null != mMraidViewManager) {
            mMraidViewManager.onActivityPause();
        }
        if (null != mPauseAdViewManager) {
            mPauseAdViewManager.onActivityPause();
        }

        if (null != mViewPointAdViewManager) {
            mViewPointAdViewManager.onActivityPause();
        }
        if (null != mCommonOverlayAdViewManager) {
            mCommonOverlayAdViewManager.onActivityPause();
        }
        if (null != mSlotTipAdViewManager) {
            mSlotTipAdViewManager.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        if (null != mAdStatManager && mAdStatManager.isShowPreOrMidAd()) {
            startAdCountDownRefresh(AD_COUNTDOWN_STEP);
        }
        if (null != mMraidViewManager) {
            mMraidViewManager.onActivityResume();
        }
        if (null != mCornerAdViewManager) {
            mCornerAdViewManager.onActivityResume();
        }

        if (null != mWholeCornerAdViewManager && null != mAdStatManager && !mAdStatManager.isShowPreOrMidAd()) {
            mWholeCornerAdViewManager.onActivityResume();
        }
        if (null != mPauseAdViewManager) {
            mPauseAdViewManager.onActivityResume();
        }

        if (null != mViewPointAdViewManager && null != mAdStatManager && !mAdStatManager.isShowPreOrMidAd()) {
            mViewPointAdViewManager.onActivityResume();
        }

        boolean canShowCommonOverlay = true;
        // The overlay also stays paused while the pause ad is up. For example, a pause ad on
        // screen when the activity resumes keeps the overlay hidden even with no pre or mid ad.
        if ((null != mAdStatManager && mAdStatManager.isShowPreOrMidAd()) || (null != mPauseAdViewManager && mPauseAdViewManager.isShow())) {
            canShowCommonOverlay = false;
        }
        if (null != mCommonOverlayAdViewManager && canShowCommonOverlay) {
            mCommonOverlayAdViewManager.onActivityResume();
        }

        if (null != mSlotTipAdViewManager) {
            mSlotTipAdViewManager.onActivityResume();
        }
    }

    /**
     * 添加嵌入层View
     */
    @Override
    public void addEmbeddedView(View embeddedView, RelativeLayout.LayoutParams layoutParams) {
        DebugLog.d("PLAY_SDK_AD", "QYAdPresenter", " addEmbeddedView ", mPreAdViewManager);
        if (null != mPreAdViewManager) {
            mPreAdViewManager.addEmbeddedView(embeddedView, layoutParams);
        }
        // Stored even when no manager exists yet, so pre-roll and MRAID managers can attach it
        // later in initPreAdView, onPreMidMraidAdStart, onAdCallbackNext and onMraidAdReady.
        mEmbeddedView = embeddedView;
        mEmbeddedViewLayoutParam = layoutParams;

        if (null != mMraidViewManager) {
            mMraidViewManager.addEmbeddedView(embeddedView, layoutParams);
        }
    }

    @Override
    public void showOrHidenWholeCornerAdView(int showFlag, int x, int y, int videoWidth, int videoHeight) {
        if (null != mWholeCornerAdViewManager) {
            mWholeCornerAdViewManager.showOrHidenWithOtherView(showFlag, x, y, videoWidth, videoHeight);
        }
    }

    @Override
    public void showViewPointView() {
        if (null != mViewPointAdViewManager) {
            mViewPointAdViewManager.showViewPointView();
        }
        if (mPauseAdViewManager != null && mAdInvoker != null && mAdInvoker.getCurrentState().isOnPlaying()) {
            //显示ViewPoint广告时隐藏暂停广告
            mPauseAdViewManager.hideAdView();
        }
    }

    @Override
    public void hidePauseView() {
        if (mPauseAdViewManager != null) {
            mPauseAdViewManager.hideAdView();
        }
    }

    @Override
    public void updateViewPointAdLocation(int position) {
        if (null != mViewPointAdViewManager) {
            mViewPointAdViewManager.updateViewLocation(position);
        }
    }

    @Override
    public void onSeekComplete() {
        if (null != mViewPointAdViewManager) {
            mViewPointAdViewManager.resetSchedule();
        }
    }

    @Override
    public void notifyPreAdDownloadStatus(String enter) {
        if (null != mPreAdViewManager) {
            mPreAdViewManager.notifyPreAdDownloadStatus(enter);
        }
    }
    @Override
    public void onUserAuthCookieChanged() {
        if (mPreAdViewManager != null) {
            mPreAdViewManager.memberStatusChange();
        }
        if (mMraidViewManager != null) {
            mMraidViewManager.memberStatusChange();
        }
    }

    @Override
    public void notifyAdViewVisible() {
        if (mPauseAdViewManager != null) {
            mPauseAdViewManager.notifyPauseAdViewVisible();
        }
    }

    @Override
    public void notifyAdViewInvisible() {
        if (mPauseAdViewManager != null) {
            mPauseAdViewManager.notifyPauseAdViewInvisible();
        }
    }

    @Override
    public void cooperationWithOtherAd(int adType, boolean isShow) {
        switch (adType) {
            case 8:
            case 22:
                if (null != mCommonOverlayAdViewManager) {
                    if (isShow) {
                        mCommonOverlayAdViewManager.onActivityPause();
                    } else {
                        mCommonOverlayAdViewManager.onActivityResume();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void release() {
        mRelease = true;
        // Must run before mScheduledAsyncTask is nulled, since the cancel goes through it.
        stopAdCountDownRefresh();
        mScheduledAsyncTask = null;
        mAdInvoker = null;
        mHandler = null;
        mContext = null;
        mEmbeddedView = null;
        mEmbeddedViewLayoutParam = null;

        mPreAdViewManager = null;

        if (null != mMraidViewManager) {
            mMraidViewManager.release();
            mMraidViewManager = null;
        }

        if (null != mPauseAdViewManager) {
            mPauseAdViewManager.release();
            mPauseAdViewManager = null;
        }

        if (null != mViewPointAdViewManager) {
            mViewPointAdViewManager.release();
            mViewPointAdViewManager = null;
        }

        if (null != mSlotTipAdViewManager) {
            mSlotTipAdViewManager.release();
            mSlotTipAdViewManager = null;
        }

        mCornerAdViewManager = null;
        mCommonOverlayAdViewManager = null;

        mAdStatManager = null;
    }

    @Override
    public void onScreenSizeChanged(boolean isFullScreen, int width, int height) {
        if (!mRelease) {
            mIsLand = isFullScreen;
            if (null != mPreAdViewManager) {
                mPreAdViewManager.changeVideoSize(mIsVR, isFullScreen, width, height);
            }

            if (null != mMraidViewManager) {
                mMraidViewManager.changeVideoSize(mIsVR, isFullScreen, width, height);
            }

            if (null != mWholeCornerAdViewManager) {
                mWholeCornerAdViewManager.changeVideoSize(mIsVR, isFullScreen, width, height);
            }

            if (null != mPauseAdViewManager) {
                mPauseAdViewManager.changeVideoSize(mIsVR, isFullScreen, width, height);
            }
            if (null != mCornerAdViewManager) {
                mCornerAdViewManager.changeVideoSize(mIsVR, isFullScreen, width, height);
            }

            if (null != mViewPointAdViewManager) {
                mViewPointAdViewManager.changeVideoSize(mIsVR, isFullScreen, width, height);
            }
            if (null != mCommonOverlayAdViewManager) {
                mCommonOverlayAdViewManager.changeVideoSize(mIsVR, isFullScreen, width, height);
            }
            if (null != mSlotTipAdViewManager) {
                mSlotTipAdViewManager.changeVideoSize(mIsVR, isFullScreen, width, height);
            }
        }
    }

    @Override
    public IAdInvoker getAdCallback() {
        return mAdInvoker;
    }

    /**
     * Parses a show callback; only slot_type 0, 2 or 4 is handled. show 1 records state 1, reports
     * state 101 with the deliver type of the last recorded ad (-1 if none), and posts
     * AD_SHOW_START. show 0 records state 0, reports 102 and posts code 0 to end the pre-roll. For
     * example, {"slot_type":0,"show":1} blocks the overlay, pause and corner loaders until a show
     * 0 arrives.
     */
    private void onAdCallbackShow(String data) {
        try {
            JSONObject json = new JSONObject(data);
            CupidAdState cupidAdState = null;
            int adType = json.optInt("slot_type");
            int adState = json.optInt("show");
            if (adType == 0 || adType == 2 || adType == 4) {
                if (adState == 1) {
                    mCupidAdState = new CupidAdState.Builder().adType(adType).adState(1).build();
                    cupidAdState = new CupidAdState.Builder()
                            .adType(adType)
                            .deliverType(null != mCupidAD ? mCupidAD.getDeliverType() : -1)
                            .adState(101).build();
                    if (null != mHandler) {
                        mHandler.obtainMessage(AD_SHOW_START).sendToTarget();
                    }
                } else if (adState == 0) {
                    mCupidAdState = new CupidAdState.Builder().adType(adType).adState(0).build();
                    cupidAdState = new CupidAdState.Builder()
                            .adType(adType)
                            .adState(102).build();
                    if (null != mHandler) {
                        mHandler.obtainMessage(0).sendToTarget();
                    }
                }
                // With a show value other than 0 or 1 for these slots nothing is rebuilt, and the
                // invoker gets the previous mCupidAdState and a null.
                if (null != mAdInvoker) {
                    mAdInvoker.onAdStateChange(mCupidAdState);
                    mAdInvoker.onPlayerCupidAdStateChange(cupidAdState);
                }
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * 前后贴，mraid广告开始时的设置
     */
    private void onPreMidMraidAdStart() {
        // Marks a pre or mid ad as showing. The pause and resume methods use this flag to keep the
        // countdown running and other ads hidden. Any slot tip is hidden as well.
        if (null != mAdStatManager) {
            mAdStatManager.setShowPreOrMidAd(true);
        }
        if (null != mSlotTipAdViewManager) {
            mSlotTipAdViewManager.hideAdView();
        }
        // Makes sure the pre-roll manager exists, reloads it with the ad recorded by onAdReadyShow
        // and re-attaches the embedded view. The MRAID view is hidden so only one of the two
        // shows.
        initPreAdView();
        if (mCupidAD != null) {
            if (mPreAdViewManager != null) {
                mPreAdViewManager.updateAdModel(mCupidAD, true);
                if (null != mEmbeddedView) {
                    mPreAdViewManager.addEmbeddedView(mEmbeddedView, mEmbeddedViewLayoutParam);
                }
            }
            if (null != mMraidViewManager) {
                mMraidViewManager.hideAdView();
            }
        }
        // Starts the timers at once.
        startAdCountDownRefresh(0);
    }

    /**
     * Handles a switch to the next ad in a slot. It sets the ready gate so a later onAdReady posts
     * nothing, lets the repository build the ad, and shows it in the MRAID manager when its type
     * is 3 or in the pre-roll manager otherwise. Ads without a creative object are dropped.
     * Overlay and view point ads are paused after either path and resumed by onPreAdEnd.
     */
    private void onAdCallbackNext(String data) {
        mAlready = true;
        DebugLog.d("PLAY_SDK_AD-PreAd", "QYAdPresenter" + "onAdCallbackNext : " + data);
        //为每次返回的广告动态创建预加载数据并加载上屏显示广告
        mRepository.onPreAdDataSourceReady(data, new ICupidAdDataSource.ILoadCupidADCallback<PreAD>() {
            @Override
            public void onCupidADLoaded(final QYAdDataSource dataSource) {
                final CupidAD<PreAD> cupidAD = (CupidAD<PreAD>) dataSource.getObject();
                if (null != cupidAD) {
                    if (cupidAD.getCreativeObject() == null) {
                        return;
                    }
                    if (null != mAdInvoker) {
                        mAdInvoker.updateCupidAd(dataSource);
                    }
                    // For type 3 the pre-roll view is hidden and the MRAID manager is only created
                    // here; onMraidAdReady shows the MRAID ad.
                    if (dataSource.getAdType() == 3) {//mraid广告
                        if (null != mPreAdViewManager) {
                            mPreAdViewManager.hideAdView();
                        }
                        if (null == mMraidViewManager) {
                            initMraidMraidView();
                        }
                    } else {//其他贴片广告均走preadview
                        if (null == mPreAdViewManager) {
                            initPreAdView();
                        }
                        if (mPreAdViewManager != null) {
                            mPreAdViewManager.updateAdModel(cupidAD, true);
                            if (null != mEmbeddedView) {
                                mPreAdViewManager.addEmbeddedView(mEmbeddedView, mEmbeddedViewLayoutParam);
                            }
                        }
                        if (null != mMraidViewManager) {
                            mMraidViewManager.hideAdView();
                        }
                    }

                    if (null != mCommonOverlayAdViewManager) {
                        mCommonOverlayAdViewManager.onActivityPause();
                    }

                    if (null != mViewPointAdViewManager) {
                        mViewPointAdViewManager.onActivityPause();
                    }
                }
            }
        });
    }

    /**
     * Reads timered_ad_command: 1 starts an MRAID ad, 2 ends it, 3 shows its close button, and
     * other values do nothing. The MRAID manager is created first, so when a context is present
     * each command has a target.
     */
    private void onAdCallbackMraidAdItem(String data) {
        DebugLog.d("PLAY_SDK_AD", "QYAdPresenter" + "onAdCallbackMraidAdItem : " + data);
        //设置mraid广告显示
        initMraidMraidView();

        if (null != mMraidViewManager) {
            try {
                JSONObject timeredJsonObject = new JSONObject(data);
                int commandIndex = timeredJsonObject.optInt("timered_ad_command");
                if (commandIndex == 1) {//开始广告
                    // timered_ad_data holds JSON as a string and is parsed a second time. For
                    // example, command 1 with data "{\"timered_ad\":[{\"ad_id\":5}]}" sets the
                    // MRAID flag and loads ad 5; an empty timered_ad array starts nothing.
                    String timeredAdData = timeredJsonObject.optString("timered_ad_data");
                    JSONObject timeredDataJsonObject = new JSONObject(timeredAdData);
                    if (null != timeredDataJsonObject) {
                        JSONArray timeredArray = timeredDataJsonObject.optJSONArray("timered_ad");
                        if (null != timeredArray) {
                            JSONObject adItemJsonObject = timeredArray.optJSONObject(0);
                            if (null != adItemJsonObject) {
                                if (null != mAdStatManager) {
                                    mAdStatManager.setShowMraid(true);
                                }
                                int adId = adItemJsonObject.optInt("ad_id");
                                onMraidAdReady(adId);
                            }
                        }
                    }
                } else if (commandIndex == 2) {//关闭广告
                    mMraidViewManager.onMraidAdEnd();
                } else if (commandIndex == 3) {
                    mMraidViewManager.showCloseAdButton();
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }

    /**
     * Loads the ad by id. Only for type 3 with a creative does it re-attach the embedded view and
     * show the creative's URL for the ad's duration. It relies on the caller having created
     * mMraidViewManager.
     */
    private void onMraidAdReady(int adId) {
        DebugLog.d("PLAY_SDK_AD", "QYAdPresenter" + "onMraidAdReady : " + adId);
        mRepository.onAdReady(adId, new ICupidAdDataSource.ILoadCupidADCallback<PreAD>() {
            @Override
            public void onCupidADLoaded(final QYAdDataSource dataSource) {
                CupidAD<PreAD> cupidAD = (CupidAD<PreAD>) dataSource.getObject();
                //若是后台推送的不符合要求的广告数据，则直接丢弃该广告
                if (null != cupidAD) {
                    if (cupidAD.getCreativeObject() == null) {
                        return;
                    }
                    if (dataSource.getAdType() == 3) {
                        if (null != mEmbeddedView) {
                            mMraidViewManager.addEmbeddedView(mEmbeddedView, mEmbeddedViewLayoutParam);
                        }
                        mMraidViewManager.showMraidView(cupidAD.getAdId(), (cupidAD.getCreativeObject()).getAdUrl(), cupidAD.getDuration());
                    }
                }
            }
        });
    }

    /**
     * Overlay ad: skipped while a slot shows (state 1) or after release. On first use the manager
     * is created only once an invoker is set, and starts in PIP if needed. It is then fed the
     * parsed ad with the current VR and landscape flags.
     */
    private void onCommonverOverlayerAdReady(String data) {
        if (null != mContext && (null == mCupidAdState || mCupidAdState.getAdState() != 1)) {
            if (null == mCommonOverlayAdViewManager && null != mAdInvoker) {
                mCommonOverlayAdViewManager = new CommonOverlayAdViewManager(mContext, mAllAdUiContainer, mAdInvoker, mScheduledAsyncTask);
                //将presenter和manager关联到一起
                mCommonOverlayAdViewManager.setPresenter(this);
                if (mIsPip) {
                    mCommonOverlayAdViewManager.switchToPip(true);
                }
            }
            mRepository.onCommonOverlayerAdDataSourceReady(data, new ICupidAdDataSource
                    .ILoadCupidADCallback<CommonOverlay>() {
                @Override
                public void onCupidADLoaded(QYAdDataSource dataSource) {
                    CupidAD<CommonOverlay> cupidAD = (CupidAD<CommonOverlay>) dataSource.getObject();
                    if (null != cupidAD && null != mCommonOverlayAdViewManager) {
                        mCommonOverlayAdViewManager.updateAdModel(mIsVR, mIsLand, cupidAD);
                    }
                }
            });
        }
    }


    /**
     * Same gating as the overlay, plus the invoker's permission. With no invoker the data is still
     * parsed, but no manager is created, so the ad shows only if one already exists.
     */
    private void onWholeCornerAdReady(String data) {

        if (null != mContext && (null == mCupidAdState || mCupidAdState.getAdState() != 1)) {

            if (mAdInvoker == null || mAdInvoker.isCanShowWholeCornerAd()) {
                if (null == mWholeCornerAdViewManager && null != mAdInvoker) {
                    mWholeCornerAdViewManager = new WholeCornerAdViewManager(mContext, mAllAdUiContainer, mAdInvoker, mScheduledAsyncTask, mIsLand);
                    if (mIsPip) {
                        // Starts in PIP with a 0 x 0 screen size; real sizes come only through
                        // switchToPip.
                        mWholeCornerAdViewManager.switchToPip(true, 0, 0);
                    }
                }
                mRepository.onWholeCornerAdDataSourceReady(data, new ICupidAdDataSource
                        .ILoadCupidADCallback() {
                    @Override
                    public void onCupidADLoaded(QYAdDataSource dataSource) {
                        CupidAD cupidAD = (CupidAD) dataSource.getObject();
                        if (null != cupidAD && null != mWholeCornerAdViewManager) {
                            mWholeCornerAdViewManager.updateAdModel(cupidAD);
                        }
                    }
                });
            }
        }
    }

    private void onPauseAdReady(String data) {
        //pause广告view已存在时直接复用，不重新创建
        if (null != mContext && (null == mCupidAdState || mCupidAdState.getAdState() != 1)) {
            // Unlike the overlay and whole-corner managers, this one is created even when no
            // invoker is set.
            if (null == mPauseAdViewManager) {
                mPauseAdViewManager = new PauseAdViewManger(mContext, mAllAdUiContainer, mAdInvoker, mScheduledAsyncTask, mIsLand);
                //将presenter和manager关联到一起
                mPauseAdViewManager.setPresenter(this);
                if (mIsPip) {
                    mPauseAdViewManager.switchToPip(true);
                }
            }
            mRepository.onPauseAdDataSourceReady(data, new ICupidAdDataSource
                    .ILoadCupidADCallback<CommonPauseAD>() {
                @Override
                public void onCupidADLoaded(QYAdDataSource dataSource) {
                    // A null source or object is skipped, and so is a manager dropped by release()
                    // meanwhile.
                    if (null != dataSource && null != dataSource.getObject() && null != mPauseAdViewManager) {
                        CupidAD<CommonPauseAD> cupidAD = (CupidAD<CommonPauseAD>) dataSource.getObject();
                        mPauseAdViewManager.updateAdModel(cupidAD);
                    }
                }
            });
        }
    }

    /**
     * Corner data that arrives in portrait, or while a slot shows, is dropped rather than kept, so
     * a later rotation does not show it.
     */
    private void onCornerAdReady(String data) {
        //角标广告解析数据后直接显示
        if (null != mContext && (null == mCupidAdState || mCupidAdState.getAdState() != 1) && mIsLand) {
            //全屏的时候才显示
            if (null == mCornerAdViewManager) {
                initCornerAdView();
            }
            mRepository.onCornerAdDataSourceReady(data, new ICupidAdDataSource.ILoadCupidADCallback() {
                @Override
                public void onCupidADLoaded(QYAdDataSource dataSource) {
                    if (null != dataSource) {
                        CupidAD cupidAD = (CupidAD) dataSource.getObject();
                        if (null != mCornerAdViewManager) {
                            mCornerAdViewManager.updateAdModel(cupidAD);
                        }
                    }
                }
            });
        }
    }

    /**
     * This and the next three loaders only parse the data and hand the result to the invoker; no
     * view is managed here.
     */
    private void onDefinitionRateAdReady(String data) {
        mRepository.onRateAdDataSourceReady(data, new ICupidAdDataSource.ILoadCupidADCallback() {
            @Override
            public void onCupidADLoaded(QYAdDataSource dataSource) {
                if (null != mAdInvoker) {
                    mAdInvoker.updateCupidAd(dataSource);
                }
            }
        });
    }

    private void onRenderAdReady(String data) {
        mRepository.onRenderAdDataSourceReady(data, new ICupidAdDataSource.ILoadCupidADCallback() {
            @Override
            public void onCupidADLoaded(QYAdDataSource dataSource) {
                if (null != mAdInvoker) {
                    mAdInvoker.updateCupidAd(dataSource);
                }
            }
        });
    }

    private void onBannerCacheAdReady(String data) {
        mRepository.onBannerCacheAdDataSourceReady(data, new ICupidAdDataSource.ILoadCupidADCallback() {
            @Override
            public void onCupidADLoaded(QYAdDataSource dataSource) {
                if (null != mAdInvoker) {
                    mAdInvoker.updateCupidAd(dataSource);
                }
            }
        });
    }

    private void onBannerEpisodeAdReady(String data) {
        mRepository.onBannerEpisodeAdDataSourceReady(data, new ICupidAdDataSource.ILoadCupidADCallback() {
            @Override
            public void onCupidADLoaded(QYAdDataSource dataSource) {
                if (null != mAdInvoker) {
                    mAdInvoker.updateCupidAd(dataSource);
                }
            }
        });
    }

    /**
     * Builds the view point manager on first use and passes it the parsed map, and gives the
     * source to the invoker, only when StringUtils2.isValid(map, 1) is false.
     */
    private void onViewPointAdReady(String data) {
        mRepository.onViewPointAdDataSourceReady(data, new ICupidAdDataSource.ILoadCupidADCallback() {
            @Override
            public void onCupidADLoaded(QYAdDataSource dataSource) {
                HashMap hashMapAD = (HashMap) dataSource.getObject();
                if (!StringUtils2.isValid(hashMapAD, 1)) {
                    initViewPointView();
                    if (null != mViewPointAdViewManager) {
                        mViewPointAdViewManager.updateAdModel(hashMapAD);
                    }
                    if (null != mAdInvoker) {
                        mAdInvoker.updateCupidAd(dataSource);
                    }
                }
            }
        });
    }

    /**
     * Slot tip data goes to the manager as the raw string, with no repository parsing.
     */
    private void onSlotTipReady(String data) {
        DebugLog.log("PLAY_SDK_AD", "QYAdPresenter, onSlotTipReady; startTime ", data);
        initSlotTipView();
        if (null != mSlotTipAdViewManager) {
            mSlotTipAdViewManager.updateAdModel(data);
        }
    }

    /**
     * 初始化普通广告布局
     */
    private void initPreAdView() {
        // Creates the pre-roll manager once; it does nothing when the container or context is
        // missing or a manager exists. The embedded view is added here with null params, and
        // callers that hold params add it again with mEmbeddedViewLayoutParam.
        DebugLog.log("PLAY_SDK_AD", "QYAdPresenter, initPreAdView; AllAdUiContainer == null is " + (mAllAdUiContainer == null));
        if (null != mAllAdUiContainer && null != mContext && null == mPreAdViewManager) {
            mPreAdViewManager = new PreAdViewManager(mContext, mAllAdUiContainer, mAdInvoker, mIsLand);
            //将presenter和manager关联到一起
            mPreAdViewManager.setPresenter(this);
            if (mIsPip) {
                mPreAdViewManager.switchToPip(true);
            }
            if (null != mPreAdViewManager && null != mEmbeddedView) {
                mPreAdViewManager.addEmbeddedView(mEmbeddedView, null);
            }
        }
    }

    /**
     * 广告就绪时获取广告数据，记录非mraid广告并准备插槽提示
     */
    private void onAdReadyShow(final int adId) {
        DebugLog.d("PLAY_SDK_AD", "QYAdPresenter" + "onAdReady : " + adId);
        mRepository.onAdReady(adId, new ICupidAdDataSource.ILoadCupidADCallback<PreAD>() {
            @Override
            public void onCupidADLoaded(final QYAdDataSource dataSource) {
                //若是后台推送的不符合要求的广告数据，则直接丢弃该广告
                CupidAD<PreAD> cupidAD = (CupidAD<PreAD>) dataSource.getObject();
                if (null != cupidAD) {
                    if (cupidAD!=null&&cupidAD.getCreativeObject() == null) {
                        return;
                    }
                    // Type 3 is not recorded, so mCupidAD keeps the last other ad, which
                    // onPreMidMraidAdStart shows and onAdCallbackShow reads the deliver type from.
                    int type = cupidAD.getType();
                    if (type != 3) {
                        mCupidAD = cupidAD;
                    }
                    DebugLog.i("QYAdPresenter-PreAd", "onAdReadyShow adId: " + adId);

                    initSlotTipView();

                    // Deliver type 4 turns the slot tip interceptor on; onPreAdEnd turns it off
                    // again.
                    if (null != mSlotTipAdViewManager && cupidAD.getDeliverType() == 4) {
                        mSlotTipAdViewManager.setInterceptor(true);
                    }
                }
            }
        });
    }

    /**
     * Ends a pre or mid ad (code 0, from a show-0 callback or onMovieStart). It clears the gate
     * and both flags, stops the timers, hides the pre-roll and MRAID views, and resumes the
     * overlay, view point and whole-corner ads paused while it played.
     */
    private void onPreAdEnd() {
        mAlready = false;
        if (null != mAdStatManager) {
            mAdStatManager.setShowPreOrMidAd(false);
            mAdStatManager.setShowMraid(false);
        }
        stopAdCountDownRefresh();
        if (null != mPreAdViewManager) {
            mPreAdViewManager.hideAdView();
            mPreAdViewManager.onPreAdEnd();
        }
        if (null != mMraidViewManager) {
            mMraidViewManager.hideAdView();
        }
        if (null != mCommonOverlayAdViewManager) {
            mCommonOverlayAdViewManager.onActivityResume();
        }
        if (null != mViewPointAdViewManager) {
            mViewPointAdViewManager.onActivityResume();
        }
        if (null != mWholeCornerAdViewManager) {
            mWholeCornerAdViewManager.onActivityResume();
        }
        if (null != mSlotTipAdViewManager) {
            mSlotTipAdViewManager.setInterceptor(false);
        }
    }

    /**
     * Creates the MRAID manager once, in PIP if that mode is active; later calls do nothing.
     */
    private void initMraidMraidView() {
        if (null != mAllAdUiContainer && null != mContext && null == mMraidViewManager) {
            mMraidViewManager = new MraidViewManager(mContext, mAllAdUiContainer, mAdInvoker, mIsLand);
            //将presenter和manager关联到一起
            mMraidViewManager.setPresenter(this);
            if (mIsPip) {
                mMraidViewManager.switchToPip(true);
            }
        }
    }

    /**
     * The corner manager gets no PIP switch, neither here nor in switchToPip.
     */
    private void initCornerAdView() {
        if (null != mAllAdUiContainer && null != mContext && null == mCornerAdViewManager) {
            mCornerAdViewManager = new CornerAdViewManager(mContext, mAllAdUiContainer, mAdInvoker, mScheduledAsyncTask);
            //将presenter和manager关联到一起
            mCornerAdViewManager.setPresenter(this);
        }
    }

    private void initViewPointView() {
        if (null == mViewPointAdViewManager && null != mContext) {
            mViewPointAdViewManager = new ViewPointAdViewManager(mContext, mAllAdUiContainer, mAdInvoker, mScheduledAsyncTask, this);
            if (mIsPip) {
                mViewPointAdViewManager.switchToPip(true);
            }
            mViewPointAdViewManager.setAdStatManager(mAdStatManager);
        }
    }

    /**
     * Created by whichever comes first, slot tip data or a ready ad, and reused after that.
     */
    private void initSlotTipView() {
        if(mSlotTipAdViewManager==null && null!=mContext){
            mSlotTipAdViewManager = new SlotTipAdViewManager(mContext, mAllAdUiContainer, mAdInvoker, mScheduledAsyncTask);
        }
    }

    /**
     * 延迟X毫秒启动广告倒计时
     */
    private void startAdCountDownRefresh(final long delayMS) {
        DebugLog.v("PLAY_SDK_AD", "QYAdPresenter", "; start ad count down refresh, delayMills=", delayMS);
        // A local copy, so the null check and the calls below use the same reference even if
        // release() clears the field.
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if (null != mAdInvoker) {
            mAdDuration = mAdInvoker.getAdDuration();
            DebugLog.v("PLAY_SDK_AD", "QYAdPresenter", "; start ad count down refresh, duration=", mAdDuration);
            if (mAdDuration > 0 && null != asyncTask) {
                // Cancelling first keeps at most one tick queued. For example, onPlaying followed
                // by onActivityResume during a pre-roll leaves one tick due after 1000 ms, not
                // two.
                asyncTask.cancelInMainThread(adCountRunnable);
                asyncTask.executeInMainThread(adCountRunnable, delayMS);
            }
        }
    }

    /**
     * 停止广告倒计时
     */
    private void stopAdCountDownRefresh() {
        IScheduledAsyncTask asyncTask = mScheduledAsyncTask;
        if (null != asyncTask) {
            asyncTask.cancelInMainThread(adCountRunnable);
        }
    }

    /**
     * 更新广告倒计时
     */
    private void updateAdCountTime() {
        if (null != mPreAdViewManager) {
            mPreAdViewManager.updateAdCountDownTime();
        }
        if (null != mMraidViewManager) {
            mMraidViewManager.updateAdCountDownTime();
        }
    }

    @Override
    public void showOrHideAdView(int adType, boolean isShow) {
        //非普通音频模式下，所有这些广告都不展示
        boolean inAudioMode = false;
        if (null != mAdInvoker && mAdInvoker.getCurrentAudioMode() != 0) {
            inAudioMode = true;
        }
        if (inAudioMode) {
            isShow = false;
        }

        switch (adType) {
            case 17:
                if (null != mViewPointAdViewManager) {
                    mViewPointAdViewManager.showOrHidenAdView(isShow);
                }
                break;
            case 8:
            case 22:
                if (null != mPauseAdViewManager) {
                    mPauseAdViewManager.showOrHidenAdView(isShow);
                }
                break;
            case 32:
                if (null != mWholeCornerAdViewManager) {
                    mWholeCornerAdViewManager.showOrHidenAdView(isShow);
                }
                break;
            case 21:
                if (null != mCommonOverlayAdViewManager) {
                    mCommonOverlayAdViewManager.showOrHidenAdView(isShow);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void switchToPip(boolean isPip, int screenWidth, int screenHeight) {
        DebugLog.v("PLAY_SDK_AD", "QYAdPresenter", "; switchToPip ", isPip);
        mIsPip = isPip;

        if (null != mWholeCornerAdViewManager) {
            mWholeCornerAdViewManager.switchToPip(isPip, screenWidth, screenHeight);
        }

        if (null != mPreAdViewManager) {
            mPreAdViewManager.switchToPip(isPip);
        }
        if (null != mMraidViewManager) {
            mMraidViewManager.switchToPip(isPip);
        }
        if (null != mPauseAdViewManager) {
            mPauseAdViewManager.switchToPip(isPip);
        }
        if (null != mCommonOverlayAdViewManager) {
            mCommonOverlayAdViewManager.switchToPip(isPip);
        }
        if (null != mViewPointAdViewManager) {
            mViewPointAdViewManager.switchToPip(isPip);
        }
        if(mSlotTipAdViewManager!=null){
            mSlotTipAdViewManager.switchToPip(isPip);
        }
    }

    /**
     * Hides the pre-roll, MRAID and pause views, and releases the overlay, whole-corner and view
     * point managers while keeping their references, so later calls still reach them. Clearing
     * mCupidAdState reopens the loaders gated on state 1.
     */
    private void onDestroyView() {
        mAlready = false;
        if (null != mPreAdViewManager) {
            mPreAdViewManager.hideAdView();
        }

        if (null != mMraidViewManager) {
            mMraidViewManager.hideAdView();
        }

        if (null != mPauseAdViewManager) {
            mPauseAdViewManager.hideAdView();
        }

        if (null != mCommonOverlayAdViewManager) {
            mCommonOverlayAdViewManager.release();
        }

        if (null != mWholeCornerAdViewManager) {
            mWholeCornerAdViewManager.release();
        }

        if (null != mViewPointAdViewManager) {
            mViewPointAdViewManager.cancelRunable();
            mViewPointAdViewManager.hideAdView();
            mViewPointAdViewManager.release();
        }
        if (null != mAdStatManager) {
            mAdStatManager.setShowPreOrMidAd(false);
        }

        mCupidAdState = null;
    }

    /**
     * Main-looper handler that holds the presenter weakly, so queued messages do not keep it
     * alive. Each message runs one presenter method, and only while the presenter is still
     * reachable and not released.
     */
    private static class DealAdHandler extends Handler {

        WeakReference<QYAdPresenter> mWeakReference;

        public DealAdHandler() {
            super(Looper.getMainLooper());
        }

        public void setQYAdPresenter(QYAdPresenter adPresenter) {
            // Must be called before messages arrive; without it every message is ignored.
            mWeakReference = new WeakReference<>(adPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mWeakReference != null) {
                QYAdPresenter adPresenter = mWeakReference.get();
                if (null != adPresenter && !adPresenter.mRelease) {
                    switch (msg.what) {
                        case AD_SHOW_START:
                            adPresenter.onPreMidMraidAdStart();
                            break;
                        case AD_NEXT_ITEM://设置贴片广告切换
                            adPresenter.onAdCallbackNext((String) msg.obj);
                            break;
                        case AD_MRAID_ITEM:
                            adPresenter.onAdCallbackMraidAdItem((String) msg.obj);
                            break;
                        case 13:
                            adPresenter.onRenderAdReady((String) msg.obj);
                            break;
                        case 10:
                            adPresenter.onCornerAdReady((String) msg.obj);
                            break;
                        case 23:
                            adPresenter.onDefinitionRateAdReady((String) msg.obj);
                            break;
                        case 25:
                            adPresenter.onBannerCacheAdReady((String) msg.obj);
                            break;
                        case 27:
                            adPresenter.onBannerEpisodeAdReady((String) msg.obj);
                            break;
                        case 17:
                            adPresenter.onViewPointAdReady((String) msg.obj);
                            break;
                        case 21:
                            adPresenter.onCommonverOverlayerAdReady((String) msg.obj);
                            break;
                        case 22:
                            adPresenter.onPauseAdReady((String) msg.obj);
                            break;
                        case 32:
                            adPresenter.onWholeCornerAdReady((String) msg.obj);
                            break;
                        case AD_READY:
                            // obj is the boxed ad id posted by onAdReady.
                            adPresenter.onAdReadyShow((int) msg.obj);
                            break;
                        case AD_SLOT_TIP:
                            adPresenter.onSlotTipReady((String)msg.obj);
                            break;
                        // Code 0 ends the pre-roll; it comes from onMovieStart and from show-0
                        // callbacks.
                        case 0:
                            adPresenter.onPreAdEnd();
                            break;
                        case ON_AD_DESTROY_VIEW:
                            adPresenter.onDestroyView();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
