/*
 * Contract for fetching, caching, showing and clearing content buy info, with calls to cancel a
 * request and release the whole thing.
 */
package com.iqiyi.video.qyplayersdk.contentbuy;

import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.velreren.android.corejar.model.BuyInfo;

public interface IContentBuy
{
	public void requestBuyInfo( IPlayerRequestCallBack<BuyInfo> callback );

	public void onTrialWatchingEnd();

	public void cancelRequest();

	public BuyInfo getBuyInfo();

	public void clearBuyInfo();

	public void release();

}
