package com.iqiyi.video.qyplayersdk.view.masklayer.tennisbuyinfo;

/**
 * The tennis buy layer and its presenter.
 */
public interface PlayerTennisInfoContract {

    interface IView {
    }

    interface IPresenter {
    }
}
