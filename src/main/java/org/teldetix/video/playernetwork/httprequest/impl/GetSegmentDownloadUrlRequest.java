/*
 * Builds the segment download URL from the fixed endpoint, the common params and a tv_id taken
 * from params[0]. If params is null or empty, or its first element is not a String, the result is
 * an empty string.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.context.utils.UrlAppendCommonParamTool;

/**
 * <ul>
 * <li>  获得下载地址请求 </li>
 * <li>  包名 org.teldetix.video.playernetwork.httprequest.impl </li>
 */
public class GetSegmentDownloadUrlRequest extends PlayerRequestImpl {

	private static final String TAG = "GetSegmentDownloadUrlRequest";
	
	private static final String URL = "http://iface2.video.example/video/3.0/v_cut_download";
	
	@Override
	public String buildRequestUrl(Context context, Object... params) {
		String url = "";
		if(params != null && params.length != 0 && params[0] instanceof String){
			
			StringBuffer buf = new StringBuffer(URL);
			UrlAppendCommonParamTool.appendCommonParams(buf, context, 3);
			// params[0] is appended as given, with no numeric check or encoding, unlike tv_id in
			// CreateCutVideoTaskRequest.
			buf.append('&').append("tv_id").append('=').append(params[0]);
			url = buf.toString();
			DebugLog.d(TAG, "download segment url=", url);
		}
		return url;
	}
	
}
