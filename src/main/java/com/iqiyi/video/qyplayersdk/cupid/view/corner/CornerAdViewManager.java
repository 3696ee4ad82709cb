/*
 * Hosts one or two corner ad views side by side in the player's corner container and forwards each
 * player and lifecycle event to every view currently in mCornerAdViews. The constructor always
 * builds the left view, registers it, and sets this manager as its VR subject, so teardowns in
 * that view come back through notifyObservers. registerVRObserver adds a second, right-hand view
 * with equal weight that starts on the left view's current ad. unregisterVRObserver takes it off
 * the broadcast list and hides it. The right view is created once and kept for later
 * registrations.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.corner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.CupidPresenter;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CornerAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.view.ICornerAdView;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.velreren.baselib.util.ui.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class CornerAdViewManager implements IQYAdContract.IQYCornerAdView {

    /**
     * Action code that GPhoneCornerAdView.hideAdViews sends through notifyObservers whenever a
     * corner ad is torn down.
     */
    public static final int ACTION_NOTIFY_DESTROY_CORNER_AD = 1;
    public static final int ACTION_NOTIFY_DESTROY_UI_CORNER_AD = 2;

    private ICornerAdView mLeftCornerAdView;

    private ICornerAdView mRightCornerAdView;

    private CupidPresenter mQYAdPresenter;
    private final LinearLayout mAdContainer;
    private View mRightContainer;
    private Context mContext;

    /**
     * Views that receive broadcast events: always the left view, plus the right view only between
     * registerVRObserver and unregisterVRObserver.
     */
    private List<ICornerAdView> mCornerAdViews;

    private IAdInvoker mAdInvoker;
    private IScheduledAsyncTask mScheduledAsyncTask;

    public CornerAdViewManager(Context context, View parentView, IAdInvoker adInvoker, IScheduledAsyncTask scheduledAsyncTask) {
        mContext = context;

        mAdInvoker = adInvoker;

        mScheduledAsyncTask = scheduledAsyncTask;

        mCornerAdViews = new ArrayList<>();

        // findViewById returns null if parentView lacks this id, and the addView call below would
        // then throw, so the parent layout must contain the container.
        mAdContainer = parentView.findViewById(R.id.player_module_ad_corner_container);
        View leftAdContainer = LayoutInflater.from(context).inflate(R.layout.qiyi_sdk_player_module_ad_corner, null);
        LinearLayout.LayoutParams leftparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Weight 1 here and weight 1 on the right view split the container evenly between the two
        // views along its orientation.
        leftparams.weight = 1.0f;

        mAdContainer.addView(leftAdContainer, leftparams);

        mLeftCornerAdView = new GPhoneCornerAdView(mContext, leftAdContainer, mAdInvoker, mScheduledAsyncTask);
        // The left view calls back into notifyObservers when its ad is hidden, and that call fans
        // out to every view in the list, including the sender.
        mLeftCornerAdView.setVRSubject(this);

        mCornerAdViews.add(mLeftCornerAdView);
    }

    @Override
    public void changeVideoSize(boolean isFullScreen, boolean isFullMode, int location, int presentPhase) {
        for (ICornerAdView cornerAdView : mCornerAdViews) {
            cornerAdView.changeVideoSize(isFullScreen, isFullMode, location, presentPhase);
        }
    }

    @Override
    public void setPresenter(CupidPresenter mQYAdPresenter) {

    }

    @Override
    public void hideAdView() {

    }

    @Override
    public void onActivityPause() {
        for (ICornerAdView cornerAdView : mCornerAdViews) {
            cornerAdView.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        for (ICornerAdView cornerAdView : mCornerAdViews) {
            cornerAdView.onActivityResume();
        }
    }

    @Override
    public void showOrHidenAdView(boolean landscape) {

    }

    @Override
    public void notifyObservers(int action) {
        for (ICornerAdView cornerAdView : mCornerAdViews) {
            cornerAdView.updateVr(action);
        }
    }

    @Override
    public void registerVRObserver() {
        // The right view and its inflated layout are built only on the first registration and
        // reused afterwards.
        if (mRightCornerAdView == null) {
            mRightContainer = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_pre, null);
            mRightCornerAdView = new GPhoneCornerAdView(mContext, mRightContainer, mAdInvoker, mScheduledAsyncTask);
        }

        LinearLayout.LayoutParams rightparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        rightparams.weight = 1.0f;

        // the right container is reused and may already be attached from an earlier registration
        if (mRightContainer.getParent() == null) {
            mAdContainer.addView(mRightContainer, rightparams);
        }

        if (mRightCornerAdView != null) {
            mRightCornerAdView.setVRSubject(this);
        }

        if (mRightContainer != null) {
            mRightContainer.setVisibility(View.VISIBLE);
        }


        // The contains check stops repeated registrations from adding the view twice, which would
        // deliver every event to it twice. The right view copies the left view's ad. If the left
        // view has none, updateAdModel ignores the null and leaves the right view empty.
        if (mRightCornerAdView != null && !mCornerAdViews.contains(mRightCornerAdView)) {
            mCornerAdViews.add(mRightCornerAdView);
            mRightCornerAdView.updateAdModel(mLeftCornerAdView.getCupidAd());
        }

        // Pads the container by a quarter of the screen height at the top and a quarter of the
        // navigation bar height at the bottom; a 2400-pixel screen with a 120-pixel bar gives 600
        // and 30.
        mAdContainer.setPadding(0, ActivityUtils.getScreenHeight(mContext) / 4, 0, ActivityUtils.getNavigationBarHeight(mContext) / 4);
    }

    @Override
    public void unregisterVRObserver() {
        // If the right view was never created, only the padding reset runs.
        if (mRightCornerAdView != null) {
            if (mCornerAdViews.contains(mRightCornerAdView)) {
                mCornerAdViews.remove(mRightCornerAdView);
            }
            mRightCornerAdView.hideAdViews();
            mRightContainer.setVisibility(View.GONE);
        }
        mAdContainer.setPadding(0, 0, 0, 0);
    }

    @Override
    public void updateAdModel(CupidAD<com.iqiyi.video.qyplayersdk.cupid.data.model.CornerAD> cornerAD) {
        for (ICornerAdView cornerAdView : mCornerAdViews) {
            cornerAdView.updateAdModel(cornerAD);
        }
    }

    @Override
    public void onShakeEvent() {
        for (ICornerAdView cornerAdView : mCornerAdViews) {
            cornerAdView.onShakeEvent();
        }
    }
}
