/*
 * Handles taps on "only you" rows. It builds an OnlyYouPanel as the BasePanel presenter and
 * registers itself as that panel's click listener. A tap with a String star-id tag calls
 * setUserAgent with the id, stores the id and name on the track controller, saves a record under
 * the album id, hides the player tips and control panel, and sends a player message. Every tap
 * except one made while playerApi is null ends with notifyListener, which reports the panel as
 * hidden.
 */
package com.iqiyi.videoview.panel.onlyyou;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.control2.PlayerUi;
import com.iqiyi.videoview.panel.BasePanel;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.state.StarHolder;

import org.teldetix.video.mode.StarInfo;
import org.teldetix.video.mode.StarInfoMap;
import org.teldetix.video.mode.util.StarInfoUtils;

public class OnlyYouPresenter extends BasePanel<OnlyYouContract.ItemClickListener> implements OnlyYouContract.ItemClickListener {
    private PlayerUi playerUi;
    private PlayerApi playerApi;

    public OnlyYouPresenter(Activity activity, ViewGroup container, PlayerUi playerUi, PlayerApi playerApi) {
        super(activity);
        this.playerUi = playerUi;
        this.playerApi = playerApi;

        presenter = new OnlyYouPanel(activity, container, playerApi);
        presenter.onSelect(this);
    }

    @Override
    public void onItemClick(View view) {
        Object tag = view.getTag(PlayerResources.IdRes.tag_key_only_you_item_star_id);
        // A tap without a String tag only closes the panel. The full-video row's tag is "", which
        // is a String, so that row goes through the whole path with an empty id.
        if (!(tag instanceof String)) {
            notifyListener();
            return;
        }
        if (playerApi == null) {
            return;
        }
        String starId = (String) tag;
        applyStarId(starId);

        // saveStarInfo must run before saveRecord, because saveRecord reads the name that
        // saveStarInfo has just stored.
        saveStarInfo(starId);
        saveRecord(starId);

        if (playerUi != null) {
            playerUi.dismissVideoTips();
            playerUi.hideControlPanel();
        }
        sendStarMessage();

        notifyListener();
    }

    private void applyStarId(String starId) {
        playerApi.setUserAgent(starId);
    }

    private void saveStarInfo(String starId) {
        // 设置tc信
        StarHolder tc = (StarHolder) playerApi.getTrackController();
        StarInfo info = tc.getStarInfo();
        if (info == null) {
            info = new StarInfo();
        }
        info.setId(starId);
        info.setName(findStarName(starId));
        tc.setStarInfo(info);
    }

    private void saveRecord(String starId) {
        StarHolder tc = (StarHolder) playerApi.getTrackController();
        // Returns without saving when the track controller, its star info, the player info or the
        // album info is missing.
        if (tc == null || tc.getStarInfo() == null) {
            return;
        }
        PlayerInfo playerInfo = playerApi.getPlayerInfo();
        if (playerInfo == null) {
            return;
        }
        PlayerAlbumInfo albumInfo = playerInfo.getAlbumInfo();
        if (albumInfo == null) {
            return;
        }
        StarInfoUtils.saveRC(activity.getApplicationContext(),
                albumInfo.getId(), starId, tc.getStarInfo().getName());
    }


    private String findStarName(String starId) {
        PlayerInfo playerInfo = playerApi.getPlayerInfo();
        if (playerInfo == null) {
            return "";
        }
        PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
        if (videoInfo == null) {
            return "";
        }
        StarInfoMap starInfoMap = videoInfo.getStarInfoMap();
        if (starInfoMap == null) {
            return "";
        }
        return starInfoMap.getCurrentStarName(starId);
    }


    private void sendStarMessage() {
        playerApi.sendMessage(78, String.valueOf(1));
    }


    /**
     * listener is the callback held by BasePanel; a null listener is skipped.
     */
    public void notifyListener() {
        if (listener != null) {
            listener.onPanelHidden(true);
        }
    }
}
