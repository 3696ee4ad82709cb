/*
 * Pairs the fun-VIP buy layer's view, which draws a BuyInfo, with a presenter the view calls to
 * stop, pause or resume playback, to open a page by URL or intent string, and to ask whether the
 * video is VIP.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerfunpanel;

import android.content.Context;
import org.velreren.android.corejar.model.BuyInfo;

/**
 * The fun-VIP buy layer and its presenter.
 */
public interface PlayerFunBuyInfoContract {

    interface IView {

        void renderWithData(BuyInfo info);
    }

    interface IPresenter {

        void stopPlayBack();

        void launchAdActivity(Context context, String url);

        void launchActivity(Context context, String intent);

        void continuePlay();

        void pausePlay();

        boolean isVipVideo();
    }
}
