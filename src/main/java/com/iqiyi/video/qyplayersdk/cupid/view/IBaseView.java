/*
 * Declares the lifecycle, VR, video-size, visibility and release callbacks that the ad view
 * interfaces extending this one share.
 */
package com.iqiyi.video.qyplayersdk.cupid.view;

import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;

public interface IBaseView {

    void onActivityPause();

    void onActivityResume();

    void setVRSubject(VRSubject mAdSubject);

    void updateVr(int vrValue);

    void changeVideoSize(boolean isFullScreen, boolean mIsVROn, int height, int width);

    void hideAdViews();

    void memberStatusChange();

    void release();

}
