/*
 * Player side the controller reads player info from and asks to show VIP or living tips.
 */
package com.iqiyi.video.qyplayersdk.contentbuy;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

import org.velreren.android.corejar.model.BuyInfo;

public interface IContentBuyInvoker
{

	PlayerInfo getNullablePlayerInfo();

	void showVipTip( BuyInfo buyInfo );

	void showLivingTip( int type );
}
