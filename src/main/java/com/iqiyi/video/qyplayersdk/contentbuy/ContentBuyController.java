/*
 * Fetches buy info for the current video over the network and, through the invoker, shows either a
 * live-not-begun tip or a VIP tip. requestBuyInfo either lets the interceptor take over or picks a
 * video id, cancels any pending task and sends a new one; the request callback parses the response
 * into mBuyInfo before passing it on. onTrialWatchingEnd reuses a cached mBuyInfo or requests it,
 * and both paths end in showBuyInfo. cancelRequest and release set mCanceled so late responses are
 * dropped; release also drops the invoker, after which requestBuyInfo returns early.
 */
package com.iqiyi.video.qyplayersdk.contentbuy;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.interceptor.IContentBuyInterceptor;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.EPGLiveData;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.teldetix.video.playernetwork.httprequest.impl.IfaceGetContentBuyTask;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.BuyInfo;

public class ContentBuyController implements IContentBuy
{
	private static final String TAG = "ContentBuyController";

	/**
	 * Used by onTrialWatchingEnd. On success it shows the tip from mBuyInfo, which the request
	 * callback has already set; on failure it does nothing.
	 */
	private IPlayerRequestCallBack<BuyInfo> mContentBuyCallback = new IPlayerRequestCallBack<BuyInfo>()
	{

		@Override
		public void onSuccess( int requestCode, BuyInfo buyInfo )
		{
			showBuyInfo();
		}

		@Override
		public void onFail( int requestCode, Object object )
		{
			// 获取购买信息失败
		}

	};

	private IContentBuyInterceptor mContentBuyInterceptor;

	private IfaceGetContentBuyTask mRequestContentBuyTask;

	private IContentBuyInvoker mInvokerQYMediaPlayer;

	/**
	 * Set by cancelRequest and release, and cleared by each new request; while it is set,
	 * responses to the in-flight request are ignored.
	 */
	private boolean mCanceled;

	/**
	 * Cached result of the last successful request; it is null until then and after clearBuyInfo
	 * or release.
	 */
	private BuyInfo mBuyInfo;

	public ContentBuyController( IContentBuyInvoker invoker, IContentBuyInterceptor interceptor )
	{
		mInvokerQYMediaPlayer = invoker;
		mContentBuyInterceptor = interceptor;
	}

	@Override
	public void requestBuyInfo( IPlayerRequestCallBack<BuyInfo> callback )
	{
		//是否拦截请求购买信息
		if ( mContentBuyInterceptor != null && mContentBuyInterceptor.intercept() )
		{
			// When the interceptor claims the request, it fetches on its own and the passed
			// callback is never called.
			mContentBuyInterceptor.requestBuyInfo();
			DebugLog.i( "PLAY_SDK_CONTENT_BUY", TAG, "; request buy info is intercepted." );
			return;
		}
		//请求购买信息
		if ( mInvokerQYMediaPlayer == null )
		{
			DebugLog.i( "PLAY_SDK_CONTENT_BUY", TAG, "; need request buy info, but mInvokerQYMediaPlayer = null." );
			return;
		}
		//获取视频id，用来请求content buy 接口。
		String videoId = getBuyVideoId();

		//取消content buy signal请求
		if ( mRequestContentBuyTask != null )
		{
			// Cancels the previous task so only the latest request is outstanding;
			// performRequestContentBuy then replaces the field.
			PlayerRequestManager.getInstance().cancleRequest( mRequestContentBuyTask );
		}

		// Stays -1 when player info or album info is missing, and is set on the task as its
		// channel id.
		int channelId = -1;
		if ( mInvokerQYMediaPlayer != null && mInvokerQYMediaPlayer.getNullablePlayerInfo() != null
		    && mInvokerQYMediaPlayer.getNullablePlayerInfo().getAlbumInfo() != null )
		{
			channelId = mInvokerQYMediaPlayer.getNullablePlayerInfo().getAlbumInfo().getCid();
		}
		performRequestContentBuy( videoId, callback, channelId );
	}

	private String getBuyVideoId()
	{
		// UGC_TYPE and PPC_TYPE live types are keyed by tv id; any other live type value uses the
		// album id.
		PlayerInfo playerInfo = mInvokerQYMediaPlayer.getNullablePlayerInfo();
		String liveType = PlayerInfoUtils.getLiveType( playerInfo );
		if ( "UGC_TYPE".equals( liveType ) || "PPC_TYPE".equals( liveType ) )
		{
			return PlayerInfoUtils.getTvId( playerInfo );
		}
		return PlayerInfoUtils.getAlbumId( playerInfo );
	}

	//请求content buy 信息
	private void performRequestContentBuy( String buyVideoId, final IPlayerRequestCallBack<BuyInfo> callback,
	    int channelId )
	{
		// Creates a fresh task for each request, with at most 3 retries and a 3000 ms connection
		// timeout.
		mRequestContentBuyTask = new IfaceGetContentBuyTask();
		mRequestContentBuyTask.setChannleId( channelId );
		mRequestContentBuyTask.setMaxRetries(3);
		mRequestContentBuyTask.setConnectionTimeout(3 * 1000);
		//重置状态
		mCanceled = false;
		// Because mCanceled is cleared just above, a cancel made before this request does not
		// suppress it.
		IPlayerRequestCallBack requestCallback = new IPlayerRequestCallBack()
		{

			@Override
			public void onSuccess( int requestCode, Object object )
			{
				// Also requires the task to still be set; a null or empty string response is
				// dropped without calling the callback.
				if ( !mCanceled && mRequestContentBuyTask != null )
				{
					if ( object != null && !TextUtils.isEmpty( (String)object ) )
					{
						DebugLog.i( "PLAY_SDK_CONTENT_BUY", TAG, "; request content buy success." );
						// The task parses the string response. mBuyInfo is set before the callback
						// runs, so showBuyInfo and getBuyInfo see the new data.
						BuyInfo buyInfo = mRequestContentBuyTask.updateBuyInfo( object );
						mBuyInfo = buyInfo;
						// 请求成功，返回购买信息。
						if ( callback != null )
							callback.onSuccess( requestCode, buyInfo );
					}
				}
			}

			@Override
			public void onFail( int requestCode, Object reason )
			{
				if ( !mCanceled )
				{
					DebugLog.i( "PLAY_SDK_CONTENT_BUY", TAG, "; request content buy fail. reason =", reason );
					//请求失败
					if ( callback != null )
						callback.onFail( requestCode, reason );
				}
			}

		};
		if ( mInvokerQYMediaPlayer == null )
		{
			DebugLog.i( "PLAY_SDK_CONTENT_BUY", TAG, "; need request buy info, but mInvokerQYMediaPlayer = null." );
			return;
		}
		PlayerInfo qyplayerInfo = mInvokerQYMediaPlayer.getNullablePlayerInfo();
		// Derived the same way as channelId, then passed to sendRequest along with the video id.
		int cid = -1;
		if ( qyplayerInfo != null )
		{
			if ( qyplayerInfo.getAlbumInfo() != null )
			{
				cid = qyplayerInfo.getAlbumInfo().getCid();
			}
		}
		PlayerRequestManager.getInstance().sendRequest( PlayerGlobalStatus.playerGlobalContext, mRequestContentBuyTask,
		    requestCallback, buyVideoId, cid );
	}

	@Override
	public void onTrialWatchingEnd()
	{
		// Uses the cached info when present; otherwise requests it and shows the tip from the
		// success callback.
		if ( mBuyInfo == null )
		{
			requestBuyInfo( mContentBuyCallback );
		}
		else
		{
			showBuyInfo();
		}
	}

	private void showBuyInfo()
	{
		//购买数据
		int type = -1;
		// Only the first entry's type matters, and it stays -1 when there is no data.
		if ( mBuyInfo != null && mBuyInfo.mBuyDataList != null && !mBuyInfo.mBuyDataList.isEmpty() )
		{
			type = mBuyInfo.mBuyDataList.get( 0 ).type;
		}
		PlayerInfo mPlayerInfo = mInvokerQYMediaPlayer.getNullablePlayerInfo();
		if ( mPlayerInfo != null )
		{
			EPGLiveData mEpgLiveData = mPlayerInfo.getEPGLiveData();
			// For example, type 2 always leads to the VIP tip even if the episode has not begun,
			// while -1 or any other type shows living tip 4 when the EPG fail type is
			// eposideNotBegin; nothing is shown without player info.
			if ( type != 2 && mEpgLiveData != null && "eposideNotBegin".equals( mEpgLiveData.getFailType() ) )
			{
				// live episode has not begun yet
				mInvokerQYMediaPlayer.showLivingTip( 4 );
			}
			else
			{
				mInvokerQYMediaPlayer.showVipTip( mBuyInfo );
			}
		}
	}

	@Override
	public void cancelRequest()
	{
		// Only flags the current request: the network task keeps running and the next request
		// resets the flag.
		mCanceled = true;
	}

	@Override
	public BuyInfo getBuyInfo()
	{
		return mBuyInfo;
	}

	@Override
	public void clearBuyInfo()
	{
		mBuyInfo = null;
	}

	@Override
	public void release()
	{
		clearBuyInfo();
		// With the invoker gone, later requestBuyInfo calls return early.
		mInvokerQYMediaPlayer = null;
		mCanceled = true;
	}

}
