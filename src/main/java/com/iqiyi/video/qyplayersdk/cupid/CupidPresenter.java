/*
 * Presenter contract for an ad view: it stores an IAdInvoker callback that can be read back, and
 * it receives playing, pause and destroy notifications.
 */
package com.iqiyi.video.qyplayersdk.cupid;

import com.iqiyi.video.qyplayersdk.player.IAdInvoker;

public interface CupidPresenter {

    /**
     * 设置广告回调
     *
     * @param adCallback
     */
    void setAdInvoker(IAdInvoker adCallback);

    /**
     * 获取广告回调对象
     */
    IAdInvoker getAdCallback();

    /**
     * 播放中
     */
    void onPlaying();

    /**
     * 暂停
     */
    void onPause();

    /**
     * 销毁
     */
    void onDestroy();

}
