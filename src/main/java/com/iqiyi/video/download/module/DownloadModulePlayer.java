/*
 * Static helpers that query the player module through ModuleManager using PlayerExBean action
 * codes. Two return the raw Object and two cast the result to String.
 */
package com.iqiyi.video.download.module;

import android.text.TextUtils;

import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.player.exbean.PlayerExBean;

public class DownloadModulePlayer {

    public static Object getIsThirdPartner() {
        return ModuleManager.getInstance().getPlayerModule().getDataFromModule(PlayerExBean.obtain(205));
    }

    public static Object getSecurityHeaderInfo() {
        return ModuleManager.getInstance().getPlayerModule().getDataFromModule(PlayerExBean.obtain(503));
    }

    public static String getServerApiVersion() {
        PlayerExBean exBean = PlayerExBean.obtain(506);
        return (String) ModuleManager.getInstance().getPlayerModule().getDataFromModule(exBean);
    }

    /**
     * Never returns null or empty.
     */
    public static String getPlayerCore() {
        PlayerExBean exBean = PlayerExBean.obtain(204);
        String core = (String) ModuleManager.getInstance().getPlayerModule().getDataFromModule(exBean);
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the default core
        // value "4".
        if(TextUtils.isEmpty(core)){
            core = "4";
        }
        return core;
    }
}
