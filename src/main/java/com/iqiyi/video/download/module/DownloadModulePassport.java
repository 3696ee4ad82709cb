/*
 * Static helpers that read or update data in the passport module through ModuleManager. Each
 * getter gets a PassportExBean with a numeric action code, passes it to the module and casts the
 * returned Object to the expected type. Setters call sendDataToModule instead. Other helpers read
 * only the vipType string of a DownloadObject, a comma-separated list of codes that marks which
 * VIP kinds the content needs. isVipAcc combines both groups to decide whether the user's VIP
 * flags satisfy a download.
 */
package com.iqiyi.video.download.module;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.basecore.utils.StringUtils;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * 获取用户信息
 *
 */
public class DownloadModulePassport {
	
	/**
	 * The result is cast to Boolean and unboxed. This and the other boolean getters therefore
	 * require the module to return a non-null Boolean for their code.
	 */
	public static boolean isLogin() {
		ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
		PassportExBean passportExBean = PassportExBean.obtain(100);
		return (Boolean) passportModule.getDataFromModule(passportExBean);
	}
	
	public static UserInfo getUserInfo() {
		ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
		final PassportExBean passportExBean = PassportExBean.obtain(101);
		return (UserInfo) passportModule.getDataFromModule(passportExBean);
	}
	
	public static String getAuthcookie() {
		return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(102));
	}

	public static String getUserId() {
		final PassportExBean passportExBean = PassportExBean.obtain(103);
		return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(passportExBean);
	}
	
	public static String getUserName() {
		final PassportExBean passportExBean = PassportExBean.obtain(104);
		return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(passportExBean);
	}
	
	public static String getUserIcon() {
		final PassportExBean passportExBean = PassportExBean.obtain(105);
		return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(passportExBean);
	}
	
	public static boolean isVipValid() {
		final PassportExBean passportExBean = PassportExBean.obtain(107);
		return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(passportExBean);
	}
	
	/**
	 * 判断当前登录用户是否为黄金VIP用户.
	 *
	 */
	public static boolean isHuangjinVip() {
		final PassportExBean passportExBean = PassportExBean.obtain(108);
		return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(passportExBean);
	}

	/**
	 * 判断当前登录用户是否为网球VIP用户.
	 *
	 */
	public static boolean isTennisVip() {
		final PassportExBean passportExBean = PassportExBean.obtain(227);
		return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(passportExBean);
	}

	/**
	 * 判断当前用户是否是泛娱乐vip
	 */
	public static boolean isFunVip() {
		final PassportExBean passportExBean = PassportExBean.obtain(241);
		return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(passportExBean);
	}

	/**
	 * 判断当前用户是否是体育vip
	 */
	public static boolean isSportVip() {
		final PassportExBean passportExBean = PassportExBean.obtain(250);
		return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(passportExBean);
	}
	
	/**
	 * 判断当前登录用户是否为台湾地区VIP用户.
	 *
	 */
	public static boolean isTaiwanVip() {
		final PassportExBean passportExBean = PassportExBean.obtain(109);
		return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(passportExBean);
	}

	/**
	 * 判断当前登录用户是否为大陆地区全球首映VIP用户.
	 *
	 */
	public static boolean isMainlandVip() {
		final PassportExBean passportExBean = PassportExBean.obtain(110);
		return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(passportExBean);
	}
	
	public static boolean isBaiyinVip() {
		final PassportExBean passportExBean = PassportExBean.obtain(111);
		return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(passportExBean);
	}
	public static boolean isBaijinVip() {
		final PassportExBean passportExBean = PassportExBean.obtain(112);
		return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(passportExBean);
	}
	
	/**
	 * 判断当前登录用户是否为学生VIP.
	 *
	 */
	public static boolean isStudentVip() {
		final PassportExBean passportExBean = PassportExBean.obtain(133);
		return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(passportExBean);
	}
	
	/**
	 * 体育会员内容需要体育VIP, 其他内容需要VIP或泛娱乐VIP.
	 */
	public static boolean isVipAcc(DownloadObject object) {
		// All three flags are queried before branching, so every call makes three module queries,
		// whichever branch is taken.
		boolean vipValid = isVipValid();
		boolean isFunVip = isFunVip();
		boolean isSportVip = isSportVip();

		// Without a download object, a general VIP or fun VIP flag is enough.
		if(object == null){
			return vipValid || isFunVip;
		}else if(isSportsVipContent(object)){
			return isSportVip;
		}else {
			return vipValid || isFunVip;
		}
	}
	
	public static boolean isVipSuspended() {
		final PassportExBean passportExBean = PassportExBean.obtain(113);
		return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(passportExBean);
	}
	
	public static boolean isVipSuspendedNow() {
		final PassportExBean passportExBean = PassportExBean.obtain(114);
		return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(passportExBean);
	}
	
	public static boolean isVipSuspendedForever() {
		final PassportExBean passportExBean = PassportExBean.obtain(115);
		return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(passportExBean);
	}
	
	/**
	 * 过期
	 */
	public static boolean isVipExpired() {
		final PassportExBean passportExBean = PassportExBean.obtain(116);
		return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(passportExBean);
	}
	
	public static String getVipDeadline() {
		final PassportExBean passportExBean = PassportExBean.obtain(119);
		return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(passportExBean);
	}
	
	/**
     * 邮箱是否已经被激活
     */
	public static boolean isEmailActivite() {
		final PassportExBean passportExBean = PassportExBean.obtain(118);
        ICommunication module = ModuleManager.getInstance().getPassportModule();
		// Unlike most getters here, this goes through getDataFromHostProcessModule, as does
		// getLoginType below.
		return (Boolean) module.getDataFromHostProcessModule(passportExBean);
	}
	
	public static int getLoginType() {
		final PassportExBean passportExBean = PassportExBean.obtain(122);
        ICommunication module = ModuleManager.getInstance().getPassportModule();
		return (Integer) module.getDataFromHostProcessModule(passportExBean);
	}
	
    /**
     * 设置登录用户信息
     */
	public static void setUserInfo(UserInfo userInfo) {
		PassportExBean exBean = PassportExBean.obtain(300);
		// The user info rides on the bean, and the bean is then sent as a one-way message with no
		// return value.
		exBean.userInfo = userInfo;
		ICommunication module = ModuleManager.getInstance().getPassportModule();
		module.sendDataToModule(exBean);
	}
	
	/**
	 * 设置用户vip状态为正常状态.
	 */
	public static void setVipSuspendNormal() {
		PassportExBean exBean = PassportExBean.obtain(301);
		ICommunication module = ModuleManager.getInstance().getPassportModule();
		module.sendDataToModule(exBean);
	}
	
	/**
	 * This and the next three helpers each test for one code in vipType. For example, "1,5"
	 * matches the tennis and fun checks but not "0" or "6".
	 */
	public static boolean isVipContent(DownloadObject downloadObject){
		return isVipTypeContent(downloadObject, "0");
	}

	public static boolean isTennisVipContent(DownloadObject downloadObject) {
		return isVipTypeContent(downloadObject, "1");
	}

	public static boolean isFunVipContent(DownloadObject downloadObject) {
		return isVipTypeContent(downloadObject, "5");
	}
	public static boolean isSportsVipContent(DownloadObject downloadObject) {
		return isVipTypeContent(downloadObject, "6");
	}

	/**
	 * Dereferences downloadObject, so callers must pass non-null. A null or empty vipType counts
	 * as no VIP requirement.
	 */
	public static boolean isVipTypeContent(DownloadObject downloadObject) {
		return !StringUtils.isEmpty(downloadObject.vipType);
	}
	private static boolean isVipTypeContent(DownloadObject downloadObject, String type) {
		if(!isVipTypeContent(downloadObject)){
			return false;
		}
		// Tokens are compared exactly, so " 6" with a space does not match "6". Trailing empty
		// tokens are dropped by split.
		String[] split = downloadObject.vipType.split(",");
		for (String each : split) {
			if(type.equals(each)){
				return true;
			}
		}
		return false;
	}

    public static String getAllVipTypes() {
        final PassportExBean exBean = PassportExBean.obtain(258);
        Object obj = ModuleManager.getInstance().getPassportModule().getDataFromModule(exBean);
        // Any non-String result, including null, yields "" instead of failing a cast.
        if (obj instanceof String) {
            return (String) obj;
        }
        return "";
    }
}
