/*
 * Contract between the live tip layer and its presenter: the view draws an int live state with its
 * EPG live data and updates the reserve button by state, while the presenter hands it buy info,
 * player info, player style and the UGC fan circle taken from the player.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerlivingtip;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.EPGLiveData;
import org.teldetix.video.constants.PlayerStyle;
import org.velreren.android.corejar.model.BuyInfo;

/**
 * The live tip layer (live status, reservation) and its presenter.
 */
public interface PlayerLivingTipContract {

    interface IView {

        void renderWithData(int state, EPGLiveData data);

        void updateReserveButtonState(int state);
    }

    interface IPresenter {

        BuyInfo getBuyInfo();

        PlayerInfo getPlayerInfo();

        PlayerStyle getPlayerStyle();

        UgcCircle getUgcCircle();
    }
}
