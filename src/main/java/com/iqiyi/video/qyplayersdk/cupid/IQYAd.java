package com.iqiyi.video.qyplayersdk.cupid;

import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;

/**
 * This is the player-side entry to the ad layer. Many of its methods share a name and arguments
 * with IQYAdContract.IQYAdPresenter.
 */
public interface IQYAd {
    /**
     * 添加embedded view
     *
     * @param view   embedded view
     * @param params 布局参数
     */
    void addEmbeddedView(View view, RelativeLayout.LayoutParams params);

    /**
     * 切换到横、竖屏
     *
     * @param isLandscape 是否是横屏
     * @param width       宽度
     * @param height      高度
     */
    void changeVideoSize(boolean isLandscape, int width, int height);

    /**
     * 切换到VR
     *
     * @param vrMode VR标识
     */
    void changeToVrMode(boolean vrMode);

    /**
     * The next and current vv ids are stored separately. Updating one does not change what
     * getCurrentVvId returns for the other.
     */
    void updateNextVvId(int vvId);

    void updateCurrentVvId(int nextVvId);

    int getCurrentVvId();


    /**
     * 通知cupid，用户登录态发生了变化
     */
    void onUserAuthCookieChanged();

    /**
     * The first argument is an ad type int, the same kind of value that QYAdType.adTypeToString
     * accepts.
     */
    void showOrHideAdView(int mAdType, boolean isShow);

    void notifyAdViewInvisible();

    void notifyAdViewVisible();

    void notifyPreAdDownloadStatus(String currentStatus);

    void showViewPointView();

    void updateViewPointAdLocation(int offSet);

    void hidePauseView();

    /**
     * 设置当前开关屏状态
     *
     * @param isPip  true 当前处于开关屏状态
     * @param width  开关屏后视频的宽度
     * @param height 开关屏后视频的高度
     */
    void switchToPip(boolean isPip, int width, int height);

    /**
     * 通知cupid播放器配置发生了变化
     */
    void onQYPlayerConfigChanged(QYPlayerADConfig qyPlayerConfig);

    /**
     * 释放
     */
    void release();

    void setAdMute(boolean enableAudio, boolean needInterception);

    /**
     * 广告回调
     *
     * @param what
     * @param params
     */
    void onAdCallBack(int what, String params);

    /**
     * 摇一摇事件
     */
    void onShakeEvent();

    /**
     * This returns ad data as a String for the given int. Callers must parse the result
     * themselves.
     */
    String fetchAdData(int what);
}
