/*
 * Lets the content-purchase module reach the media player: it reads PlayerInfo and asks the player
 * to dispatch living or VIP tips. Every call checks the player for null and then returns null or
 * does nothing. The reference is set only in the constructor and never cleared in this class.
 */
package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.contentbuy.IContentBuyInvoker;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.BuyInfo;

public class ContentBuyInvokerImpl implements IContentBuyInvoker {
    private static final String TAG = "ContentBuyInvokerImpl";
    private QYMediaPlayer mMediaPlayer;

    public ContentBuyInvokerImpl(QYMediaPlayer mQYMediaPlayer) {
        this.mMediaPlayer = mQYMediaPlayer;
    }

    /**
     * 获取PlayerInfo
     */
    @Override
    public PlayerInfo getNullablePlayerInfo() {
        return mMediaPlayer != null ? mMediaPlayer.getNullablePlayerInfo() : null;
    }

    /**
     * 显示直播提示
     */
    @Override
    public void showLivingTip(int livingTipType) {
        // The log line is written even when there is no player to dispatch to.
        DebugLog.i("PLAY_SDK_CONTENT_BUY", TAG, ", show living tip.");
        if (mMediaPlayer != null) {
            mMediaPlayer.dispatchLivingTip(livingTipType);
        }
    }

    /**
     * 显示VIP提示
     */
    @Override
    public void showVipTip(BuyInfo buyInfo) {
        DebugLog.i("PLAY_SDK_CONTENT_BUY", TAG, ", show vip tip.");
        if (mMediaPlayer != null) {
            mMediaPlayer.dispatchVipTip(buyInfo);
        }
    }

}
