/*
 * Groups the view interface for each ad kind with the one presenter interface that drives them.
 * The pause, common overlay and pre, mid and post views are typed to IQYAdPresenter, so only those
 * three can call presenter-only methods through setPresenter; the corner, MRAID, slot tip,
 * view-point and whole-corner views take the plain CupidPresenter. Each view gets its data through
 * an updateAdModel or show method typed to its own payload, and every view except the corner view
 * declares a switchToPip variant.
 */
package com.iqiyi.video.qyplayersdk.cupid;

import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CornerAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ViewPointAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.WholeCornerAD;
import com.iqiyi.video.qyplayersdk.cupid.view.viewpoint.GPhoneViewPointView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 各类广告view与presenter的接口
 */
public interface IQYAdContract {


    /**
     * 暂停广告view
     */
    interface IQYPauseAdView extends ICupidView<IQYAdContract.IQYAdPresenter> {
        /**
         * update model data
         */
        void updateAdModel(CupidAD<CommonPauseAD> adId);

        /**
         * The pause view gets only the inSide flag, with no size; the presenter's switchToPip
         * documents true as meaning picture-in-picture.
         */
        void switchToPip(boolean inSide);

        /**
         * These visibility notices are specific to the pause view and mirror the presenter's
         * notifyAdViewInvisible and notifyAdViewVisible.
         */
        void notifyPauseAdViewInvisible();

        void notifyPauseAdViewVisible();
    }

    /**
     * common overlay
     */
    interface IQYCommonOverlayAdView extends ICupidView<IQYAdContract.IQYAdPresenter> {

        /**
         * Unlike the other views, the overlay model arrives together with the current playing and
         * full-screen state.
         */
        void updateAdModel(boolean isPlaying,boolean isFullScreen,CupidAD<CommonOverlay> adModel);

        void switchToPip(boolean inSide);
    }

    /**
     * 角标广告view
     */
    interface IQYCornerAdView extends ICupidView<CupidPresenter> {
        /**
         * update model data
         */
        void updateAdModel(CupidAD<CornerAD> adId);

        /**
         * 摇一摇事件
         */
        void onShakeEvent();


    }

    /**
     * 前、中、后贴广告view
     */
    interface IQYPreAdView extends ICupidView<IQYAdContract.IQYAdPresenter> {

        void updateAdCountDownTime();

        /**
         * isAutoSendPingback is passed along with the model, whereas the pause and corner views
         * take the model alone.
         */
        void updateAdModel(CupidAD<PreAD> adModel, boolean isAutoSendPingback);

        void addEmbeddedView(View embeddedView, RelativeLayout.LayoutParams layoutParams);

        /**
         * This method's first flag is named isMute, while the presenter's setAdMute takes
         * enableAudio in that position, so do not assume the two flags mean the same thing.
         */
        void setAdMute(boolean isMute,boolean isUserClicked);

        void switchToPip(boolean isPip);

        void notifyPreAdDownloadStatus(String currentStatus);

        void onPreAdEnd();
    }

    /**
     * MRAID广告view
     */
    interface IQYMraidAdView extends ICupidView<CupidPresenter> {

        /**
         * 显示MRAID广告
         */
        void showMraidView(int type, String url, int adId);

        /**
         * 显示关闭广告按钮
         */
        void showCloseAdButton();

        /**
         * 广告结束
         */
        void onMraidAdEnd();

        /**
         * The MRAID view shares the countdown, embedded view and pip methods with the pre-roll
         * view, but it is bound to the plain CupidPresenter.
         */
        void updateAdCountDownTime();

        void addEmbeddedView(View embeddedView, RelativeLayout.LayoutParams layoutParams);

        void switchToPip(boolean isPip);
    }

    /**
     * Slot中的Tip
     */
    interface IQYSlotTipView extends ICupidView<CupidPresenter> {
        /**
         * update model data
         */
        void updateAdModel(String content);

        void switchToPip(boolean inSide);
    }

    /**
     * 云媒中插广告view
     */
    interface IQYViewPointAdView extends ICupidView<CupidPresenter> {

        /**
         * The model maps an Integer key to a list of view-point ads, so several ads can sit under
         * one key.
         */
        void updateAdModel(HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> viewPointModel);

        /**
         * offSet has the same form as the presenter's updateViewPointAdLocation(int).
         */
        void updateViewLocation(int offSet);

        void showView(GPhoneViewPointView.ViewPointType mViewType);

        void switchToPip(boolean inSide);
    }

    /**
     * Only the whole-corner view receives left and top margins with its pip switch, and it is
     * placed against another view by a rectangle plus a state code.
     */
    interface IQYWholeCornerAdView extends ICupidView<CupidPresenter> {

        void updateAdModel(CupidAD<WholeCornerAD> wholeCornerAD);

        /**
         * These parameters line up one to one with the presenter's
         * showOrHidenWholeCornerAdView(absoluteLeft, absoluteTop, newWidth, viewHeight, state).
         */
        void showOrHidenWithOtherView(int left, int top, int width, int height, int state);

        void switchToPip(boolean inSide, int leftMargin, int topMargin);
    }

    /**
     * 广告presenter
     */
    interface IQYAdPresenter extends CupidPresenter {

        /**
         * 开始播放
         */
        void onMovieStart();

        /**
         * 根据类型隐藏、显示广告
         */
        void showOrHideAdView(int adType, boolean isShow);

        void notifyAdViewInvisible();

        void notifyAdViewVisible();

        void notifyPreAdDownloadStatus(String currentStatus);

        void hidePauseView();

        void showViewPointView();

        void updateViewPointAdLocation(int offSet);

        /**
         * 设置当前开关屏状态
         *
         * @param inSide true 当前处于画中画；false 不在画中画
         * @param width  画中画的宽
         * @param heigth 画中画的高
         */
        void switchToPip(boolean inSide, int width, int heigth);

        /**
         * release is declared here in addition to the onDestroy inherited from CupidPresenter, so
         * both teardown calls are part of the contract.
         */
        void release();


        void setAdMute(boolean enableAudio, boolean needInterception);

        /**
         * This method is named onAdsCallBack here but onAdCallBack on IQYAd; both take a what code
         * and a String of params.
         */
        void onAdsCallBack(int what, String params);

        void onShakeEvent();

        void onSlotReady(String source);

        void onUserAuthCookieChanged();

        void onAdReady(int adType);

        String fetchAdData(int adType);

        void onAdMayBeBlocked(int adType);

        void onVRModeChanged(boolean isVrMode);

        /**
         * Takes a landscape flag and two scale values, not the width and height pair that
         * ICupidView.changeVideoSize uses.
         */
        void onScreenSizeChanged(boolean isLand, int scaleH, int scaleV);

        void addEmbeddedView(View view, RelativeLayout.LayoutParams params);

        void onActivityResume();

        void onActivityPause();

        void onSeekComplete();

        /**
         * Only one vv id is set here, whereas IQYAd keeps separate current and next ids.
         */
        void setCupidVvId(int vvd);

        /**
         * isStart says whether the other ad of adType is starting or stopping.
         */
        void cooperationWithOtherAd(int adType, boolean isStart);

        void showOrHidenWholeCornerAdView(int absoluteLeft,int absoluteTop, int newWidth, int viewHeight,int state);
    }
}
