package com.iqiyi.video.qyplayersdk.view.masklayer.qimoadblock;

/**
 * The cast ad-block layer and its presenter.
 */
public interface QimoAdBlockContract {

    interface IView {

        void renderWithData();
    }

    interface IPresenter {
    }
}
