/*
 * Loads partner identity settings into shared static fields, either from the app's manifest
 * meta-data or from a built-in table keyed by a partner identity, and pushes any partner-specific
 * client version into QyContext. Both init overloads write the same statics plus
 * AppConstants.param_mkey_phone, so the call that runs last wins. The getters only read those
 * fields and return null until an init has assigned them.
 */
package org.velreren.android.corejar.strategy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velreren.baselib.util.StringUtils2;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;

public class ThirdPartnerConfig {
	/**
	 * These public mutable statics stay null until one of the init overloads assigns them.
	 */
	public static String thirdPartnerPlatform = null;
	public static String thirdPartnerSecurityCodeOne = null;
	public static String thirdPartnerSecurityCodeTwo = null;
	public static String thirdPartnerVersion = null;
	
	public static void initThirdPartnerConfiguration(Context context) {
		try {
			// Without GET_META_DATA, metaData would not be filled. If the manifest has no
			// meta-data block, metaData is null and the first getString throws a
			// NullPointerException, caught below, before any field is assigned.
			ApplicationInfo localApplicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String key = localApplicationInfo.metaData.getString("qiyiKey");
			String securityCodeOne = localApplicationInfo.metaData.getString("qiyiSecurityOne");
			String securityCodeTwo = localApplicationInfo.metaData.getString("qiyiSecurityTwo");
			String platform = localApplicationInfo.metaData.getString("qiyiPlatform");
			// A fixed prefix is stripped from each security code. Because the prefix ends at its
			// first underscore, indexOf("_")+1 cuts exactly that prefix: the prefix followed by
			// "abc" becomes "abc". Values without the prefix are kept as they are.
			if(!TextUtils.isEmpty(securityCodeOne)){
				if(securityCodeOne.startsWith("qiyi_")){
					securityCodeOne = securityCodeOne.substring(securityCodeOne.indexOf("_")+1);
				}
			}
			if(!TextUtils.isEmpty(securityCodeTwo)){
				if(securityCodeTwo.startsWith("qiyi_")){
					securityCodeTwo = securityCodeTwo.substring(securityCodeTwo.indexOf("_")+1);
				}
			}
			AppConstants.param_mkey_phone = key;
			thirdPartnerPlatform = platform;
			thirdPartnerSecurityCodeOne = securityCodeOne;
			thirdPartnerSecurityCodeTwo = securityCodeTwo;
			
			//NOTE:用于需要对定制的客户端版本号单独设定
			if("GPhone_sdk_oppo".equals(thirdPartnerPlatform)){
				thirdPartnerVersion = "6.2";
			}else if("GPhone_trd_kaixun".equals(thirdPartnerPlatform)){
				thirdPartnerVersion = "4.9.3";
			}else if("GPhone_trd_botaivehi".equals(thirdPartnerPlatform)){
				thirdPartnerVersion = "4.9.1";
			}else if("GPhone_comic".equals(thirdPartnerPlatform)){
				thirdPartnerVersion = "1.0";
			}else if("GPhone_player_apk_yingshi".equals(thirdPartnerPlatform)){
				thirdPartnerVersion = "5.0";
			}
			
			DebugLog.v("qiyippsplay", "thirdPartner", "key = ", key);
			// Security codes are logged only as a mask, or as empty when unset, so their values
			// never reach the log.
			DebugLog.v("qiyippsplay", "thirdPartner", "securityCodeOne = ", TextUtils.isEmpty(securityCodeOne) ? "" : "***");
			DebugLog.v("qiyippsplay", "thirdPartner", "securityCodeTwo = ", TextUtils.isEmpty(securityCodeTwo) ? "" : "***");
			DebugLog.v("qiyippsplay", "thirdPartner", "platform = ", platform);
			DebugLog.v("qiyippsplay", "thirdPartner", "thirdPartnerVersion = ", thirdPartnerVersion);
			// The client version in QyContext is overridden only when a non-blank version is
			// pinned; otherwise QyContext keeps its own value.
			if(!StringUtils2.isBlank(thirdPartnerVersion)){
				QyContext.setClientVersion(thirdPartnerVersion);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the same statics from a built-in table for two partner identities. Any other identity
	 * changes nothing, but the current thirdPartnerVersion is still re-applied to QyContext if it
	 * is non-blank.
	 */
	public static void initThirdPartnerConfiguration(PartnerIdentity partnerIdentity){
		if ( PartnerIdentity.XiaoMi_PLugin_SDK == partnerIdentity)
		{
			AppConstants.param_mkey_phone = "YOUR_XIAOMI_MKEY";
			thirdPartnerPlatform = "GPhone_player_apk_xiaomi";
			thirdPartnerSecurityCodeOne = "YOUR_XIAOMI_SECURITY_CODE_ONE";
			thirdPartnerSecurityCodeTwo = "YOUR_XIAOMI_SECURITY_CODE_TWO";
			thirdPartnerVersion = "5.1";
		}
		else if ( PartnerIdentity.SJ_BAIDU_PLAYER_APK == partnerIdentity)
		{
			AppConstants.param_mkey_phone = "YOUR_BAIDU_MKEY";
			thirdPartnerPlatform = "GPhone_player_apk_baidu";
			thirdPartnerSecurityCodeOne = "YOUR_BAIDU_SECURITY_CODE_ONE";
			thirdPartnerSecurityCodeTwo = "YOUR_BAIDU_SECURITY_CODE_TWO";
			thirdPartnerVersion = "5.0";
		}
		
		if(!StringUtils2.isBlank(thirdPartnerVersion)){
			QyContext.setClientVersion(thirdPartnerVersion);
		}
	}

	public static String getThirdPartnerPlatform() {
		return thirdPartnerPlatform;
	}

	public static String getThirdPartnerSecurityCodeOne() {
		return thirdPartnerSecurityCodeOne;
	}

	public static String getThirdPartnerSecurityCodeTwo() {
		return thirdPartnerSecurityCodeTwo;
	}

}
