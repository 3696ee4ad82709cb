/*
 * Defines the two sides of the bit-stream panel: a view that takes panel callbacks, and a
 * presenter that is a Panel. The presenter gives access to bit-rate data, rate switching,
 * auto-rate mode, play state and ad data. BitStreamPresenterImpl and RightPanelBitStreamView reach
 * each other only through these two types.
 */
package com.iqiyi.videoview.bitstream;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.state.IState;
import com.iqiyi.videoview.panel.Panel;
import com.iqiyi.videoview.panel.PanelCallback;
import com.iqiyi.videoview.util.RequestParam;

import org.teldetix.video.mode.PlayerRate;

public interface BitStreamContract {

    /**
     * Adds nothing to PanelCallback; RightPanelBitStreamView implements it to receive onSelect,
     * onShow and onHide.
     */
    interface BitStreamView extends PanelCallback {

    }

    interface BitStreamPresenter extends Panel {

        BitRateInfo getBitRateInfo();

        PlayerInfo getPlayerInfo();

        /**
         * 传入码率，点击切换码率
         * 
         * @param rate
         */
        void setRate(int rate);

        void enableAutoRate();

        /**
         * 当用户手动切换码率的时候发送消息给上层
         * 
         * @param what
         * @param obj
         */
        void sendEvent(int what, Object obj);

        boolean isAutoRateSupported();

        void setAutoRateEnabled(boolean enabled);

        void setSelectedRate(PlayerRate playerRate);

        /**
         * RightPanelBitStreamView uses this to choose whether the current rate comes from
         * getCurrentBitRateInfo or from getBitRateInfo.
         */
        boolean isAutoRateMode();

        BitRateInfo getCurrentBitRateInfo();

        IState getPlayState();

        boolean canPlay(RequestParam userParam);

        Object getCupidAd();

    }
}
