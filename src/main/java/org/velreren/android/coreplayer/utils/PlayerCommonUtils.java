/*
 * Derives two request parameters from app settings: a locale code from the area mode and language,
 * and a comma list of business identifiers to filter out. Each filter flag reads a boolean
 * preference from the global player context. Every flag is gated by the custom-service setting
 * being "1".
 */
package org.velreren.android.coreplayer.utils;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.mode.AreaMode;

public class PlayerCommonUtils {
	/**
	 * Same mapping as HelpFunction.getLocalMod; for example, ZH mode with HK language gives
	 * "cn_t".
	 */
	public static String getLocalMod() {
		String loc = "";
		AreaMode.Mode areaMode = Utility.getAreaMode();
		AreaMode.Lang areaLang = Utility.getAreaLang();
		if(areaMode == AreaMode.Mode.TW){
			if(areaLang == AreaMode.Lang.CN){
				loc = "tw_s";
			}else if(areaLang == AreaMode.Lang.HK || areaLang == AreaMode.Lang.TW){
				loc = "tw_t";
			}else{
				loc = "";
			}
		}else if(areaMode == AreaMode.Mode.ZH){
			if(areaLang == AreaMode.Lang.CN){
				loc = "cn_s";
			}else if(areaLang == AreaMode.Lang.HK || areaLang == AreaMode.Lang.TW){
				loc = "cn_t";
			}else{
				loc = "";
			}
		}else{
			loc = "";
		}
		return loc;
	}
	/**
	 * Every identifier is followed by a comma, and the trailing one is cut off. For example, if
	 * the first and third flags are set, the result is "biz_qishow,biz_appstore". If no flag is
	 * set, the result is "".
	 */
	public static String getServiceFilter(){
		StringBuilder s = new StringBuilder();
		if(isQixiuDisabled()){
			s.append("biz_qishow").append(",");
		}
		if(isGameCenterDisabled()){
			s.append("biz_gamecenter").append(",");
		}
		if(isAppStoreDisabled()){
			s.append("biz_appstore").append(",");
		}		
		return s.length() > 0 ? s.substring(0, s.length() - 1) : "";
	}
	/**
	 * The preference defaults to false, so an unset key never filters out the business.
	 */
	private static boolean isQixiuDisabled(){
		return isUsingCustomService() && SharedPreferencesFactory.get(
				PlayerGlobalStatus.playerGlobalContext, "1016", false);
	}
	private static boolean isGameCenterDisabled(){
		return isUsingCustomService() && SharedPreferencesFactory.get(
				PlayerGlobalStatus.playerGlobalContext, "8005", false);
	}
	private static boolean isAppStoreDisabled(){
		return isUsingCustomService() && SharedPreferencesFactory.get(
				PlayerGlobalStatus.playerGlobalContext, "8003", false);
	}
	/**
	 * Only the string "1" enables filtering. The default "-1" for a missing setting turns every
	 * filter off.
	 */
	private static boolean isUsingCustomService(){
		return SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext,
				"KEY_SETTING_CUSTOM_SERVICE", "-1").equals("1");
	}
}
