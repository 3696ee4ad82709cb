/*
 * Fans player and VR events out to one or two CommonOverlayController instances held in one list.
 * The constructor always builds a left controller inside the overlay container found in the all-ad
 * container. registerVRObserver lazily builds a right controller, adds it to the outer container,
 * puts it in the list and pads the outer container. unregisterVRObserver takes it out of the list
 * and hides it. Every update, lifecycle and size call loops over the current list, so the right
 * controller only receives events between those two calls.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.commonverlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.view.ICommonOverAdView;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommonOverlayAdViewManager implements IQYAdContract.IQYCommonOverlayAdView {

    private ViewGroup mAllAdContainer;
    private IAdInvoker mAdInvoker;
    private IScheduledAsyncTask mScheduledAsyncTask;
    /**
     * Always holds the left controller, and holds the right controller only while VR is
     * registered; each fan-out method iterates this list.
     */
    private List<ICommonOverAdView> mCommonOverlayAdControllers;
    private LinearLayout mContainer;
    private IQYAdContract.IQYAdPresenter mAdPresenter;
    private ICommonOverAdView mLeftController;
    private ICommonOverAdView mRightController;
    private RelativeLayout mRightContainer;
    private Context mContext;

    public CommonOverlayAdViewManager(Context mContext, ViewGroup mAllAdContainer, IAdInvoker mAdInvoker, IScheduledAsyncTask mScheduledAsyncTask) {
        this.mContext = mContext;
        this.mAllAdContainer = mAllAdContainer;
        this.mAdInvoker = mAdInvoker;
        this.mScheduledAsyncTask = mScheduledAsyncTask;
        mCommonOverlayAdControllers = Collections.synchronizedList(new ArrayList<ICommonOverAdView>());
        mContainer = mAllAdContainer.findViewById(R.id.player_module_common_overlay_container);
        RelativeLayout mAdContent = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_common_overlay_all, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;

        mLeftController = new CommonOverlayController(mAdContent, mAdInvoker, mScheduledAsyncTask);
        // Clearing the container first leaves the freshly inflated content as its only child.
        mContainer.removeAllViews();
        mContainer.addView(mAdContent, params);
        mCommonOverlayAdControllers.add(mLeftController);
        // CommonOverlayController.setVRSubject has an empty body, so this call stores nothing in
        // the controller.
        mLeftController.setVRSubject(this);

    }

    @Override
    public void updateAdModel(boolean mIsVR, boolean mIsFullScreen, CupidAD<CommonOverlay> mAd) {
        // The container is made visible before the ad reaches the controllers, so a hidden
        // container does not keep a new ad out of view.
        if (mContainer != null)
            mContainer.setVisibility(View.VISIBLE);

        for (ICommonOverAdView commonOverlay : mCommonOverlayAdControllers) {
            commonOverlay.updateAdModel(mIsVR, mIsFullScreen, mAd);
        }
    }

    @Override
    public void switchToPip(boolean isPipMode) {
        for (ICommonOverAdView commonOverlay : mCommonOverlayAdControllers) {
            commonOverlay.switchToPip(isPipMode);
        }
    }

    @Override
    public void changeVideoSize(boolean isFullScreen, boolean mIsVROn, int height, int width) {
        for (ICommonOverAdView commonOverlay : mCommonOverlayAdControllers) {
            commonOverlay.changeVideoSize(isFullScreen, mIsVROn, height, width);
        }
    }

    @Override
    public void setPresenter(IQYAdContract.IQYAdPresenter presenter) {
        // The presenter is kept so that registerVRObserver can hand it to a right controller that
        // is created, or re-added to the list, after this call.
        this.mAdPresenter = presenter;
        for (ICommonOverAdView commonOverlay : mCommonOverlayAdControllers) {
            commonOverlay.setAdPresenter(mAdPresenter);
        }
    }

    @Override
    public void hideAdView() {
        if (mContainer != null)
            mContainer.setVisibility(View.GONE);

        for (ICommonOverAdView commonOverlay : mCommonOverlayAdControllers) {
            commonOverlay.hideAdViews();
        }
    }

    @Override
    public void onActivityPause() {
        // Pausing hides the whole container as well as pausing each controller; onActivityResume
        // reverses both.
        if (mContainer != null)
            mContainer.setVisibility(View.GONE);

        for (ICommonOverAdView commonOverlay : mCommonOverlayAdControllers) {
            commonOverlay.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        if (mContainer != null)
            mContainer.setVisibility(View.VISIBLE);

        for (ICommonOverAdView commonOverlay : mCommonOverlayAdControllers) {
            commonOverlay.onActivityResume();
        }
    }

    @Override
    public void notifyObservers(int vrValue) {

    }

    @Override
    public void registerVRObserver() {
        // The right controller and its layout are built only on the first registration; later
        // registrations reuse them.
        if (mRightController == null) {
            mRightContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_common_overlay_all, null);
            mRightController = new CommonOverlayController(mRightContainer, mAdInvoker, mScheduledAsyncTask);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;

            // The right content goes into the outer container next to the overlay container, not
            // inside it.
            mAllAdContainer.addView(mRightContainer, params);
            mRightController.setVRSubject(this);
        }

        if (mRightContainer != null)
            mRightContainer.setVisibility(View.VISIBLE);

        // The contains check stops a repeated registration from adding the controller twice, which
        // would deliver every event to it twice.
        if (!mCommonOverlayAdControllers.contains(mRightController)) {
            mCommonOverlayAdControllers.add(mRightController);
        }
        // The presenter is set again on every registration because setPresenter only reached the
        // controllers that were in the list when it ran.
        mRightController.setAdPresenter(mAdPresenter);

        // Pads top and bottom by a quarter of the landscape height each, using integer division;
        // for a height of 1080, each side gets 270.
        mAllAdContainer.setPadding(0, CupidAdUtils.getLandHeight() / 4, 0,
                CupidAdUtils.getLandHeight() / 4);
    }

    @Override
    public void unregisterVRObserver() {
        // If VR was never registered, only the padding reset below runs.
        if (mRightController != null) {

            if (mCommonOverlayAdControllers.contains(mRightController)) {
                // The removed controller keeps its views and ads; hiding its container is the only
                // visual change, and a later registration shows it again.
                mCommonOverlayAdControllers.remove(mRightController);
            }

            mRightContainer.setVisibility(View.GONE);

        }
        // Clears the padding that registerVRObserver added.
        mAllAdContainer.setPadding(0, 0, 0, 0);
    }

    @Override
    public void showOrHidenAdView(boolean isShowAdView) {
        // Showing or hiding maps onto resume or pause of each controller; the container's own
        // visibility is left unchanged.
        for (ICommonOverAdView commonOverlay : mCommonOverlayAdControllers) {
            if (isShowAdView) {
                commonOverlay.onActivityResume();
            } else {
                commonOverlay.onActivityPause();
            }
        }
    }

    /**
     * Hides the container and releases each listed controller; the list and the inflated layouts
     * are kept.
     */
    public void release() {
        if (mContainer != null)
            mContainer.setVisibility(View.GONE);

        for (ICommonOverAdView commonOverlay : mCommonOverlayAdControllers) {
            commonOverlay.release();
        }
    }
}
