/*
 * Builds the signed GET URL for the MP4 address service, along with the security headers sent with
 * it. buildRequestUrl puts aid and vid in the path, appends time, device, agent, source, login and
 * rate parameters, computes a vf code over everything built so far, appends it last and then
 * prefixes the host. The response body is typed as String, matching the adapter that parses it.
 */
package com.iqiyi.video.qyplayersdk.request.mp4address;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.teldetix.video.util.FingerPrintUtils;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.context.ProtectWrapper;
import org.velreren.context.QyContext;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.utils.ApkInfoUtil;

public class MP4RealAddrRequest extends PlayerRequestImpl {
	
	private static final String TAG = "MP4RealAddrRequest";
	
	public static final String TMTS_GET_PLAY_ADDR = "https://cache.m.video.example";
	
	private int qd_v = 1;
	
	public MP4RealAddrRequest() {
		super();
		this.setGenericType(String.class);
	}

	@Override
	public Map<String, String> getRequestHeader() {
		return Utility.getSecurityHeaderInfor(PlayerGlobalStatus.playerGlobalContext);
	}

	@Override
	public String buildRequestUrl(Context context, Object... params) {

		// params needs at least three entries; a null aid drops its path segment, and a null vid
		// drops both its segment and the trailing slash, e.g. aid 7 and vid 9 give /tmts/7/9/.
		StringBuffer sb = new StringBuffer("/tmts");
		sb.append( (null == params[0] ? "" : "/" + params[0]) )
		.append( (null == params[1] ? "" : "/" + params[1] + "/") );
		// 要请求的码率
		String bitRate = "" + ( null == params[2] ? "" : params[2] );
				
		String time =  "" + System.currentTimeMillis();
		// Drops the last three digits of the millisecond clock to get seconds, e.g. 123456789012
		// becomes 123456789.
		String tm = time.substring(0, time.length() - 3);
		
		sb.append('?')
		.append("tm").append('=').append(tm)
		.append('&')
		.append("type").append('=').append("mp4")
		.append('&')
		.append("deviceid").append('=').append(QyContext.getIMEI(context)) //deviceid
		.append('&')
		.append("agenttype").append('=').append(ApkInfoUtil.getAgentType(context))
		.append('&')
		.append("qd_v").append('=').append(qd_v + "")
		.append('&')
		.append("src").append('=').append(getPtid(context)); 
		// p is sent only when a login auth cookie exists, while uid below is always sent, empty
		// when there is no user id.
		if (!TextUtils.isEmpty(PlayerPassportUtils.getAuthCookie())) {
			sb.append('&')
			.append("p").append('=').append(PlayerPassportUtils.getAuthCookie()) // 用户登录授权码
			;
		}
		String uId = PlayerPassportUtils.getUserId();
		sb.append('&')
		.append("uid").append('=').append( null == uId ? "": uId); // 用户UID
		
		// A null bitRate argument became an empty string above, so the rate parameter is left out
		// in that case.
		if (!TextUtils.isEmpty(bitRate)) {
			sb.append('&').append("rate").append('=').append(bitRate);
		}
		
		if (Utility.getAreaMode() != AreaMode.Mode.TW) {// 港台地区不需要dfp
			sb.append('&').append("dfp").append('=').append(FingerPrintUtils.getDfp());
		}

		final String k_ft1 = String.valueOf(268435456);
		sb.append('&').append("k_ft1").append('=').append(k_ft1);
		
		// vf is computed over the path and query exactly as built so far, together with the client
		// type value, so it must stay the last parameter: anything appended before this line
		// changes the code, and anything appended after it is not covered.
		String strGenCode = ProtectWrapper.getQdvf(context, sb.toString(), PlayerStrategy.getInstance().getIQIYIClientType().getValue() + "");
		
		sb.append('&').append("vf").append('=').append(strGenCode);

		String currentUrl = TMTS_GET_PLAY_ADDR + sb.toString();
		// the url carries the auth cookie, so only its length is logged
		DebugLog.i("PLAY_SDK_V_PLAY", TAG, "request url len = " , currentUrl.length());
		return currentUrl;
	}
	
	/**
	 * Returns a fixed 20-digit source id chosen by app package (qiyi or PPS), by whether the
	 * platform type is GPad, and by whether the area mode is TW; any other package gets an empty
	 * string.
	 */
	private String getPtid(Context context) {
		String spdId = "";
		if (ApkInfoUtil.isQiyiPackage(context)) {
			if ("GPad".equals(Utility.getPlatFormType())) {
				spdId = (Utility.getAreaMode() == AreaMode.Mode.TW? "03022001010010000000" : "03022001010000000000");
			} else {
				spdId = (Utility.getAreaMode() == AreaMode.Mode.TW? "02022001010010000000" : "02022001010000000000");
			}
		} else if (ApkInfoUtil.isPpsPackage(context)) {
			if ("GPad".equals(Utility.getPlatFormType())) {
				spdId = (Utility.getAreaMode() == AreaMode.Mode.TW? "03022001020010000000" : "03022001020000000000");
			} else {
				spdId = (Utility.getAreaMode() == AreaMode.Mode.TW? "02022001020010000000" : "02022001020000000000");
			}
		}
        return spdId;
	}

}
