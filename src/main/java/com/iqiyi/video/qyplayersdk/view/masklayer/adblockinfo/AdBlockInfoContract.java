package com.iqiyi.video.qyplayersdk.view.masklayer.adblockinfo;

/**
 * The ad-block notice layer and its presenter.
 */
public interface AdBlockInfoContract {

    interface IView {

        void renderWithData();
    }

    interface IPresenter {

        void continuePlay();
    }
}
