/*
 * Builds the pause-ad view and forwards the player's ad calls to it. The constructor inflates the
 * pause-ad layout, adds it to the given parent so it fills it, and wraps that container in a
 * GPhonePauseAdView, the delegate that does the work. Most contract methods forward to that
 * delegate after a null check, show and hide map onto its resume and pause handlers, and the
 * observer and VR hooks do nothing.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pause;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.view.IPauseAdView;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;

public class PauseAdViewManger implements IQYAdContract.IQYPauseAdView {
    /**
     * Only stored and handed on; setPresenter keeps it before forwarding it to the delegate.
     */
    private IQYAdContract.IQYAdPresenter mAdPresenter;
    private View  mPauseAdContainer;
    private IPauseAdView mPauseAdView;

    public PauseAdViewManger(Context context, ViewGroup parentView, IAdInvoker iAdInvoker, IScheduledAsyncTask iPlayerScheduledAsyncTask, boolean isPortrait) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null root, so the layout root's own layout params are dropped and the
        // MATCH_PARENT params below are the ones that apply.
        mPauseAdContainer = inflater.inflate(R.layout.qiyi_sdk_player_module_ad_pause, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parentView.addView(mPauseAdContainer, layoutParams);
        // Created after the container is attached, so the delegate receives a view that is already
        // in the parent's hierarchy.
        mPauseAdView = new GPhonePauseAdView(context, mPauseAdContainer, iAdInvoker, iPlayerScheduledAsyncTask, isPortrait);
    }

    @Override
    public void notifyObservers(int state) {
        
    }

    @Override
    public void changeVideoSize(boolean isFullScreen, boolean isVertical, int videoWidth, int videoHeight) {
        if (mPauseAdView != null) {
            mPauseAdView.changeVideoSize(isFullScreen, isVertical, videoWidth, videoHeight);
        }
    }

    @Override
    public void setPresenter(IQYAdContract.IQYAdPresenter adPresent) {
        mAdPresenter = adPresent;
        if (mPauseAdView != null) {
            mPauseAdView.setAdPresent(mAdPresenter);
        }
    }

    @Override
    public void hideAdView() {
        if (mPauseAdView != null) {
            mPauseAdView.hideAdViews();
        }
    }

    @Override
    public void onActivityPause() {
        if (mPauseAdView != null) {
            mPauseAdView.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        if (mPauseAdView != null) {
            mPauseAdView.onActivityResume();
        }
    }

    @Override
    public void updateAdModel(CupidAD<CommonPauseAD> adModel) {
        // A null model is dropped here, so the delegate never receives one.
        if (adModel == null) return;
        if (mPauseAdView != null) {
            mPauseAdView.updateAdModel(adModel);
        }

    }

    @Override
    public void registerVRObserver() {
    }

    @Override
    public void unregisterVRObserver() {
    }

    @Override
    public void notifyPauseAdViewVisible() {
        if (mPauseAdView != null) {
            mPauseAdView.notifyPauseAdViewVisible();
        }
    }

    @Override
    public void notifyPauseAdViewInvisible() {
        if (mPauseAdView != null) {
            mPauseAdView.notifyPauseAdViewInvisible();
        }
    }

    @Override
    public void switchToPip(boolean isPip) {
        if (mPauseAdView != null) {
            mPauseAdView.switchToPip(isPip);
        }
    }

    @Override
    public void showOrHidenAdView(boolean isShow) {
        if (mPauseAdView != null) {
            // Showing resumes the delegate and hiding pauses it, reusing the lifecycle handlers;
            // e.g. showOrHidenAdView(false) has the same effect as onActivityPause().
            if (isShow) {
                mPauseAdView.onActivityResume();
            } else {
                mPauseAdView.onActivityPause();
            }
        }
    }

    /**
     * Reports false when there is no delegate, otherwise whatever the delegate reports.
     */
    public boolean isShow() {
        if (mPauseAdView != null) {
            return mPauseAdView.isShow();
        }
        return false;
    }

    /**
     * Hands cleanup to the delegate; nothing here removes the container from the parent view.
     */
    public void release() {
        if (mPauseAdView != null) {
            mPauseAdView.release();
        }
    }
}
