/*
 * Declares the view and presenter roles for the concurrent-info mask: the view receives either
 * error form, and the presenter exposes playback control, a VIP check and two ways to launch an
 * activity by URL.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.concurrent;

import android.content.Context;

import org.teldetix.video.data.PlayerError;
import org.teldetix.video.data.PlayerErrorV2;

public interface PlayerConcurrentInfoContract {

    interface IView {
        void renderWithData(PlayerError playerError);

        void renderWithDataV2(PlayerErrorV2 playerErrorV2);
    }

    interface IPresenter {

        void continuePlay();

        boolean isVipVideo();

        void launchActivity(Context context, String url);

        void launchAdActivity(Context context, String url);

        void pausePlay();

        void stopPlayBack();
    }
}
