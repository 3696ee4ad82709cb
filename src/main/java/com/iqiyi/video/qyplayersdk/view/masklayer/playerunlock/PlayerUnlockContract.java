/*
 * Empty view and presenter contracts typing the unlock mask layer.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerunlock;

public interface PlayerUnlockContract {
    public interface IView{

    }

    public interface IPresenter{

    }
}
