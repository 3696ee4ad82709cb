/*
 * Declares the play-error mask view contract: the view renders the description of either a
 * PlayerError or a PlayerErrorV2.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerror;

import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;

/**
 * 警告框错误提示
 */
public interface PlayErrorContract {
    public interface IView{
        void renderWithData(PlayerError error);

        void renderWithDataV2(PlayerErrorV2 errorV2);
    }

    public interface IPresenter{

    }
}
