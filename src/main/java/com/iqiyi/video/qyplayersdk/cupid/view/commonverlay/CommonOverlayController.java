/*
 * Manages the common overlay views of one container, keyed by ad key in a concurrent map.
 * updateAdModel rejects ads without a creative URL, destroys any view already showing the same ad
 * category, inflates a new layout into the container, builds a GPhoneCommonOverlayView for it and
 * reports state 101 with code 21 to the ad invoker. Each view gets the shared event listener. A
 * click pauses all the views, and a view's destruction reports state 102 once none is still
 * showing. The lifecycle, size, picture-in-picture and release calls walk the map and forward to
 * each view.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.commonverlay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdStateUtils;
import com.iqiyi.video.qyplayersdk.cupid.view.ICommonOverAdView;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.velreren.baselib.util.StringUtils2;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.debug.DebugLog;

public class CommonOverlayController implements ICommonOverAdView {

    private static final String TAG = " ; CommonOverlayController";
    /**
     * Maps ad key to its view; after each accepted update, at most one entry per ad category
     * matches the new ad's category.
     */
    private ConcurrentHashMap<Long, GPhoneCommonOverlayView> mCommonOverlayMap;

    private ViewGroup mControllerView;
    private IAdInvoker mAdInvoker;
    private IScheduledAsyncTask mScheduledAsyncTask;
    private IQYAdContract.IQYAdPresenter mAdPresenter;
    /**
     * Taken from the last updateAdModel call and passed to views created afterwards.
     */
    private boolean mIsVR;

    /**
     * One listener is shared by every view this controller creates, so its callbacks act on the
     * whole map.
     */
    private ICommonOverlayEventListener mEventListener = new ICommonOverlayEventListener() {
        @Override
        public void notifyPause() {
            DebugLog.log("PLAY_SDK_AD", TAG,"Common Overlay clicked");
            // A click on any one overlay pauses every overlay held by this controller, not only
            // the one clicked.
            onActivityPause();
        }

        @Override
        public void onCommonOverlayViewDestroy() {
            // The scan stops at the first view that is showing. Otherwise adCategory ends as the
            // category of the last non-null view visited, and stays -1 for an empty map. For
            // example, two hidden views with categories 3 then 5 in enumeration order report
            // category 5.
            boolean isAnyOneAdShowing = false;
            int adCategory = -1; //unknown
            if (!StringUtils2.isMapEmpty(mCommonOverlayMap)) {
                Enumeration<Long> keys = mCommonOverlayMap.keys();
                while (keys.hasMoreElements()) {
                    long key = keys.nextElement();
                    // Skips keys whose entry is gone by the time it is read.
                    if (mCommonOverlayMap.get(key) != null) {
                        GPhoneCommonOverlayView view = mCommonOverlayMap.get(key);
                        isAnyOneAdShowing = view.isAdShowing();
                        adCategory = view.getAdCategory();
                        if (isAnyOneAdShowing)
                            break;
                    }
                }
            }

            if (!isAnyOneAdShowing) // 都不显示
                CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 21, 102, adCategory);
        }
    };

    public CommonOverlayController(ViewGroup mControllerView,
                                   IAdInvoker mAdInvoker,
                                   IScheduledAsyncTask mScheduledAsyncTask) {
        mCommonOverlayMap = new ConcurrentHashMap<>();
        this.mControllerView = mControllerView;
        this.mAdInvoker = mAdInvoker;
        this.mScheduledAsyncTask = mScheduledAsyncTask;
    }


    @Override
    public void hideAdViews() {
        // Hiding is the same as pausing every view; the container's visibility is not touched.
        onActivityPause();
    }

    @Override
    public void memberStatusChange() {

    }

    @Override
    public void setVRSubject(VRSubject mAdSubject) {

    }

    @Override
    public void updateVr(int vrValue) {

    }

    @Override
    public void updateAdModel(boolean isVr, boolean isFullScreen, CupidAD<CommonOverlay> mAd) {
        DebugLog.log("PLAY_SDK_AD", TAG,"updateAdModel");
        // The VR flag is stored even when the ad below is rejected.
        mIsVR = isVr;
        // An ad with no creative or an empty creative URL is ignored entirely: no old view is
        // destroyed and no state is reported.
        if (mAd != null &&
                mAd.getCreativeObject() != null &&
                !StringUtils2.isStringEmpty(mAd.getCreativeObject().getCreativeUrl()) ) {

            // 相同位置只显示一个
            if (!StringUtils2.isMapEmpty(mCommonOverlayMap)) {
                // Removing entries while enumerating is allowed because ConcurrentHashMap key
                // enumeration is weakly consistent and does not throw. For example, if key 7 holds
                // category 2 and a new ad with key 9 and category 2 arrives, entry 7 is destroyed
                // and removed, then entry 9 is added below.
                Enumeration<Long> keys = mCommonOverlayMap.keys();
                while (keys.hasMoreElements()) {
                    long key = keys.nextElement();
                    if (mCommonOverlayMap.get(key) != null) {
                        GPhoneCommonOverlayView view = mCommonOverlayMap.get(key);
                        if (mAd.getAdCategory() == view.getAdCategory()) {
                            // 销毁旧的
                            view.destroyCommonOverlayAd();
                            mCommonOverlayMap.remove(key);
                        }
                    }
                }
            }

            // Each accepted ad adds a new full-size child to the container, inflated with the
            // global player context rather than the container's context.
            RelativeLayout mAdContent = (RelativeLayout) LayoutInflater.from(PlayerGlobalStatus.playerGlobalContext).inflate(R.layout.qiyi_sdk_player_module_ad_common_overlay, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mControllerView.addView(mAdContent, params);

            // The view receives the presenter current at this moment; a presenter set later
            // reaches only views created after it.
            GPhoneCommonOverlayView overView = new GPhoneCommonOverlayView(mAdContent,
                    mAdInvoker,
                    mScheduledAsyncTask,
                    isFullScreen,
                    mAd,
                    mIsVR,
                    mEventListener,
                    mAdPresenter
            );

            mCommonOverlayMap.put(mAd.getKey(), overView);

            // The state is reported after the view is registered in the map, using the ad's
            // category.
            CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 21, 101, mAd.getAdCategory());
        }
    }

    @Override
    public void switchToPip(boolean isPipMode) {
        // Entering picture-in-picture hides the whole container. Leaving it shows the container
        // only if at least one view is showing; otherwise the container stays as it was.
        if (mControllerView != null) {
            if (isPipMode) {
                mControllerView.setVisibility(View.GONE);
            } else {
                if (!StringUtils2.isMapEmpty(mCommonOverlayMap)) {
                    for (GPhoneCommonOverlayView overView : mCommonOverlayMap.values()) {
                        if (overView.isAdShowing() && mControllerView != null) {
                            mControllerView.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setAdPresenter(IQYAdContract.IQYAdPresenter mAdPresenter) {
        // Stored only for views created later; existing views keep the presenter they were built
        // with.
        this.mAdPresenter = mAdPresenter;
    }

    @Override
    public void onActivityPause() {
        // Forwards the pause to each view; an empty map makes this a no-op.
        if (!StringUtils2.isMapEmpty(mCommonOverlayMap)) {
            Enumeration<Long> keys = mCommonOverlayMap.keys();
            while (keys.hasMoreElements()) {
                long key = keys.nextElement();
                if (mCommonOverlayMap.get(key) != null) {
                    mCommonOverlayMap.get(key).onActivityPause();
                }
            }
        }
    }

    @Override
    public void onActivityResume() {
        if (!StringUtils2.isMapEmpty(mCommonOverlayMap)) {
            Enumeration<Long> keys = mCommonOverlayMap.keys();
            while (keys.hasMoreElements()) {
                long key = keys.nextElement();
                if (mCommonOverlayMap.get(key) != null) {
                    mCommonOverlayMap.get(key).onActivityResume();
                }
            }
        }
    }

    @Override
    public void changeVideoSize(boolean isFullScreen, boolean mIsVROn, int height, int width) {
        // Height and width are not passed on; each view receives only the full-screen and VR
        // flags.
        if (!StringUtils2.isMapEmpty(mCommonOverlayMap)
                && mCommonOverlayMap.size() > 0) {
            Enumeration<Long> keys = mCommonOverlayMap.keys();
            while (keys.hasMoreElements()) {
                long key = keys.nextElement();
                if (mCommonOverlayMap.get(key) != null) {
                    mCommonOverlayMap.get(key).changeVideoSize(isFullScreen, mIsVROn);
                }
            }
        }
    }

    @Override
    public void release() {
        // Destroys each view, then empties the map; a later updateAdModel starts again from an
        // empty map.
        if (!StringUtils2.isMapEmpty(mCommonOverlayMap)) {
            Enumeration<Long> keys = mCommonOverlayMap.keys();
            while (keys.hasMoreElements()) {
                long key = keys.nextElement();
                if (mCommonOverlayMap.get(key) != null) {
                    //销毁
                    mCommonOverlayMap.get(key).destroyCommonOverlayAd();
                }
            }
            mCommonOverlayMap.clear();
        }
    }

}
