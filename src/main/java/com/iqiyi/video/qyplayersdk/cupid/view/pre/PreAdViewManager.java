/*
 * Coordinates one or two pre-roll ad views that share a container in equal shares through layout
 * weight, and forwards most player calls to each view listed in mPreAdViews. The constructor
 * inflates the left view into the container with weight 1. registerVRObserver adds a right view of
 * the same layout, also with weight 1, and unregisterVRObserver hides that view and takes it off
 * the list. updateAdModel, switchToPip and hideAdView drive the container's visibility, and the
 * presenter receives the bounds of the corner ad area, which are full screen on an update and all
 * zero on hide.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.view.IPreAdView;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.velreren.baselib.util.ui.ActivityUtils;
import com.velreren.baselib.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.teldetix.video.facede.QYAppFacede;
import org.teldetix.video.player.CommonStatus;
import org.velreren.android.corejar.debug.DebugLog;

/**
 * 前贴view管理类
 */
public class PreAdViewManager implements IQYAdContract.IQYPreAdView{
    public static final int ACTION_NOTIFY_VOLUME_UPDATE = 1;
    public static final int ACTION_NOTIFY_PLAYER_BUTTON = 2;

    /**移动端前贴*/
    private IPreAdView mLeftPreAdView;
    /**VR前贴*/
    private View mRightContainer;
    /**
     * Created on the first registerVRObserver and kept from then on; it is in mPreAdViews only
     * while registered.
     */
    private IPreAdView mRightPreAdView;
    /**广告播放器容器*/
    private final LinearLayout mAdContainer;
    /**所有广告实例*/
    private List<IPreAdView> mPreAdViews;
    /**是否画中画*/
    private boolean mIsPip = false;

    private Context mContext;

    private IAdInvoker mAdInvoker;

    private IQYAdContract.IQYAdPresenter mQYAdPresenter;

    /**
     * Passed to each view created here and never updated afterwards, so changeVideoSize does not
     * change it.
     */
    private boolean mIsLand = false;

    /**
     * viewRoot must contain the pre-ad container, and this method casts that container to
     * LinearLayout.
     */
    public PreAdViewManager(Context context, View viewRoot, IAdInvoker invoker, boolean isLand){
        mContext = context;

        mAdInvoker = invoker;

        mPreAdViews = new ArrayList<>();

        mIsLand = isLand;

        mAdContainer = (LinearLayout) viewRoot.findViewById(R.id.player_module_ad_pre_container);

        // The view is inflated with no root, so its layout params come only from the weighted
        // params built below.
        View view = QYAppFacede.getInstance().getLayoutInflater().inflate(R.layout.qiyi_sdk_player_module_ad_pre, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        mAdContainer.addView(view, layoutParams);

        mLeftPreAdView = new GPhonePreAdView(mContext, view, mAdInvoker, mIsLand);
        // The view receives this manager as its VR subject; the manager's notifyObservers passes
        // VR events on to every listed view.
        mLeftPreAdView.setVRSubject(this);
        mPreAdViews.add(mLeftPreAdView);
    }

    @Override
    public void changeVideoSize(boolean isLand, boolean isVerticalType, int alignTop, int boundary){
        /**各形态都需要handle*/
        for(IPreAdView preAdView : mPreAdViews) {
            preAdView.changeVideoSize(isLand, isVerticalType, alignTop, boundary);
        }
    }

    @Override
    public void setPresenter(IQYAdContract.IQYAdPresenter adPresenter) {
        mQYAdPresenter = adPresenter;
    }

    @Override
    public void hideAdView() {
        if(mAdContainer != null) {
            mAdContainer.setVisibility(View.GONE);
        }

        // Every view hides its own ads, and then the presenter gets zero bounds, which
        // updateAdModel later replaces with full-screen bounds.
        for(IPreAdView preAdView : mPreAdViews) {
            preAdView.hideAdViews();
        }

        if(mQYAdPresenter != null) {
            mQYAdPresenter.showOrHidenWholeCornerAdView(0, 0, 0, 0, 0);
        }
    }

    @Override
    public void onActivityPause() {
        for(IPreAdView preAdView : mPreAdViews) {
            preAdView.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        for(IPreAdView preAdView : mPreAdViews) {
            preAdView.onActivityResume();
        }
    }

    public void memberStatusChange() {
        for(IPreAdView preAdView : mPreAdViews) {
            preAdView.memberStatusChange();
        }
    }

    @Override
    public void updateAdCountDownTime() {
        for(IPreAdView preAdView : mPreAdViews) {
            preAdView.updateAdCountTime();
        }
    }

    @Override
    public void updateAdModel(CupidAD<PreAD> preAD, boolean isEmbeddedAdExist) {
        /**各形态都需要update ad 数据*/
        if(mAdContainer != null && isEmbeddedAdExist && !mIsPip) {
            DebugLog.log("PLAY_SDK_AD", ", mAdContainer show ");
            mAdContainer.setVisibility(View.VISIBLE);
        }

        for(IPreAdView preAdView : mPreAdViews) {
            preAdView.updateAdModel(preAD);
        }

        // The presenter gets the full screen as the corner-ad bounds. On a 1080 by 1920 screen the
        // call is (0, 0, 0, 1080, 1920), with width before height.
        int screenHeight = ActivityUtils.getScreenHeight(mContext);
        int screenWidth = ActivityUtils.getScreenWidth(mContext);

        if(mQYAdPresenter != null) {
            mQYAdPresenter.showOrHidenWholeCornerAdView(0, 0, 0, screenWidth, screenHeight);
        }
    }

    @Override
    public void addEmbeddedView(View embeddedView, RelativeLayout.LayoutParams lay) {
        for(IPreAdView preAdView : mPreAdViews) {
            preAdView.addEmbeddedView(embeddedView, lay);
        }
    }

    @Override
    public void notifyPreAdDownloadStatus(String status) {
        for(IPreAdView preAdView : mPreAdViews) {
            preAdView.notifyPreAdDownloadStatus(status);
        }
    }

    @Override
    public void notifyObservers(int vrEvent) {
        for(IPreAdView preAdView : mPreAdViews) {
            preAdView.updateVr(vrEvent);
        }
    }

    /**
     * Repeated calls reuse one right view. It is built and added to the container once; later
     * calls only make it visible again and put it back on the list if it is missing.
     */
    @Override
    public void registerVRObserver() {
        if(mRightPreAdView == null) {
            mRightContainer = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_pre, null);
            mRightPreAdView = new GPhonePreAdView(mContext, mRightContainer, mAdInvoker, mIsLand);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            mAdContainer.addView(mRightContainer, layoutParams);

            if(mRightPreAdView != null) {
                mRightPreAdView.setVRSubject(this);
            }
        }
        if(mRightContainer != null) {
            mRightContainer.setVisibility(View.VISIBLE);
        }

        if(mRightPreAdView != null && !mPreAdViews.contains(mRightPreAdView)) {
            // A right view that joins the list copies the left view's current ad, so both halves
            // show the same ad.
            mRightPreAdView.updateAdModel(mLeftPreAdView.getCupidAd());
            mPreAdViews.add(mRightPreAdView);
        }

        // For a non-VR source the container gets top and bottom padding of a quarter of the
        // landscape height each. A height of 1080 gives 270 on each side, which leaves the middle
        // half for the ads.
        if(!mAdInvoker.isVRSource()){
            mAdContainer.setPadding(0, CommonStatus.getInstance().getLandHeight()/4, 0, CommonStatus.getInstance().getLandHeight()/4);
        }

    }

    /**
     * The right view stays in the container but hidden, so a later register can reuse it; the
     * padding is reset even when no right view exists.
     */
    @Override
    public void unregisterVRObserver() {
        if(mRightPreAdView != null) {
            if(mPreAdViews.contains(mRightPreAdView)) {
                mPreAdViews.remove(mRightPreAdView);
            }
            mRightContainer.setVisibility(View.GONE);
        }

        mAdContainer.setPadding(0,0,0,0);
    }

    @Override
    public void switchToPip(boolean isPip) {
        // Remembered so that updateAdModel does not reveal the container while picture-in-picture
        // is on.
        mIsPip = isPip;
        if(mAdContainer != null) {
            mAdContainer.setVisibility(isPip ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showOrHidenAdView(boolean isShow) {

    }

    @Override
    public void setAdMute(boolean isMute, boolean uiMute){
        // The list is created in the constructor and never reassigned, so this check only skips an
        // empty list.
        if(!StringUtils.isEmpty((Collection<?>) mPreAdViews)) {
            Iterator it = mPreAdViews.iterator();
            while (it.hasNext()) {
                IPreAdView preAdView = (IPreAdView) it.next();
                preAdView.setAdMute(isMute, uiMute);
            }
        }
    }

    @Override
    public void onPreAdEnd(){

        for(IPreAdView preAdView : mPreAdViews) {
            preAdView.onPreAdEnd();
        }
    }
}
