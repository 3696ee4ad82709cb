/*
 * Turns a PlayerRequestImpl into a Request and runs it either blocking (execute) or asynchronously
 * (sendRequest). buildRequest copies the URL, method, timeouts, retries, flags, post params, body
 * and headers onto the Request. For async results, the request is marked finished, and its
 * presence in the shared mWorkThreadCallbackRequests list picks the callback thread. The outcome
 * is then wrapped in an HttpResponseJob and the registration is dropped. Success jobs run inline
 * on the delivering thread, while failure jobs go to the background job queue; cancelRequest
 * cancels by the URL stored during buildRequest.
 */
package org.teldetix.video.playernetwork.httpmanageradapter;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.teldetix.video.playernetwork.httprequest.BaseRequestAdapter;
import org.teldetix.video.playernetwork.httprequest.IPlayerRequestCallBack;
import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.teldetix.video.playernetwork.response.BaseResponseAdapter;
import org.teldetix.video.playernetwork.response.HttpResponseJob;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.net.HttpManager;
import org.velreren.net.Request;
import org.velreren.net.Response;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * <ul>
 * <li> 作用描述 </li>
 * <li> 发送请求 </li>
 */
public class OKHttpRequestAdapter extends BaseRequestAdapter{

	private static final String TAG = "OKHttpRequestAdapter";
	
	
	/**
	 * Blocks on the request and returns the Response object itself only when it reports success. A
	 * null or failed response gives null, so callers cannot tell failure causes apart.
	 */
	@Override
	public Object execute(Context context, final PlayerRequestImpl playerRequest, Object... params) {
		final Request<Object> httpRequest = buildRequest(context, playerRequest, params);
		Response<Object> resp = httpRequest.execute();
		return (resp != null && resp.isSuccess()) ? resp : null;
	}

	/**
	 * Delegates to the five-argument form with a null response adapter.
	 */
	@Override
	public void sendRequest(Context context, PlayerRequestImpl playerRequest, IPlayerRequestCallBack requestCallBack, Object... params) {
		sendRequest(context, playerRequest, requestCallBack, null, params);
	}

	@Override
	public void sendRequest(Context context, final PlayerRequestImpl mPlayerRequestImpl, 
													final IPlayerRequestCallBack callBack, final BaseResponseAdapter responseAdapter, 
													Object... params) {
		
		Request<Object> request = buildRequest(context, mPlayerRequestImpl, params);
		request.sendRequest(new IHttpCallback<Object>() {

				@Override
				public void onResponse(Object response) {
					mPlayerRequestImpl.setIsFinish();
					// The registration made through requestWorkThreadCallback is read here to
					// choose this response's callback thread, then cleared after the callback so
					// finished requests do not stay in the list.
					final boolean performCallbackThread = mWorkThreadCallbackRequests.contains(mPlayerRequestImpl);
					DebugLog.v(TAG, "sendSuccessResultCallback, Thread :", Thread.currentThread().getName(), " , playerRequest = ", mPlayerRequestImpl);
					// Success is always reported with HTTP_OK (200), whatever status the server
					// actually sent.
					sendSuccessResultCallback(HttpURLConnection.HTTP_OK, callBack, response, responseAdapter, performCallbackThread);
					removeWorkThreadCallback(mPlayerRequestImpl);
					DebugLog.v(TAG, " workThread callback size :", String.valueOf(mWorkThreadCallbackRequests.size()));
				}

				@Override
				public void onErrorResponse(HttpException e) {
					mPlayerRequestImpl.setIsFinish();
					final boolean performCallbackThread = mWorkThreadCallbackRequests.contains(mPlayerRequestImpl);
					// A missing network response yields error code 0; otherwise the server's
					// status code is forwarded together with the exception message.
					final int errorCode = e.getNetworkResponse() == null ? 0 : e.getNetworkResponse().statusCode;
					sendFailResultCallback(errorCode, callBack, e.getMessage(), performCallbackThread);
					removeWorkThreadCallback(mPlayerRequestImpl);
				}
		});
	
	}
	
	
	/**
	 * Builder options (URL, method, timeouts, retries, flags, params) must be set before build(),
	 * while content type, JSON body and headers go on the built Request. A method value other than
	 * 1 or 2 sets no method, leaving the builder's default.
	 */
	private Request<Object> buildRequest(Context context, final PlayerRequestImpl playerRequest, Object... params){
		Request.Builder requestBuilder = new Request.Builder();

        // The URL is kept on the request: it is the tag that cancelRequest cancels by.
        playerRequest.setRequestUrl(playerRequest.buildRequestUrl(context, params));
        requestBuilder.url(playerRequest.getRequestUrl());

		// 1 = GET, 2 = POST
		if (playerRequest.getMethod() == 1) {
			requestBuilder.method(Request.Method.GET);
		}
		else if (playerRequest.getMethod() == 2) {
			requestBuilder.method(Request.Method.POST);
		}
		
		// The connect timeout is always passed through. Read and write timeouts are passed only
		// when positive, so a value of 0 or below keeps the builder's default.
		requestBuilder.connectTimeOut(playerRequest.getConnectionTimeout());
		if(playerRequest.getConnectionReadTimeout() > 0){
		    requestBuilder.readTimeOut(playerRequest.getConnectionReadTimeout());
		}
		
		if(playerRequest.getConnectionWriteTimeout() > 0){
		    requestBuilder.writeTimeOut(playerRequest.getConnectionWriteTimeout());
		}
		//set retry count
		requestBuilder.maxRetry(playerRequest.getMaxRetries());
		
		// Auto-added params stay on unless the request opts out. Net-security params and
		// work-thread callbacks stay off unless it opts in.
		if(!playerRequest.getAutoAddParams()){
            requestBuilder.disableAutoAddParams();
        }
		
		if(playerRequest.autoAddNetSecurityParams()){
    		requestBuilder.autoAddNetSecurityParams();
		}
		
		if(playerRequest.isCallbackOnWorkThread()){
		    requestBuilder.callBackOnWorkThread();
		}
		
		List<NameValuePair> mPostParams  = playerRequest.getPostParams();
		
		/*
         * 给OKHttp的post请求添加参数
         * */

		if (mPostParams != null) {
			// Null entries are skipped; every other pair is added to the builder by name and value
			// and logged.
			for (NameValuePair item : mPostParams) {
				if(null != item) {
					requestBuilder.addParam(item.getName(), item.getValue());
					DebugLog.v(TAG, "postmethod key=", item.getName(), " value=", item.getValue());
				}
			}
		}
		
		
		Request<Object> request = requestBuilder.build(playerRequest.getGenericType());
		request.setBodyContentType(playerRequest.getBodyContentType());
		request.setJsonBody(playerRequest.getJsonBody());
		Map<String, String> mHeaders = playerRequest.getRequestHeader();
		
		// A null or empty header map adds nothing; otherwise every entry is added to the Request
		// and logged.
		if(mHeaders != null && !mHeaders.isEmpty()){
			for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
				request.addHeader(entry.getKey(), entry.getValue());
				DebugLog.v(TAG, entry.getKey(), ":", entry.getValue());
			}
		}
		return request;
	}
	
	/**
	 * A null callback skips everything. Otherwise the job is built and run synchronously on the
	 * current thread with a one-element null argument array. A throwable from it is rethrown as
	 * RuntimeException in debug builds and only printed otherwise.
	 */
	private void sendSuccessResultCallback(int errorCode, final IPlayerRequestCallBack requestCallBack, Object response, BaseResponseAdapter responseAdapter, boolean performCallbackThread){
		if(requestCallBack != null) {
		    HttpResponseJob job = new HttpResponseJob.Builder(1000, true, errorCode, response).requestCallback(requestCallBack).baseResponseAdapter(responseAdapter).performCallbackThread(performCallbackThread).build();
            try {
                job.onRun(new Object[]{null});
            } catch (Throwable e) {
                if (DebugLog.isDebug()) {
                    throw new RuntimeException(e);
                } else {
                    ExceptionUtils.printStackTrace(e);
                }
            }
		}
	}

	private void sendFailResultCallback(int errorCode, final IPlayerRequestCallBack requestCallBack, Object msg, boolean performCallbackThread){
		
		if(requestCallBack != null){
			DebugLog.v(TAG, "current Thread :", Thread.currentThread().getName());
			// Failure jobs carry the message instead of a response, have no response adapter, and
			// are queued with addJobInBackground rather than run inline as success jobs are.
			HttpResponseJob job = new HttpResponseJob.Builder(1000, false, errorCode, msg).requestCallback(requestCallBack).performCallbackThread(performCallbackThread).build();
			JobManagerUtils.addJobInBackground(job);
		}
	}


	/**
	 * The isCancel check makes a repeat cancel skip the tag cancel. The tag is the URL that
	 * buildRequest stored, so a request that was never built cancels by whatever URL it already
	 * held. The work-thread registration is removed in every case, including for an
	 * already-cancelled request.
	 */
	@Override
	public void cancelRequest(PlayerRequestImpl playerRequest) {
		if(playerRequest != null && !playerRequest.isCancel()){
		    playerRequest.setCancel();
		    HttpManager.getInstance().cancelRequestByTag(playerRequest.getRequestUrl());
        }
		removeWorkThreadCallback(playerRequest);
	}

}
