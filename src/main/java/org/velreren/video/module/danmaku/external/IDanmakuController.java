package org.velreren.video.module.danmaku.external;

import android.view.MotionEvent;
import android.view.View;

import org.velreren.video.module.danmaku.external.model.DanmakuEvent;
import org.velreren.video.module.player.model.PlayerEvent;

/**
 * The danmaku (bullet comment) component as the player sees it: it takes the player's and the
 * panels' events and asks the player back through its IDanmakuInvoker.
 */
public interface IDanmakuController {

    void setDanmakuInvoker(IDanmakuInvoker invoker);

    void notifyEvent(DanmakuEvent event);

    void notifyEvent(PlayerEvent event);

    boolean isEnableDanmakuModule();

    boolean isOpenDanmaku();

    boolean onKeyBackEvent();

    boolean onTouchEvent(MotionEvent event);

    View getDanmakuRightPanel(PanelType panelType);

    void release();
}
