/*
 * Owner callbacks; GPhoneCommonOverlayView calls onCommonOverlayViewDestroy during
 * destroyCommonOverlayAd.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.commonverlay;

public interface ICommonOverlayEventListener {
    void onCommonOverlayViewDestroy();

    void notifyPause();
}
