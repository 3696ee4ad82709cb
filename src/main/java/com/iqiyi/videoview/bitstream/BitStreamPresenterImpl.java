/*
 * Backs the bit-stream panel by passing each presenter call on to a PlayerApi. The constructor
 * creates the RightPanelBitStreamView and stores it in the inherited presenter field. It then
 * hands this object to the view through onSelect, so the view can call back here. Every method
 * checks playerApi for null first, and without it does nothing or returns null or false.
 */
package com.iqiyi.videoview.bitstream;

import android.app.Activity;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.state.IState;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.iqiyi.videoview.ad.AdDataManager;
import com.iqiyi.videoview.panel.BasePanel;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.util.RequestParam;

import org.teldetix.video.mode.PlayerRate;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class BitStreamPresenterImpl extends BasePanel<BitStreamContract.BitStreamPresenter> implements BitStreamContract.BitStreamPresenter {

    private PlayerApi playerApi;

    public BitStreamPresenterImpl(Activity activity, PlayerApi playerApi, ViewGroup container) {
        super(activity);
        // The view is wired before playerApi is assigned; onSelect only stores this object, and
        // the view calls back later from its show and click handlers.
        this.presenter = new RightPanelBitStreamView(activity, container);
        this.presenter.onSelect(this);

        this.playerApi = playerApi;
    }

    @Override
    public BitRateInfo getBitRateInfo() {
        if (playerApi != null) {
            return playerApi.getBitRateInfo();
        }
        return null;
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        return playerApi != null ? playerApi.getPlayerInfo() : null;
    }

    @Override
    public void setRate(int rate) {
        if (playerApi != null) {
            // Passes the chosen rate value straight to playerApi.seekTo.
            playerApi.seekTo(rate);
        }
    }

    @Override
    public void enableAutoRate() {
        // The view calls this after each applied rate click; its only effect is
        // onPanelHidden(true) on the listener, and nothing happens when there is no listener.
        if (listener != null) {
            listener.onPanelHidden(true);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void setSelectedRate(PlayerRate rate) {
        if (playerApi != null) {
            playerApi.setPlayerRate(rate);
        }
    }

    @Override
    public void sendEvent(int what, Object obj) {
        if (playerApi != null) {
            playerApi.sendMessage(what, obj);
        }
    }

    @Override
    public boolean isAutoRateSupported() {
        // Whether auto rate is supported is read from playerApi.isDownloaded().
        return playerApi != null ? playerApi.isDownloaded() : false;
    }

    @Override
    public void setAutoRateEnabled(boolean enabled) {
        if (playerApi != null) {
            // The mode goes to playerApi.setLoop first and is then persisted.
            playerApi.setLoop(enabled);
        }
        // The HAS_OPENED_AUTO_RATE flag is written on the first call, whichever value is passed,
        // and stays true after that.
        if (!SharedPreferencesFactory.get(activity, "HAS_OPENED_AUTO_RATE", false)) {
            SharedPreferencesFactory.set(activity, "HAS_OPENED_AUTO_RATE", true);
        }

        // Saved on every call, so the stored mode follows the latest choice.
        PlayerSPUtility.saveAutoRateMode(enabled);
    }

    @Override
    public boolean isAutoRateMode() {
        // Auto-rate mode is read from playerApi.isCompleted().
        return playerApi != null ? playerApi.isCompleted() : false;
    }

    @Override
    public BitRateInfo getCurrentBitRateInfo() {
        return playerApi != null ? playerApi.getSelectedBitRate() : null;
    }

    @Override
    public IState getPlayState() {
        return playerApi != null ? playerApi.getPlayerState() : null;
    }

    @Override
    public boolean canPlay(RequestParam userParam) {
        return playerApi != null ? playerApi.requestPlayByPriority(userParam) : false;
    }

    @Override
    public Object getCupidAd() {
        if (playerApi != null) {
            AdDataManager adPresenter = playerApi.getAdPresenter();
            if (adPresenter != null) {
                // Ad data is looked up with key 23; the result is returned untyped, and the view
                // casts it.
                return adPresenter.getAdData(23);
            }
        }
        return null;
    }
}
