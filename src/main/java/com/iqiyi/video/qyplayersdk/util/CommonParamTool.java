/*
 * Appends a shared set of client, device, account and setting parameters to a URL for player
 * requests. appendCommonParams wraps the given passport adapter in a CommonParamGenerator and
 * reads every value up front. It then writes them after the URL in a fixed order, starting with
 * "?" or "&" depending on whether the URL already has a query. A null or empty URL is returned
 * unchanged.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.velreren.baselib.crypto.Md5Utils;
import com.velreren.baselib.util.StringUtils2;

public class CommonParamTool {
	/**
	 * Separators written between keys and values, between pairs, and before the first pair of a
	 * new query.
	 */
	private static final char EQ = '=', AND = '&', Q = '?';
	
	public static String appendCommonParams(String url, Context context, IPassportAdapter passportAdapter) {
		
		// TextUtils.isEmpty is true for both null and "", so neither case builds a generator or
		// reads any value.
		if(!TextUtils.isEmpty(url)){
			
			CommonParamGenerator commonParamGenerator = new CommonParamGenerator(passportAdapter);
			StringBuilder sb = new StringBuilder(url);
			
			// All values are gathered before anything is appended, so the preference, file and
			// core-status reads all happen here, once per call.
			final String userId = commonParamGenerator.getUserId();
			final String userCookie = commonParamGenerator.getUserCookie();
			final String vip = commonParamGenerator.isVip()?"1":"0";
			final String app_v = commonParamGenerator.getClientVersion(context);
			final String plat_id = commonParamGenerator.getPlatformId(context);
			final String imei = commonParamGenerator.getDeviceId(context);
			final String cupid_v = commonParamGenerator.getCupidVersion();
			final String os = commonParamGenerator.getOSVersion();
			final String ua = commonParamGenerator.getMobileModel();
			final String nt = commonParamGenerator.getNetWorkType(context);
			final String qid = commonParamGenerator.getQYId(context);
			final String androidId = commonParamGenerator.getAndroidId(context);
			final String macAddress = commonParamGenerator.getMacAddress(context);
			final String scrn_scale = commonParamGenerator.getScreenScale(context);
			final String secure_p = commonParamGenerator.getPlatformType();
			final String core = commonParamGenerator.getCoreParams();
			final String profile = commonParamGenerator.getProfile(context);
			final String is_merge = commonParamGenerator.isUnlogSub(context) ? "1":"0";
			final String cust_count = commonParamGenerator.getCustCount(context);
			final String dev_hw = commonParamGenerator.getDevHW();
			final String cupid_id = commonParamGenerator.getCupid();
			final String netIp = commonParamGenerator.getNetIP(context);
			final int scr_sts = commonParamGenerator.getScrnSts();
			final String scr_res = commonParamGenerator.getScreenRes(context);
			final int scr_dpi = commonParamGenerator.getScreenDpi(context);
			final String app_t = commonParamGenerator.getAppT(context);
			final String province_id = commonParamGenerator.getProvinceId(context);
			final String skinId = commonParamGenerator.getSkinId();
			final String serviceFilter = commonParamGenerator.getServiceFilter();
			final String serviceSort = commonParamGenerator.getServiceSort();
			
			// The first pair picks its separator: a URL with no "?" starts a query, so "/list"
			// becomes "/list?app_k=...", while "/list?a=1" becomes "/list?a=1&app_k=...".
			if(!url.contains("?")){
				sb.append(Q).append("app_k").append(EQ).append(QYContextUtil.param_mkey_phone);
			}else{
				sb.append(AND).append("app_k").append(EQ).append(QYContextUtil.param_mkey_phone);
			}
			
			// Values go in as the generator returns them, except three: dev_ua and cupid_v go
			// through StringUtils2.encode, and the device id is sent as its MD5 hash from
			// Md5Utils.md5. secure_v=1 and api_v=8.7 are fixed, and the booleans vip and is_merge
			// have already been turned into "1" or "0".
			sb.append(AND).append("app_v").append(EQ).append(app_v)
					.append(AND).append("platform_id").append(EQ).append(plat_id)
					.append(AND).append("dev_os").append(EQ).append(os)
					.append(AND).append("dev_ua").append(EQ).append(StringUtils2.encode(ua))
					.append(AND).append("").append(EQ).append(nt)
					.append(AND).append("").append(EQ).append(qid)
					.append(AND).append("cupid_v").append(EQ).append(StringUtils2.encode(cupid_v))
					.append(AND).append("").append(EQ).append(userId)
					.append(AND).append("").append(EQ).append(userCookie)
					.append("&imei=").append(Md5Utils.md5(imei))
					.append("").append(androidId)
					.append("&mac=").append(macAddress)
					.append(AND).append("").append(EQ).append(scrn_scale)
					.append(AND).append("secure_p").append(EQ).append(secure_p)
					.append(AND).append("secure_v").append(EQ).append("1")
					.append(AND).append("core").append(EQ).append(core)
					.append(AND).append("api_v").append(EQ).append("8.7")
					.append(AND).append("profile").append(EQ).append(profile)
					.append(AND).append("unlog_sub").append(EQ).append(is_merge)
					.append(AND).append("cust_count").append(EQ).append(cust_count)
					.append(AND).append("dev_hw").append(EQ).append(dev_hw)
					.append(AND).append("net_ip").append(EQ).append(netIp)
					.append(AND).append("").append(EQ).append(scr_sts)
					.append(AND).append("").append(EQ).append(scr_res)
					.append(AND).append("").append(EQ).append(scr_dpi)
					.append(AND).append("cupid_id").append(EQ).append(cupid_id)
					.append(AND).append("").append(EQ).append(vip)
					.append(AND).append("app_t").append(EQ).append(app_t)
					.append(AND).append("province_id").append(EQ).append(province_id);
			
			// used_skinid is written only for a non-empty skin id other than "0"; because the
			// generator returns "0", it is not written with the code as it stands.
			if(!TextUtils.isEmpty(skinId) && !"0".equals(skinId)){
				sb.append(AND).append("used_skinid").append(EQ).append(skinId);
			}
			
			// service_filter and service_sort end the query, with the comma-joined filter tags and
			// the cached order text appended without encoding.
			sb.append(AND).append("service_filter").append(EQ).append(serviceFilter)
					.append(AND).append("service_sort").append(EQ).append(serviceSort);
			return sb.toString();
		}
		else {
			return url;
		}
	}
}
