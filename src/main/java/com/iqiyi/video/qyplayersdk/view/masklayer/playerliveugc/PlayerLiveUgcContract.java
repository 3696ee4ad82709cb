/*
 * Declares the two sides of the live UGC host mask: what the view offers (subscribe state, host
 * Activity, rendering of host info and of the subscribe button) and what the presenter handles
 * (the result of a follow request, redrawing the button, storing a new status). The view keeps the
 * status and the presenter is told of changes through setSubscribeStatus.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerliveugc;

import android.app.Activity;

/**
 * Only the nested IView and IPresenter interfaces are declared; PlayerLiveUgcLayer implements
 * IView and reads its IPresenter from the mask presenter.
 */
public interface PlayerLiveUgcContract {
    /**
     * View需要实现的接口
     */
    interface IView {

        /**
         * 获取显示的状态
         */
        int getSubscribeStatus();

        /**
         * 获取Activity
         */
        Activity getActivity();

        /**
         * 更新UI的数据
         *
         * @param operate
         */
        void onFriendshipTaskResponseUpdateUI(Object operate);

        /**
         * 设置订阅的按钮状态
         *
         * @param finalIsSubscribed
         */
        void resetSubscribeStatus(boolean finalIsSubscribed, boolean mayAnimate);

        /**
         * 根据数据进行渲染
         *
         * @param liveHostInfo
         */
        void renderWithData(LiveHostInfo liveHostInfo);

    }

    /**
     * Presenter需要实现的接口
     */
    interface IPresenter {

        /**
         * 获取更新UI
         *
         * @param operate
         */
        void onFriendshipTaskResponseUpdateUI(Object operate);

        /**
         * 重新设置显示状态
         *
         * @param finalIsSubscribed
         * @param mayAnimate
         */
        void resetSubscribeStatus(boolean finalIsSubscribed, final boolean mayAnimate);

        /**
         * 设置关注
         *
         * @param subscribeStatus
         */
        void setSubscribeStatus(int subscribeStatus);

    }
}
