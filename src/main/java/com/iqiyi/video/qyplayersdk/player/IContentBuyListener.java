package com.iqiyi.video.qyplayersdk.player;

import org.velreren.android.corejar.model.BuyInfo;

/**
 * Asked to show the VIP (buy) tip and the living tip.
 */
public interface IContentBuyListener {

    void showVipTip(BuyInfo buyInfo);

    void showLivingTip(int status);
}
