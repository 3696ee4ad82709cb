/*
 * Manages the view-point ad panel. It inflates one ad view into the player's container, wraps it
 * in a GPhoneViewPointView and forwards each lifecycle, size and visibility call to the views in
 * its list. updateAdModel stores a map of ad lists keyed by play position and, for each key still
 * ahead of the current position, posts a main-thread runnable. At run time that runnable shows the
 * current-panel ad, provided no pre-roll or mid-roll ad is showing and the audio mode is 0. Show
 * requests take effect only in landscape. updateAdModel must run before onActivityResume or
 * resetSchedule, because setSchedule reads mViewPointMap without a null check.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.viewpoint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.CupidPresenter;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ViewPointAD;
import com.iqiyi.video.qyplayersdk.cupid.status.AdStatManager;
import com.iqiyi.video.qyplayersdk.cupid.view.IViewPointView;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.velreren.baselib.util.StringUtils;
import com.velreren.baselib.util.ui.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 暂停广告管理类
 */
public class ViewPointAdViewManager implements IQYAdContract.IQYViewPointAdView, VRSubject {

    private Context mContext;
    /**
     * Holds only the single view added in the constructor.
     */
    private List<IViewPointView> mViewPointViews;
    private IViewPointView mLeftViewPointAdView;
    private IScheduledAsyncTask mScheduledAsyncTask;

    /**
     * Set from the context at construction and updated by changeVideoSize; the show methods do
     * nothing while it is false.
     */
    private boolean mIsLand = false;
    private final LinearLayout mAdContainer;

    /**
     * Keys are compared directly with mAdInvoker.getCurrentPosition() to compute the delay.
     */
    private HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> mViewPointMap;
    /**
     * Keyed by the ad-map key divided by 1000, so keys such as 12000 and 12500 share slot 12 and
     * the later one replaces the earlier one.
     */
    private HashMap<Integer, Runnable> mViewPointRunnable = new HashMap<Integer, Runnable>();

    private IAdInvoker mAdInvoker;
    private AdStatManager mAdStatManager;

    public ViewPointAdViewManager(Context context, View view, IAdInvoker adInvoker,
            IScheduledAsyncTask scheduledAsyncTask, IQYAdContract.IQYAdPresenter iQYAdPresenter) {
        mContext = context;
        mAdInvoker = adInvoker;
        mScheduledAsyncTask = scheduledAsyncTask;
        mViewPointViews = new ArrayList<IViewPointView>();

        // The passed view must contain this container; the constructor dereferences it without a
        // check.
        mAdContainer = (LinearLayout) view.findViewById(R.id.player_module_view_point_container);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View adView = inflater.inflate(R.layout.qiyi_sdk_player_module_ad_view_point, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // A weight of 1 makes the inflated ad view fill the container.
        lp.weight = 1;
        mIsLand = ActivityUtils.isLandscape(mContext);

        mAdContainer.addView(adView, lp);

        mLeftViewPointAdView =
                new GPhoneViewPointView(mContext, adView, mAdInvoker, mScheduledAsyncTask, iQYAdPresenter);
        mLeftViewPointAdView.setVRSubject(this);
        mViewPointViews.add(mLeftViewPointAdView);
    }

    public void setAdStatManager(AdStatManager adStatManager) {
        this.mAdStatManager = adStatManager;
    }

    @Override
    public void showView(GPhoneViewPointView.ViewPointType viewPointType) {
        if (mAdContainer != null && mIsLand) {
            mAdContainer.setVisibility(View.VISIBLE);
            for (IViewPointView viewPoint : mViewPointViews) {
                viewPoint.showView(viewPointType);
            }
        }
    }

    @Override
    public void changeVideoSize(boolean isVR, boolean isLand, int width, int height) {
        mIsLand = isLand;
        // Switching to portrait hides the container, but switching to landscape does not show it
        // again; a later show call does that.
        if (mAdContainer != null && !mIsLand) {
            mAdContainer.setVisibility(View.GONE);
        }
        for (IViewPointView viewPoint : mViewPointViews) {
            viewPoint.changeVideoSize(isVR, isLand, width, height);
        }
    }

    @Override
    public void updateViewLocation(int playerListWidth) {
        for (IViewPointView viewPoint : mViewPointViews) {
            viewPoint.updateViewLocation(playerListWidth);
        }
    }

    /**
     * Empty: the presenter reaches GPhoneViewPointView through the constructor instead.
     */
    @Override
    public void setPresenter(CupidPresenter presenter) {
    }

    @Override
    public void hideAdView() {
        if (mAdContainer != null) {
            mAdContainer.setVisibility(View.GONE);
        }
        for (IViewPointView viewPoint : mViewPointViews) {
            viewPoint.hideAdViews();
        }
    }

    @Override
    public void onActivityPause() {
        if (mAdContainer != null) {
            mAdContainer.setVisibility(View.GONE);
        }
        // Pending shows are cancelled while paused. onActivityResume posts them again, with delays
        // measured from the position at resume.
        cancelRunable();

        for (IViewPointView viewPoint : mViewPointViews) {
            viewPoint.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        if (mAdContainer != null) {
            // Unlike showView, resume makes the container visible whatever the orientation.
            mAdContainer.setVisibility(View.VISIBLE);
        }
        setSchedule();

        for (IViewPointView viewPoint : mViewPointViews) {
            viewPoint.onActivityResume();
        }

    }

    @Override
    public void notifyObservers(int type) {
    }

    @Override
    public void registerVRObserver() {
    }

    @Override
    public void unregisterVRObserver() {
    }

    public void resetSchedule() {
        cancelRunable();
        setSchedule();
    }

    private void setSchedule() {
        // Example: at position 30000, key 45000 gives countTime 15000 and a post after 16000. Keys
        // at or before the position are skipped, so ads already passed are never scheduled.
        long currentTime = mAdInvoker.getCurrentPosition();
        for (Map.Entry<Integer, ArrayList<CupidAD<ViewPointAD>>> entry : mViewPointMap.entrySet()) {
            final long countTime = entry.getKey() - currentTime;
            if (countTime > 0) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The conditions are checked when the runnable fires, not when it is
                        // posted.
                        if (mAdStatManager != null && !mAdStatManager.isShowPreOrMidAd()
                                && mAdInvoker.getCurrentAudioMode() == 0) {
                            ViewPointAdViewManager.this.showView(GPhoneViewPointView.ViewPointType.CURRENT_PANEL_VIEW_POINT);
                        }
                    }
                }; // 检测暂停广告位是否展示
                // A runnable already in the same slot is cancelled so that one key cannot trigger
                // two shows.
                Runnable previous = mViewPointRunnable.put(entry.getKey() / 1000, runnable);
                if (previous != null) {
                    mScheduledAsyncTask.cancelInMainThread(previous);
                }
                scheduleViewPointAdCountTime(runnable, countTime + 1000);
            }
        }

    }

    public void cancelRunable() {
        // Cancels from a copy of the map, then clears the map so the next setSchedule starts
        // empty.
        if (!StringUtils.isEmptyMap(mViewPointRunnable, 1)) {
            Map<Integer, Runnable> temp = new HashMap<Integer, Runnable>();
            temp.putAll(mViewPointRunnable);
            for (Map.Entry<Integer, Runnable> entry : temp.entrySet()) {
                mScheduledAsyncTask.cancelInMainThread(entry.getValue());
            }
            mViewPointRunnable.clear();
        }
    }

    private void scheduleViewPointAdCountTime(Runnable runnable, long countTime) {
        mScheduledAsyncTask.executeInMainThread(runnable, countTime);
    }

    @Override
    public void updateAdModel(HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> map) {
        // setSchedule cancels only runnables whose slot it replaces; runnables from an earlier map
        // in other slots stay posted unless cancelRunable runs first.
        mViewPointMap = map;
        setSchedule();
        for (IViewPointView viewPoint : mViewPointViews) {
            viewPoint.updateAdModel(mViewPointMap);
        }
    }

    /**
     * Same landscape gate as showView, but shows the multiple-ad pause layout instead of the
     * current panel.
     */
    public void showViewPointView() {
        if (mAdContainer != null && mIsLand) {
            mAdContainer.setVisibility(View.VISIBLE);
            for (IViewPointView viewPoint : mViewPointViews) {
                viewPoint.showView(GPhoneViewPointView.ViewPointType.PAUSE_MULTIPLE_VIEW_POINT);
            }
        }
    }


    @Override
    public void switchToPip(boolean mode) {
        for (IViewPointView viewPoint : mViewPointViews) {
            viewPoint.switchToPip(mode);
        }
    }

    @Override
    public void showOrHidenAdView(boolean show) {
        // Unlike showView, neither orientation nor the container's visibility is checked here.
        for (IViewPointView mViewPoint : mViewPointViews)
            if (show) {
                mViewPoint.showView(GPhoneViewPointView.ViewPointType.CURRENT_PANEL_VIEW_POINT);
            } else {
                mViewPoint.hideAdViews();
            }
    }

    public void release() {
        for (IViewPointView mViewPoint : mViewPointViews) {
            mViewPoint.release();
        }
    }

}
