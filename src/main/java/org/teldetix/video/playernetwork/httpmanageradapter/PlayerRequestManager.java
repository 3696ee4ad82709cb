/*
 * Single shared entry point that forwards sends, blocking executes, cancels and work-thread
 * registrations to one BaseRequestAdapter, an OKHttpRequestAdapter bound in the constructor. The
 * field initializer to null runs before the constructor body, so the bind always succeeds. Each
 * forwarding method checks for a null adapter first.
 */
package org.teldetix.video.playernetwork.httpmanageradapter;

import android.content.Context;

import org.teldetix.video.playernetwork.httprequest.BaseRequestAdapter;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.teldetix.video.playernetwork.response.BaseResponseAdapter;

public class PlayerRequestManager {
	
	private static final PlayerRequestManager manager = new PlayerRequestManager();
	
	private PlayerRequestManager(){
		//  业务层的选择
	    bindRequestAdapter(new OKHttpRequestAdapter());
	}
	
	public static PlayerRequestManager getInstance(){
		return manager;
	}
	
	private BaseRequestAdapter baseRequestAdapter = null;
	
	/**
	 * Only the first adapter is kept, so once the constructor has bound one, later calls have no
	 * effect.
	 */
	public void bindRequestAdapter(BaseRequestAdapter adapter){
		if(baseRequestAdapter == null)
			baseRequestAdapter = adapter;
	}
	
	/**
	 * Returns this so registration can be chained with sendRequest. Register before sending,
	 * because the adapter reads the registration when the response arrives and removes it
	 * afterwards.
	 */
	public PlayerRequestManager requestWorkThreadCallback(PlayerRequestImpl playerRequest){
	    if(baseRequestAdapter != null){
	        baseRequestAdapter.requestWorkThreadCallback(playerRequest); 
	    }
	    return this;
	}
	
	/**
	 * Calls the adapter's five-argument form directly with a null response adapter.
	 */
	public void sendRequest(Context context, PlayerRequestImpl playerRequest, IPlayerRequestCallBack requestCallBack, Object... params){
		if(baseRequestAdapter != null){
			baseRequestAdapter.sendRequest(context, playerRequest, requestCallBack, null, params);
		}
	}
	
	public Object execute(Context context, PlayerRequestImpl playerRequest, Object... params){
		if(baseRequestAdapter != null){
			return baseRequestAdapter.execute(context, playerRequest, params);
		}
		return null;
	}
	
	public void sendRequest(Context context, PlayerRequestImpl playerRequest, IPlayerRequestCallBack requestCallBack, BaseResponseAdapter responseAdapter, Object... params){
		if(baseRequestAdapter != null){
			baseRequestAdapter.sendRequest(context, playerRequest, requestCallBack, responseAdapter, params);
		}
	}
	
	
	public void cancleRequest(PlayerRequestImpl playerRequest){
		if(baseRequestAdapter != null){
			baseRequestAdapter.cancelRequest(playerRequest);
		}
	}

}
