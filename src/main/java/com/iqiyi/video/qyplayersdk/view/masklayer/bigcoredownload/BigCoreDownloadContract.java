package com.iqiyi.video.qyplayersdk.view.masklayer.bigcoredownload;

import org.teldetix.video.constants.PlayerStyle;
import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;

/**
 * The layer shown while the big core downloads, and its presenter.
 */
public interface BigCoreDownloadContract {

    interface IView {

        void renderWithData(PlayerError playerError);

        void renderWithDataV2(PlayerErrorV2 playerErrorV2);

        void release();
    }

    interface IPresenter {

        PlayerStyle getPlayerStyle();
    }
}
