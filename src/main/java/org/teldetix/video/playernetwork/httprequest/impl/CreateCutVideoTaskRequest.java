/*
 * Builds the URL for creating a cut-video task from a RequestParams in params[0]. The URL is the
 * fixed endpoint plus common params, followed by tv_id, the time range, a device id, the user id,
 * the auth cookie, the token and the dfp. A missing or wrongly typed first param, or an empty
 * tvId, yields an empty string. Headers come from Utility.getCaptureSecurityHeader for the
 * player's global context.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;

import com.velreren.baselib.util.StringUtils2;

import java.util.Map;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.context.QyContext;
import org.velreren.context.utils.UrlAppendCommonParamTool;

/**
 * <ul>
 * <li>  创建生成视频任务的请求 </li>
 * <li>  包名 org.teldetix.video.playernetwork.httprequest.impl </li>
 */
public class CreateCutVideoTaskRequest extends PlayerRequestImpl{

	private static final String URL = "https://iface2.video.example/video/3.0/v_cut_create";
	
	private static final  String TAG = "CreateCutVideoTaskRequest";
	
	/**
	 * Fields default to "" and 0L, so any field the caller leaves unset is still appended, as an
	 * empty value or 0.
	 */
	public static final  class RequestParams{
		public String tvId = "";
		public long startTime = 0L;
		public long endTime = 0L;
		public String token = "";
		public String dfp = "";
	}
	/**
	 * params first param should be RequestParams
	 */
	@Override
	public String buildRequestUrl(Context context, Object... params) {
		
		if(params != null && params.length != 0 && params[0] instanceof RequestParams){
			RequestParams requestParams = (RequestParams)params[0];
			if(StringUtils2.isEmpty(requestParams.tvId)){
				return "";
			}
			
			StringBuffer buf = new StringBuffer(URL);
			UrlAppendCommonParamTool.appendCommonParams(buf, context, 3);
			
			// 设备里确实无法拿到imei的话，使用qyid
			String imei = QyContext.getIMEI(QyContext.sAppContext); 
			if(StringUtils2.isEmpty(imei)){  
				imei = QyContext.getQiyiId();
			}
			
			// tvId goes through Long.valueOf, which throws NumberFormatException for a non-numeric
			// value such as "12a". A valid "0123" is appended as 123.
			buf.append('&').append("tv_id").append('=').append(Long.valueOf(requestParams.tvId)).append('&')
			.append("start_time").append('=').append(requestParams.startTime).append('&')
			.append("end_time").append('=').append(requestParams.endTime).append('&')
			.append("device_id").append('=').append(imei).append('&')
			.append("uid").append('=').append(PlayerPassportUtils.getUserId()).append('&')
			.append("authcookie").append('=').append(PlayerPassportUtils.getAuthCookie()).append('&')
			.append("token").append('=').append(requestParams.token).append('&')
			.append("dfp").append('=').append(requestParams.dfp);
			
			String url = buf.toString();
			DebugLog.i(TAG, "create cut video task URL = ", url);
			return url;
		}
		
		return "";
	}
	
	@Override
	public Map<String, String> getRequestHeader() {
	   return Utility.getCaptureSecurityHeader(PlayerGlobalStatus.playerGlobalContext);
	}

}
