/*
 * Declares the playback-state, teardown and invoker hooks that ad presenters implement.
 */
package com.iqiyi.video.qyplayersdk.cupid;

import com.iqiyi.video.qyplayersdk.player.IAdInvoker;

/**
 * 广告 presenter 基础接口
 */
public interface BasePresenter {

    void onPlaying();

    void onPause();

    void onDestroy();

    void setAdInvoker(IAdInvoker adInvoker);

    IAdInvoker getAdCallback();
}
