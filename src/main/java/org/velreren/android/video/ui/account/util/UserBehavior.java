/*
 * Stores and queries login preferences through Passport.basecore() under the
 * "default_sharePreference" store: the last login way, a password-visibility flag, and the last
 * region code and name. The last login way is kept as a string. Most predicates parse it as an int
 * and test it against fixed code sets. An empty or unparseable value makes those predicates return
 * false, and getLastThirdLogin returns -1. Callers are expected to save a way with setLastLoginWay
 * before these checks can return true.
 */
package org.velreren.android.video.ui.account.util;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PsdkUtils;

public class UserBehavior {
	private static final String WORD_INPUT_SHOW = "WORD_INPUT_SHOW";
	/**记住上次的登录方式*/
	private static final String  LAST_LOGIN_WAY = "LAST_LOGIN_WAY";
	private static final String  LAST_REGION_CODE = "LAST_REGION_CODE";
	private static final String  LAST_REGION_NAME = "LAST_REGION_NAME";

	public static String getLastLoginWay(){
		return Passport.basecore().getValue(LAST_LOGIN_WAY, "", "default_sharePreference");
	}
	public static void setLastLoginWay(String way){
        Passport.basecore().saveKeyValue(LAST_LOGIN_WAY, way, "default_sharePreference");
	}
	
	/**
	 * 上次使用第三方登录，或者现在是第三方登录
	 * @return 上次使用第三方登录，或者现在是第三方登录
	 */
	public static boolean isThirdLoginLast(){
		// Accepts the codes 1, 2, 3, 4, 5, 22, 28, 29, 30 and 32. The string is parsed again for
		// each comparison until one matches.
		String lastLoginWay = Passport.basecore().getValue(LAST_LOGIN_WAY, "", "default_sharePreference");
		if(PsdkUtils.isNotEmpty(lastLoginWay)){
			try{
				 return 1 == Integer.parseInt(lastLoginWay) || 4 == Integer.parseInt(lastLoginWay) || 2 == Integer.parseInt(lastLoginWay) || 29 == Integer.parseInt(lastLoginWay)
						 || 30 == Integer.parseInt(lastLoginWay)|| 5 == Integer.parseInt(lastLoginWay)|| 22 == Integer.parseInt(lastLoginWay)|| 28 == Integer.parseInt(lastLoginWay)
						 || 32 == Integer.parseInt(lastLoginWay) || 3 == Integer.parseInt(lastLoginWay);
			}catch(Exception e){
				return false;
			}
		}
		return false;
	}
	public static boolean isReThirdLoginLast(){
		String lastLoginWay = Passport.basecore().getValue(LAST_LOGIN_WAY, "", "default_sharePreference");
		if(PsdkUtils.isNotEmpty(lastLoginWay)){
			try{
				 // Tests a subset of the isThirdLoginLast codes: 1, 2, 4 and 29.
				 return 1 == Integer.parseInt(lastLoginWay) || 4 == Integer.parseInt(lastLoginWay) || 2 == Integer.parseInt(lastLoginWay) || 29 == Integer.parseInt(lastLoginWay);
			}catch(Exception e){
				return false;
			}
		}
		return false;
	}
    public static boolean isLiteReThirdLoginLast() {
    	String lastLoginWay = Passport.basecore().getValue(LAST_LOGIN_WAY, "", "default_sharePreference");
		if(PsdkUtils.isNotEmpty(lastLoginWay)){
			try{
				 // Narrower still: only the codes 4 and 29.
				 return 4 == Integer.parseInt(lastLoginWay) || 29 == Integer.parseInt(lastLoginWay);
			}catch(Exception e){
				return false;
			}
		}
		return false;
    }
	
	/**
	 * 上次登录方式已保存、可解析且既不是0也不是1、2、4、29
	 */
	public static boolean isNotReThirdLoginLast(){
		String lastLoginWay = Passport.basecore().getValue(LAST_LOGIN_WAY, "", "default_sharePreference");
		if(PsdkUtils.isNotEmpty(lastLoginWay)){
			try{
				int way = Integer.parseInt(lastLoginWay);
				// "15" gives true, while "0" or "4" gives false. This is not the plain negation of
				// isReThirdLoginLast, because empty and unparseable values are also false here.
				return way != 0 && 1 != way && 4 != way && 2 != way && 29 != way;
			}catch(Exception e){
				return false;
			}
		}
		return false;
	}
	
	public static int getLastThirdLogin(){
		// Returns the stored code only when it is in the isThirdLoginLast set, reading the store a
		// second time to get it; every other path gives -1.
		if(isThirdLoginLast()){
			String lastLoginWay = Passport.basecore().getValue(LAST_LOGIN_WAY, "", "default_sharePreference");
			if(PsdkUtils.isNotEmpty(lastLoginWay)){
				try{
					return Integer.parseInt(lastLoginWay);
				}catch(Exception e){
					return -1;
				}
			}else{
				return -1;
			}
		}else{
			return -1;
		}
	}
	
	public static boolean isSmsOrPwdLogin() {
		UserInfo userInfo = Passport.getCurrentUser();
		String lastLoginWay = Passport.basecore().getValue(LAST_LOGIN_WAY, "", "default_sharePreference");
		// The stored login way only has to be non-empty, and its value is not checked further; a
		// current user must also exist.
		if(PsdkUtils.isNotEmpty(lastLoginWay) && userInfo != null){
			// An account containing "@" counts as not SMS or password login. Otherwise the result
			// is true when either the account or the area code is non-null.
			if(userInfo.getUserAccount() != null && userInfo.getUserAccount().contains("@")){
				return false;
			}else{
				if( userInfo.getUserAccount() != null || userInfo.getAreaCode() != null){//密码或短信登录
					return true;
				}else{
					return false;
				}
			}
		}else{
			return false;
		}
	}
	
	public static boolean isMobileLogin() {
		String lastLoginWay = Passport.basecore().getValue(LAST_LOGIN_WAY, "", "default_sharePreference");
		// Compares strings exactly against "15", so "015" does not match even though it parses to
		// 15.
		if(PsdkUtils.isNotEmpty(lastLoginWay) && lastLoginWay.equals(15+"")){
			return true;
		}else{
			return false;
		}
	}

	public static boolean isPasswordShow(){
		// Returns true when nothing has been saved yet.
		return Passport.basecore().getValue(WORD_INPUT_SHOW, true, "default_sharePreference");
	}
	public static void setPasswordShow(boolean isWordInputShow){
		Passport.basecore().saveKeyValue(WORD_INPUT_SHOW, isWordInputShow, "default_sharePreference");
	}

	public static String getLastRegionCode() {
		// Returns an empty string until setLastRegionCode has been called; getLastRegionName
		// behaves the same way.
		return Passport.basecore().getValue(LAST_REGION_CODE, "", "default_sharePreference");
	}

	public static void setLastRegionCode(String code) {
		Passport.basecore().saveKeyValue(LAST_REGION_CODE, code, "default_sharePreference");
	}

	public static String getLastRegionName() {
		return Passport.basecore().getValue(LAST_REGION_NAME, "", "default_sharePreference");
	}

	public static void setLastRegionName(String regionName) {
		Passport.basecore().saveKeyValue(LAST_REGION_NAME, regionName, "default_sharePreference");
	}
}
