package com.iqiyi.video.qyplayersdk.view.masklayer.simpletip;

/**
 * The simple text tip layer and its presenter.
 */
public interface PlayerSimpleTipContract {

    interface IView {

        void renderWithData(String data);
    }

    interface IPresenter {
    }
}
