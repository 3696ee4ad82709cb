/*
 * Connects the danmaku module to the player. Attaching stores the module controller and the screen
 * mode, builds a DanmakuInvokerImpl around the player, callback and page info provider, registers
 * it with the module, and then sends the view init event. The base class's player-state,
 * player-info and command hooks are answered through PlayerApi. Release tears down the base first
 * and then the invoker.
 */
package com.iqiyi.videoview.module.danmaku;

import android.app.Activity;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.videoview.PlayerResources;
import com.iqiyi.videoview.player.PlayerApi;
import com.iqiyi.videoview.player.PlayerInfoProvider;

import org.velreren.video.module.danmaku.external.IDanmakuController;
import org.velreren.video.module.danmaku.external.model.DanmakuInitEvent;

/**
 * 弹幕管理类: 负责弹幕的业务逻辑处理
 */
public class DanmakuController extends DanmakuControllerBase {

    private DanmakuInvokerImpl invoker;
    private DanmakuCallback callback;
    protected PlayerApi player;

    public DanmakuController(Activity activity, PlayerApi player, DanmakuCallback callback) {
        super(activity);
        this.player = player;
        this.callback = callback;
    }

    @Override
    public void attachController(IDanmakuController danmakuController, int screenMode, PlayerInfoProvider pageInfoProvider) {
        // A null controller is ignored, so any earlier controller, invoker and screen mode stay in
        // place.
        if (danmakuController != null) {
            this.danmakuController = danmakuController;
            this.screenMode = screenMode;
            // The previous invoker is released before it is replaced, so a repeated attach makes
            // it drop its player and callback references.
            if (invoker != null) {
                invoker.release();
            }
            invoker = new DanmakuInvokerImpl(player, callback, pageInfoProvider);
            this.danmakuController.setDanmakuInvoker(invoker);

            // Runs after setDanmakuInvoker, so the module already has its invoker when it builds
            // the view; subclasses override this to choose another view type.
            initDanmakuView();
        }
    }

    void initDanmakuView() {
        DanmakuInitEvent initEvent = new DanmakuInitEvent();
        initEvent.setDanmukaViewType(1);
        initEvent.setViewStubId(PlayerResources.IdRes.viewstub_danmakus);
        danmakuController.notifyEvent(initEvent);
    }

    @Override
    protected BaseState getPlayerState() {
        // The cast assumes PlayerApi reports its state as a BaseState.
        return (BaseState) player.getPlayerState();
    }

    @Override
    protected PlayerInfo getPlayerInfo() {
        return player.getPlayerInfo();
    }

    @Override
    protected void sendPlayerCommand(int type, String content) {
        // Commands from the base class, such as type 57 on an orientation change, are delivered
        // through setPlayUrl.
        player.setPlayUrl(type, content);
    }

    @Override
    public void release() {
        super.release();
        callback = null;
        if (invoker != null) {
            invoker.release();
            invoker = null;
        }
    }

}
