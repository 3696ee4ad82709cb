/*
 * Decides whether the player should be treated as landscape. Pads read a stored isHalfScreen flag,
 * while phones inspect the activity's requested orientation or, when no activity is given, the
 * current configuration of the global player context.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.velreren.basecore.properties.QYProperties;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

/**
 * 指示当前是否横竖屏
 */
public class ScreenOrienUtils {

    public static boolean isLandscape(Activity activity) {
        boolean islandscape = false;

        if (!QYProperties.isClientPad()) { // 手机
            islandscape = isFullScreenForPhone(activity);
        } else { // IPAD
            islandscape = isLandscapeForPad();
        }
        return islandscape;
    }

    /**
     * 获取pad的横竖屏状态
     */
    public static boolean isLandscapeForPad() {
        // Landscape is the negation of isHalfScreen, so a pad with no stored flag counts as
        // landscape.
        return !SharedPreferencesFactory.get(
                QyContext.sAppContext, "isHalfScreen", false);
    }

    public static boolean isFullScreenForPhone(Activity activity) {
        boolean ret = false;
        if (activity != null) {
            int orientation = activity.getRequestedOrientation();
            // A SENSOR request does not say how the device is actually turned, so the current
            // configuration decides.
            if (ActivityInfo.SCREEN_ORIENTATION_SENSOR == orientation) {
                if (Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation) {
                    ret = true;
                } else {
                    ret = false;
                }
            } else {
                // Which landscape constants are accepted depends on API level: USER_LANDSCAPE
                // needs 18 and SENSOR_LANDSCAPE and REVERSE_LANDSCAPE need 9. Any other request,
                // such as UNSPECIFIED, counts as not landscape even if the screen is rotated.
                if (android.os.Build.VERSION.SDK_INT >= 18) {
                    ret = (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                            orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
                            orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ||
                            orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                } else if (android.os.Build.VERSION.SDK_INT >= 9) {
                    ret = (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                            orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
                            orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    ret = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            }
        } else {
            // Without an activity the answer comes from the global player context's configuration,
            // and it is false when that context is null.
            Context context = PlayerGlobalStatus.playerGlobalContext;
            if (context != null) {
                if (Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation) {
                    ret = true;
                } else {
                    ret = false;
                }
            }
        }
        return ret;
    }
}
