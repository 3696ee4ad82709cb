/*
 * View contract for one ad, bound to a presenter of type T that extends CupidPresenter and
 * inheriting VRSubject; it covers showing or hiding, resizing and activity resume and pause.
 */
package com.iqiyi.video.qyplayersdk.cupid;

import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;

/**
 * 显示各个广告的view
 */
public interface ICupidView<T extends CupidPresenter> extends VRSubject {
    /**
     * 设置presenter
     * @param presenter
     */
    void setPresenter(T presenter);

    /**
     * 是否显示广告
     */
    void showOrHidenAdView(boolean isShow);

    void hideAdView();

    /**
     * Takes the full-screen and portrait flags separately, along with the new video width and
     * height.
     */
    void changeVideoSize(boolean isFullScreen,boolean isPortrait,int video_width,int video_height);

    void onActivityResume();

    void onActivityPause();

}
