/*
 * Reads login state and VIP types from the passport module through ModuleManager, mapping
 * unexpected reply types to false or an empty string.
 */
package com.iqiyi.video.memberbenefit;

import com.iqiyi.passportsdk.model.PassportExBean;

import org.velreren.video.module.icommunication.ModuleManager;

/**
 * des:通行证工具类
 */
public class PassportTool {

    /**
     * desc : 获取用户是否登录
     */
    public static boolean isLogin() {
        Object object = ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(100));
        // Any reply that isn't a Boolean, including null, counts as logged out.
        if (object instanceof Boolean) {
            return ((Boolean) object).booleanValue();
        }
        return false;
    }

    /**
     * desc : 获取用户当前所有VIP类型
     */
    public static String getAllVipTypes() {
        Object object = ModuleManager.getInstance().getPassportModule()
                .getDataFromModule(PassportExBean.obtain(258));
        // Non-string replies become an empty string, which generateDownloadBenefit treats as
        // having no VIP type.
        if (object instanceof String) {
            return (String) object;
        }
        return "";
    }
}
