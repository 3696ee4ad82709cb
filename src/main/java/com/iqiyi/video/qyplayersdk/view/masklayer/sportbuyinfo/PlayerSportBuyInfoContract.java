package com.iqiyi.video.qyplayersdk.view.masklayer.sportbuyinfo;

/**
 * The sports buy layer and its presenter.
 */
public interface PlayerSportBuyInfoContract {

    interface IView {
    }

    interface IPresenter {
    }
}
