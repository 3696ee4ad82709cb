/*
 * Builds the coupon display URL from an interface code in params[0]. The query adds the auth
 * cookie, a platform label, the client version, a device id, the area mode and a language tag. No
 * common params are appended, so the query starts with '?'. When StringUtils2.isEmptyArray(params,
 * 1) is true, the result is an empty string.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;

import com.velreren.baselib.util.StringUtils2;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.context.QyContext;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.utils.ApkInfoUtil;

/**
 * <ul>
 * <li> 优惠券任务
 * </ul>
 */
public class IfaceCouponsTask extends PlayerRequestImpl {

	private static String URL = "https://act.vip.video.example/interact/api/v2/show";
	
	@Override
	public String buildRequestUrl(Context context, Object... params) {
		String url = "";
	    if (!StringUtils2.isEmptyArray(params, 1)) {
	    	
	    	String platform = "";
	    	// TW area mode picks the TW label pair and any other mode picks the plain pair. Within
	    	// each pair, isQiyiPackage picks MAIN, otherwise OTHER.
	    	if (Utility.getAreaMode() == AreaMode.Mode.TW) {
	    		platform = ApkInfoUtil.isQiyiPackage(context) ? "PLATFORM_ID_TW_MAIN" : "PLATFORM_ID_TW_OTHER";
	    	} else {
	    		platform = ApkInfoUtil.isQiyiPackage(context) ? "PLATFORM_ID_MAIN" : "PLATFORM_ID_OTHER";
	    	}
	    	
	        StringBuffer buf = new StringBuffer(URL);
	        // app_lm is the area mode's string form. lang maps TW to zh_TW, ZH to zh_HK and every
	        // other mode to zh_CN.
	        buf.append('?').append("P00001").append('=').append(PlayerPassportUtils.getAuthCookie())
	                .append('&').append("interfaceCode").append('=').append(params[0]).append('&')
	        		.append("platform").append('=').append(platform).append('&')
	        		.append("version").append('=').append(QyContext.getClientVersion(context)).append('&')
	        		.append("deviceID").append('=').append(QyContext.getQiyiId()).append('&')
	        		.append("app_lm").append('=').append(Utility.getAreaMode()).append('&')
	        		.append("lang").append('=').append(Utility.getAreaMode() == AreaMode.Mode.TW ? "zh_TW" : (Utility.getAreaMode() == AreaMode.Mode.ZH ? "zh_HK" : "zh_CN"));
	        
	        DebugLog.log("PLAY_COUPONS", "IfaceVipMarketing", "requestUrl = ", buf);
	        	
			url = buf.toString();
	     
		}
	    
	    return url;
	}
}
