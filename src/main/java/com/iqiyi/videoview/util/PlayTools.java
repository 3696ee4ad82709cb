/*
 * Static player helpers: screen orientation and fullscreen switching, headset and device checks,
 * dp-to-pixel conversion, the hardware-decode preference and local-path detection. Several helpers
 * read the global player context from PlayerGlobalStatus, so that context must be set before they
 * are called.
 */
package com.iqiyi.videoview.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import java.util.Locale;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.basecore.utils.SharedPreferencesFactory;

import com.velreren.baselib.util.ui.ActivityUtils;

public class PlayTools {

    public static boolean isLandscape(Activity activity) {
        return ActivityUtils.isLandscape(activity);
    }

    public static boolean isHeadsetPlugged() {
        AudioManager audioManager = (AudioManager) PlayerGlobalStatus.playerGlobalContext.getSystemService(Context.AUDIO_SERVICE);
        // False when the audio service is unavailable.
        return audioManager != null && audioManager.isWiredHeadsetOn();
    }

    public static void setLandscape(Activity activity, boolean landscape) {
        // Always requests non-reverse orientation.
        setOrientation(activity, landscape, false);
    }

    /**
     * 设置横屏或竖屏。
     * 
     * @param landscape 是否横屏
     * @param reverse 是否反向横屏。此参数只有在为横屏（landscape == true）时候才起作用
     */
    public static void setOrientation(Activity activity, boolean landscape, boolean reverse) {
        if (activity != null) {
            // No change is made only when both the landscape state and the reverse state already
            // match; a portrait target with a reverse-landscape request still pending goes on to
            // request portrait.
            if (isLandscape(activity) == landscape && isReverseLandscape(activity) == reverse) {
                DebugLog.i("PlayTools", "current orientation is equal the target orientation");
            } else {
                if (landscape) { // 设置为全屏
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    int targetOrientation = reverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                            : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    // The landscape request swallows any exception and prints it only in debug
                    // builds, while the portrait request below catches only IllegalStateException.
                    try {
                        activity.setRequestedOrientation(targetOrientation);
                    } catch (Exception e) {
                        if (DebugLog.isDebug())
                            e.printStackTrace();
                    }
                } else { // 设置为窗口
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    try {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } catch (IllegalStateException e) {
                        DebugLog.log("PlayTools", "activity.setRequestedOrientation get a IllegalStateException");
                    }
                }
            }
        }
    }

    /**
     * 是否为反向的横屏
     * */
    private static boolean isReverseLandscape(Activity activity) {
        // Reads the requested orientation, not the current one, so it reflects the last
        // setRequestedOrientation call.
        return activity != null && ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE == activity.getRequestedOrientation();
    }

    public static boolean isNotCoolpadDevice() {
        // Compares the exact device model string; any other model returns true.
        return !TextUtils.equals("Coolpad 8675-A", Build.MODEL);
    }

    public static int dpToPx(int dpValue) {
        final float scale = PlayerGlobalStatus.playerGlobalContext.getResources().getDisplayMetrics().density;
        // Rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isNotSystemCore() {
        return !DLController.getInstance().checkIsSystemCore();
    }

    public static boolean isHardwareDecodeEnabled() {
        if (DLController.getInstance().isSupportHardwareCodec()) {
            // A missing preference reads as -1, so hardware decode is on unless 0 was stored.
            int systemCoreType = SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext,
                    "USER_DECODE_TYPE", -1);
            return systemCoreType != 0; // support hardware decode by default
        }

        return false;
    }
    
    public static void setHardwareDecode(boolean enable) {
    	 // Nothing is stored on devices without hardware codec support, where
    	 // isHardwareDecodeEnabled returns false anyway.
    	 if (DLController.getInstance().isSupportHardwareCodec()) {
    		 SharedPreferencesFactory.set(PlayerGlobalStatus.playerGlobalContext,
    				 "USER_DECODE_TYPE", enable?1:0);
    	 }
    }
    
    public static boolean isLocalPath(String path) {
    	if(!TextUtils.isEmpty(path)){
    		// A fixed locale keeps lowercasing the same whatever the device locale is.
    		final String lowercase = path.toLowerCase(Locale.CHINA);
    		// Only these three prefixes count as local; null, empty and all other schemes return
    		// false.
    		if(lowercase.startsWith("content://") || lowercase.startsWith("file://") || lowercase.startsWith("/")){
    			return true;
    		}
    	}
    	return false;
    }


}
