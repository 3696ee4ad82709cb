/*
 * Reads and writes player settings through SharedPreferencesFactory: ad and main-content mute
 * flags, auto rate mode, the user decode type, and plugin download paths. Plugin paths are keyed
 * by the package name itself. Some methods take the caller's context, while others use
 * PlayerGlobalStatus.playerGlobalContext or QyContext.sAppContext.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

/**
 * 播放器SharedPreferences工具类
 */
public class PlayerSPUtility {

    /**
     * 设置广告静音状态
     *
     * @param context      上下文
     * @param adsSilenceStatus 静音状态，true为静音
     */
    public static void setAdsSilenceStatus(Context context, boolean adsSilenceStatus) {
        SharedPreferencesFactory.set(context, PlayerSDKSPConstant.KEY_PLAYER_ADS_SILENCE, adsSilenceStatus);
    }

    public static boolean isAdsSilenceStatus(Context context) {
        // Reports not muted when the key has never been written.
        return SharedPreferencesFactory.get(context, PlayerSDKSPConstant.KEY_PLAYER_ADS_SILENCE, false);
    }

    /**
     * 设置正片静音状态
     *
     * @param context
     * @param playerMuteStatus
     */
    public static void setPlayerMuteStatus(Context context, boolean playerMuteStatus) {
        SharedPreferencesFactory.set(context, PlayerSDKSPConstant.KEY_PLAYER_MUTE, playerMuteStatus);
    }

    public static boolean isPlayerMuteStatus(Context context) {
        return SharedPreferencesFactory.get(context, PlayerSDKSPConstant.KEY_PLAYER_MUTE, false);
    }

    /**
     * 是否支持硬解开关
     */
    public static boolean isHardwareDedoceSwitch() {
        // Hardware decoding needs both DLController support and a stored decode type other than 0;
        // an unset value reads as -1 and so counts as on.
        return DLController.getInstance().isHardwareCodec() && SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext, PlayerSDKSPConstant.USER_DECODE_TYPE, -1) != 0;
    }

    /**
     * 获取 插件下载包的存储路径
     * @param context
     * @param packageName
     */
    public static String getPreDownLoadAppPath(Context context, String packageName){
        String path = "";
        try {
            // An empty package name skips the read and returns ""; an exception during the read is
            // caught, and path stays "".
            if(!TextUtils.isEmpty(packageName)) {
                path = SharedPreferencesFactory.get(context, packageName, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }


    /**
     * 获取 插件下载包的存储路径，文件不存在时返回空串
     * @param context
     */
    public static String getDownLoadAppPath(Context context, String packageName){
        String path = "";
        try {
            if(!TextUtils.isEmpty(packageName)) {
                path = SharedPreferencesFactory.get(context, packageName, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A stored path whose file no longer exists becomes "", so callers cannot tell a deleted
        // file from a path that was never saved.
        if (!TextUtils.isEmpty(path) && !new File(path).exists()){
            // 文件不存在
            path = "";
        }

        return path;
    }

    /**
     * 设置自动降码率功能状态
     */
    public static void saveAutoRateMode(boolean needSet) {
        // Uses the application context, so no caller context is needed; the value is stored under
        // "SAVE_AUTO_RATE_MODE_STATE".
        SharedPreferencesFactory.set(QyContext.sAppContext, PlayerSDKSPConstant.LOCAL_OPEN_AUTO_RATE_STATE, needSet);
    }

    public static boolean getAutoRateMode() {
        return SharedPreferencesFactory.get(QyContext.sAppContext, PlayerSDKSPConstant.LOCAL_OPEN_AUTO_RATE_STATE, false);
    }

}
