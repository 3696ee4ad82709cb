/*
 * Stores and reads the user's last login choices (login-way code, region code and name, and
 * whether typed passwords are shown) as key/value pairs in the "default_sharePreference" store
 * reached through Passport.basecore(). The login way is saved as a string, and the isXxx helpers
 * and getLastThirdLogin parse it as an integer and test it against fixed code sets. An unset way
 * reads back as an empty string, so each login-way helper then returns false or -1.
 */
package com.iqiyi.passportsdk.utils;

import com.iqiyi.passportsdk.Passport;

public class UserBehavior {
	
	private static final String LAST_LOGIN_WAY = "LAST_LOGIN_WAY";
	private static final String LAST_REGION_CODE = "LAST_REGION_CODE";
	private static final String LAST_REGION_NAME = "LAST_REGION_NAME";
	private static final String WORD_INPUT_SHOW = "WORD_INPUT_SHOW";//输入密码是否显示
	
	
	/**
	 * 获取上一次登录类型
	 * @return
	 */
	public static String getLastLoginWay(){
		return Passport.basecore().getValue(LAST_LOGIN_WAY, "", "default_sharePreference");
	}
	
	/**
	 * 记录上一次的登录类型
	 * @param value
	 */
	public static void setLastLoginWay(String value){
		Passport.basecore().saveKeyValue(LAST_LOGIN_WAY, value, "default_sharePreference");
	}


	/**
	 * 判断是否第三方登录上一次登录
	 *
	 * @return
	 */
	public static boolean isThirdLoginLast() {
		// An unset way reads back as "" and skips parsing, and a non-numeric value throws
		// NumberFormatException, which is caught below, so both cases yield false.
		String way = getLastLoginWay();
		boolean flag = false;
		if(PsdkUtils.isNotEmpty(way)) {
			try {
				int loginType = Integer.parseInt(way);
				// True for exactly these ten codes: for example "22" gives true while "7" gives
				// false.
				if(1 == loginType || 4 == loginType || 2 == loginType || 29 == loginType || 30 == loginType
						|| 5 == loginType || 22 == loginType || 28== loginType || 32 == loginType || 3 == loginType) {
					flag = true;
				}
			} catch (Exception e) {
				flag = false;
			}
		}
		return flag;
	}
	
	/**
	 * 是否是上次再次三方登录（登录类型 1、2、4、29）
	 * @return
	 */
	public static boolean isReThirdLoginLast() {
		String way = getLastLoginWay();
		boolean flag = false;
		if(PsdkUtils.isNotEmpty(way)) {
			try {
				int loginType = Integer.parseInt(way);
				// These are four of the ten codes accepted by isThirdLoginLast.
				if(1 == loginType || 4 == loginType || 2 == loginType || 29 == loginType) {
					flag = true;
				}
			} catch (Exception e) {
				flag = false;
			}
		}
		return flag;
	}
	/**
	 * 上次登录类型是否为 4 或 29
	 * @return
	 */
	public static boolean isLiteReThirdLoginLast() {
		String way = getLastLoginWay();
		boolean flag = false;
		if(PsdkUtils.isNotEmpty(way)) {
			try {
				int loginType = Integer.parseInt(way);
				if( 4 == loginType || 29 == loginType) {
					flag = true;
				}
			} catch (Exception e) {
				flag = false;
			}
		}
		return flag;
	}
	/**
	 * 非上次再次三方登录的登录方式(参见：setLastLoginWay)，未记录或无法解析时返回 false
	 * @return
	 */
	public static boolean isNotReThirdLoginLast() {
		String way = getLastLoginWay();
		boolean flag = false;
		if(PsdkUtils.isNotEmpty(way)) {
			try {
				int loginType = Integer.parseInt(way);
				// Inverse test over 0, 1, 2, 4 and 29: "5" gives true, while "29" or "0" gives
				// false. Unlike the other helpers, any parsed number outside this set counts as
				// true.
				if(0 == loginType || 1 == loginType || 4 == loginType || 2 == loginType || 29 == loginType) {
					flag = false;
				} else {
					flag = true;
				}
			} catch (Exception e) {
				flag = false;
			}
		}
		return flag;
	}
	public static int getLastThirdLogin() {
		int way = -1;
		// Returns the parsed code only when it is one of the ten accepted by isThirdLoginLast, so
		// "22" gives 22 and "7" gives -1. The preference is read and parsed a second time here.
		if (isThirdLoginLast()) {
			String wayString = getLastLoginWay();
			if (PsdkUtils.isNotEmpty(wayString)) {
				try {
					way = Integer.parseInt(wayString);
				} catch (Exception e) {
					way = -1;
				}
			}
		}
		
		return way;
	}
	
	/**
	 * 输入密码是否显示
	 * @return
	 */
	public static boolean isPasswordShow(){
		// Defaults to true when nothing has been saved.
		return Passport.basecore().getValue(WORD_INPUT_SHOW, true, "default_sharePreference");
	}

	public static void setPasswordShow(boolean show){
		Passport.basecore().saveKeyValue(WORD_INPUT_SHOW, show, "default_sharePreference");
	}


	/**
	* 获取上一次登录地区code
	* @return
	 */
	public static String getLastRegionCode(){
		return Passport.basecore().getValue(LAST_REGION_CODE, "", "default_sharePreference");
	}

	public static void setLastRegionCode(String lastRegionCode){
		Passport.basecore().saveKeyValue(LAST_REGION_CODE, lastRegionCode, "default_sharePreference");
	}

	public static String getLastRegionName(){
		return Passport.basecore().getValue(LAST_REGION_NAME, "", "default_sharePreference");
	}

	public static void setLastRegionName(String lastRegionName){
		Passport.basecore().saveKeyValue(LAST_REGION_NAME, lastRegionName, "default_sharePreference");
	}

}
