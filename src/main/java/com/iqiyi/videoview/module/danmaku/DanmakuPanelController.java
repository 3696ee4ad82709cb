/*
 * A danmaku controller that keeps the enabled and open flags itself, set through setDanmakuFlags
 * and updateVisibility, instead of asking the module. As a result, every open check in the base
 * class reads these fields. It mirrors visibility changes to an optional DataListener panel and
 * initializes the module with view type 3.
 */
package com.iqiyi.videoview.module.danmaku;

import android.app.Activity;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.util.PlayTools;
import com.iqiyi.videoview.componentmask.BitMasks;
import com.iqiyi.videoview.viewcomponent.DataListener;

import org.velreren.video.module.danmaku.external.model.DanmakuInitEvent;

public class DanmakuPanelController extends DanmakuController {

    /**
     * Both flags start false, so danmaku stays closed until setDanmakuFlags is called.
     */
    private boolean danmakuEnabled;
    private boolean danmakuOpen;
    private DataListener danmakuPanel;

    public DanmakuPanelController(Activity activity, PlayerApi player, DanmakuCallback callback) {
        super(activity, player, callback);
    }

    public void setDanmakuFlags(boolean enabled, boolean open) {
        danmakuEnabled = enabled;
        danmakuOpen = open;
    }

    @Override
    public boolean isDanmakuEnabled() {
        PlayerInfo playerInfo = getPlayerInfo();
        // Follows the same type rule as the base class, with the local flag in place of the
        // module's enable flag.
        if (PlayerInfoUtils.isDownLoadVideo(playerInfo)) {
            return danmakuEnabled;
        } else if (DanmakuInfoUtils.getDanmakuType(playerInfo) == DanmakuInfoUtils.NONE) {
            return false;
        } else {
            return danmakuEnabled;
        }
    }

    @Override
    public boolean isDanmakuOpen() {
        return isDanmakuEnabled() && danmakuOpen;
    }

    @Override
    public void updateVisibility(boolean show) {
        // The base call reads the overridden isDanmakuEnabled, so the view event goes out only
        // when the local enabled flag allows it. The open flag is updated afterwards in either
        // case.
        super.updateVisibility(show);
        danmakuOpen = show;
        if (danmakuPanel != null) {
            boolean isLand = PlayTools.isLandscape(activity);
            // Landscape passes the 512 mask with components, and portrait passes the type-only
            // mask.
            long type = isLand ? BitMasks.typeAndComponents(512L) : BitMasks.typeOnly(512L);
            danmakuPanel.onDataUpdated(type, show);
        }
    }

    public void setDanmakuPanel(DataListener v) {
        danmakuPanel = v;
    }

    @Override
    void initDanmakuView() {
        DanmakuInitEvent initEvent = new DanmakuInitEvent();
        // attachController uses this in place of the base view type 1.
        initEvent.setDanmukaViewType(3);
        initEvent.setViewStubId(PlayerResources.IdRes.viewstub_danmakus);
        danmakuController.notifyEvent(initEvent);
    }

}
