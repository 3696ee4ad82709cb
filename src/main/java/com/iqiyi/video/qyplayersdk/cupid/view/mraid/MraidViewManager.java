/*
 * Forwards every MRAID ad call to a list of per-eye views that share one container. The left view
 * is built in the constructor and always kept. A right view is built on the first VR registration,
 * then added to or dropped from the list as VR turns on or off. Each view is added with weight 1,
 * so two visible views split the container evenly. Picture-in-picture hides the whole container
 * and stops showMraidView from reshowing it until it ends.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.mraid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.CupidPresenter;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.view.IMraidAdView;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;

import org.teldetix.video.player.CommonStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the MRAID ad views: one, or one per eye once a VR observer registers, and passes every
 * call on to each of them.
 */
public class MraidViewManager implements IQYAdContract.IQYMraidAdView {

    private final Context mContext;
    private final IAdInvoker mAdInvoker;
    private final boolean mIsLand;
    private final LinearLayout mAdContainer;
    /**
     * Views that currently receive forwarded calls: the left view, plus the right view only
     * between registerVRObserver and unregisterVRObserver.
     */
    private final List<IMraidAdView> mMraidAdViews = new ArrayList<>();
    private final IMraidAdView mLeftMraidAdView;
    /**
     * Built lazily and kept after unregistering, so a later registration reuses it instead of
     * inflating again.
     */
    private IMraidAdView mRightMraidAdView;
    private View mRightContainer;
    private CupidPresenter mPresenter;
    /**
     * Set by switchToPip; while true, showMraidView leaves the container hidden.
     */
    private boolean mIsPip;

    public MraidViewManager(Context context, View viewRoot, IAdInvoker invoker, boolean isLand) {
        mContext = context;
        mAdInvoker = invoker;
        mIsLand = isLand;
        mAdContainer = (LinearLayout) viewRoot.findViewById(R.id.player_module_ad_mraid_container);
        View view = LayoutInflater.from(context).inflate(R.layout.qiyi_sdk_player_module_ad_mraid, null);
        // Weight 1 here and for the right view gives the two halves equal size.
        mAdContainer.addView(view, newWeightedParams());
        mLeftMraidAdView = new GPhoneMraidAdView(context, view, invoker, isLand);
        mLeftMraidAdView.setVRSubject(this);
        mMraidAdViews.add(mLeftMraidAdView);
    }

    private static LinearLayout.LayoutParams newWeightedParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        return layoutParams;
    }

    @Override
    public void setPresenter(CupidPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showMraidView(int adId, String url, int duration) {
        if (!mIsPip) {
            mAdContainer.setVisibility(View.VISIBLE);
        }
        for (IMraidAdView view : mMraidAdViews) {
            // The invoker is set again on every show, before the view is asked to display the ad.
            view.setAdInvoker(mAdInvoker);
            view.showMraidView(adId, url, duration);
        }
    }

    @Override
    public void showCloseAdButton() {
        for (IMraidAdView view : mMraidAdViews) {
            view.showCloseAdButton();
        }
    }

    @Override
    public void onMraidAdEnd() {
        for (IMraidAdView view : mMraidAdViews) {
            view.onMraidAdEnd();
        }
    }

    @Override
    public void updateAdCountDownTime() {
        for (IMraidAdView view : mMraidAdViews) {
            view.updateAdCountDownTime();
        }
    }

    @Override
    public void addEmbeddedView(View embeddedView, RelativeLayout.LayoutParams layoutParams) {
        for (IMraidAdView view : mMraidAdViews) {
            view.addEmbeddedView(embeddedView, layoutParams);
        }
    }

    @Override
    public void switchToPip(boolean isPip) {
        mIsPip = isPip;
        // Leaving PiP makes the container visible again, even when no ad is being shown.
        mAdContainer.setVisibility(isPip ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showOrHidenAdView(boolean isShow) {
    }

    @Override
    public void hideAdView() {
        mAdContainer.setVisibility(View.GONE);
        for (IMraidAdView view : mMraidAdViews) {
            view.hideAdViews();
        }
    }

    @Override
    public void changeVideoSize(boolean isFullScreen, boolean isPortrait, int videoWidth, int videoHeight) {
        for (IMraidAdView view : mMraidAdViews) {
            view.changeVideoSize(isFullScreen, isPortrait, videoWidth, videoHeight);
        }
    }

    @Override
    public void onActivityResume() {
        for (IMraidAdView view : mMraidAdViews) {
            view.onActivityResume();
        }
    }

    @Override
    public void onActivityPause() {
        for (IMraidAdView view : mMraidAdViews) {
            view.onActivityPause();
        }
    }

    public void memberStatusChange() {
        for (IMraidAdView view : mMraidAdViews) {
            view.memberStatusChange();
        }
    }

    public void release() {
        for (IMraidAdView view : mMraidAdViews) {
            view.release();
        }
        // After unregisterVRObserver the right view is off the list, so it is released here
        // separately. The contains check keeps it from being released twice while it is still
        // listed.
        if (mRightMraidAdView != null && !mMraidAdViews.contains(mRightMraidAdView)) {
            mRightMraidAdView.release();
        }
        // With the list empty, every later forwarded call does nothing.
        mMraidAdViews.clear();
    }

    @Override
    public void notifyObservers(int vrEvent) {
        for (IMraidAdView view : mMraidAdViews) {
            // Only listed views get the event, so the right view hears VR events only while
            // registered.
            view.updateVr(vrEvent);
        }
    }

    /**
     * Adds the second (right eye) view, built once and reused.
     */
    @Override
    public void registerVRObserver() {
        // The first call inflates a second copy of the ad layout and appends it to the container;
        // later calls skip this and reuse it.
        if (mRightMraidAdView == null) {
            mRightContainer = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_mraid, null);
            mAdContainer.addView(mRightContainer, newWeightedParams());
            mRightMraidAdView = new GPhoneMraidAdView(mContext, mRightContainer, mAdInvoker, mIsLand);
            mRightMraidAdView.setVRSubject(this);
        }
        mRightContainer.setVisibility(View.VISIBLE);
        // The contains check keeps a repeated registration from listing the right view twice,
        // which would forward every call to it twice.
        if (!mMraidAdViews.contains(mRightMraidAdView)) {
            mMraidAdViews.add(mRightMraidAdView);
        }
        if (!mAdInvoker.isVRSource()) {
            // Not a VR source: pads top and bottom by a quarter of the landscape height each, e.g.
            // a height of 1080 gives 270 above and 270 below.
            mAdContainer.setPadding(0, CommonStatus.getInstance().getLandHeight() / 4, 0, CommonStatus.getInstance().getLandHeight() / 4);
        }
    }

    @Override
    public void unregisterVRObserver() {
        if (mRightMraidAdView != null) {
            // Removed from the list but kept and only hidden, so registerVRObserver can bring it
            // back.
            mMraidAdViews.remove(mRightMraidAdView);
            mRightContainer.setVisibility(View.GONE);
        }
        // Padding is cleared even if no right view was ever built.
        mAdContainer.setPadding(0, 0, 0, 0);
    }
}
