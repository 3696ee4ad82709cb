/*
 * Handles clicks on the VIP purchase layer: every click is reported to the event dispatcher with
 * code 113, type 1 closes the layer and type 16 starts the payment flow. The flow takes product
 * and service codes from the player's buy data of type 1, falling back to fixed codes, then sends
 * a pingback whose rseat is buy for logged-in users and login otherwise.
 */
package com.iqiyi.videoview.action;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo.BuyInfoUtils;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.player.PlayerSizeListener;

import java.util.HashMap;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PlayerPingbackController;
import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.android.coreplayer.utils.PlayerPayUtils;

/**
 * VIP purchase panel click action.
 */
public class VipBuyAction extends BaseMaskLayerListener {
    public VipBuyAction(Context context, PlayerApi player, PlayerSizeListener sizeListenrt) {
        super(context, player, sizeListenrt);
    }

    @Override
    public void onClickEvent(int buttonType) {
        if (eventDispatcher != null) {
            eventDispatcher.onSizeChanged(113,  buttonType);
        }

        switch (buttonType) {
            case 1:
                onClose();
                break;
            case 16:
                buyOrLogin();
                break;
        }
    }

    private void buyOrLogin() {
        launchTennisVip();

        // Login state is read after the payment page is launched, so the pingback reflects the
        // state at that moment.
        String rseat = PlayerPassportUtils.isLogin() ? "buy" : "login";
        sendLongyuanPingback(rseat);
    }

    /**
     * 发送longyuan打点
     */
    public void sendLongyuanPingback(String rSeat) {
        // Each pingback carries t=20 and the given rseat and goes to the alternate Longyuan URL
        // type.
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rseat", rSeat);
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    private void launchTennisVip() {
        BuyData data = BuyInfoUtils.getBuyDataByType(1, player.getBuyInfo());
        String code = "a0226bd958843452";
        String serviceCode = "lyksc7aq36aedndk";
        // When buy data exists, its pid and service code replace both defaults together.
        if (data != null) {
            code = data.pid;
            serviceCode = data.serviceCode;
        }
        // The same fixed string is passed as the last two arguments.
        PlayerPayUtils.toTennisVip(code, serviceCode, PlayerInfoUtils.getAlbumId(player.getPlayerInfo()), "9b878799cab86963", "9b878799cab86963");
    }
}
