/*
 * Builds the URL for topics related to a segment from the fixed endpoint, the common params and a
 * videoIds value from params[0]. It returns an empty string unless params holds a String first
 * element.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.context.utils.UrlAppendCommonParamTool;

/**
 * <ul>
 * <li>  获得小片段关联的二创 </li>
 * <li>  包名 org.teldetix.video.playernetwork.httprequest.impl </li>
 */
public class GetSegmentRelativeTopicsRequest extends PlayerRequestImpl {

	private static final String TAG = "GetSegmentRelativeTopicsRequest";
	
	private static final String URL = "http://iface2.video.example/ugc_fragment/3.0/rec_video_relate_topics";
	
	@Override
	public String buildRequestUrl(Context context, Object... params) {
	    String url = "";
		if(params != null && params.length != 0 && params[0] instanceof String){
		    StringBuffer buf = new StringBuffer(URL);
			UrlAppendCommonParamTool.appendCommonParams(buf, context, 3);
			
			// The caller must supply the videoIds value already formatted, because it is appended
			// exactly as passed.
			buf.append('&').append("videoIds").append('=').append(params[0]);
			url = buf.toString();
			DebugLog.d(TAG, "get segment relative topics request's url=", url);
		}
		return url;
	}
	

}
