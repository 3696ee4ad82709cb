package org.teldetix.video.playernetwork.httprequest;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.teldetix.video.playernetwork.response.BaseResponseAdapter;

public abstract class BaseRequestAdapter  {
	
	/**
	 * <ul>
	 * <li>  mWorkThreadCallbackRequests represent playerRequest requires workThread to execute callback </li>
	 */
	protected final List<PlayerRequestImpl> mWorkThreadCallbackRequests = new CopyOnWriteArrayList<PlayerRequestImpl>();
	
	public BaseRequestAdapter(){
		
	}
	
	/**
	 * Adding the same request twice leaves one entry behind after a single removal, because remove
	 * drops only one occurrence.
	 */
	public void requestWorkThreadCallback(PlayerRequestImpl requestImpl){
	    mWorkThreadCallbackRequests.add(requestImpl);
	}
	
	public void removeWorkThreadCallback(PlayerRequestImpl requestImpl){
	    mWorkThreadCallbackRequests.remove(requestImpl);
	}
	
	/**
	 * 发起请求,回调在UI线程,非阻塞
	 * @param context
	 * @param playerRequest
	 * @param requestCallBack
	 * @param params
	 */
	public abstract void sendRequest(Context context, PlayerRequestImpl playerRequest, IPlayerRequestCallBack requestCallBack, Object... params);
	
	/**
	 * 阻塞请求
	 * @param context
	 * @param playerRequest
	 * @param params
	 * @return
	 */
	public abstract Object execute(Context context, PlayerRequestImpl playerRequest, Object... params);
	
	public abstract void sendRequest(Context context, PlayerRequestImpl playerRequest, IPlayerRequestCallBack requestCallBack, BaseResponseAdapter responseAdapter, Object... params);
	
	public abstract void cancelRequest(PlayerRequestImpl impl);
}
