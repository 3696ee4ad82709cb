package com.iqiyi.video.qyplayersdk.view.masklayer.offlinereplay;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

/**
 * The offline replay layer and its presenter.
 */
public interface OfflineReplayContract {

    interface IView {
    }

    interface IPresenter {

        PlayerInfo getNullablePlayerInfo();
    }
}
