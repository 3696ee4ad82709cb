/*
 * Contract for the password UGC layer: the view renders a PlayerError or PlayerErrorV2, and the
 * presenter resumes play or builds verify parameters from the entered password.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.ugcvideotip;

import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;

/**
 * The password-protected UGC video layer and its presenter.
 */
public interface UgcVideoTipLayerContract {

    interface IView {

        void renderWithData(PlayerError error);

        void renderWithDataV2(PlayerErrorV2 error);
    }

    interface IPresenter {

        void continuePlay();

        void createUgcVerifyParams(String pwd);
    }
}
