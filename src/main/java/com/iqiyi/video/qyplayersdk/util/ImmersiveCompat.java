/*
 * Decides whether the translucent-status-bar layout may be used, and turns it on or off for an
 * Activity. A static set of model names is seeded with fixed models, plus the current model when a
 * pre-P cutout is detected at class load; it can grow later through
 * addCurrentModelIfIsCutoutDeviceUpperApi28. The isEnableImmersive checks consult this set, then a
 * server flag read once from shared preferences and cached in static fields. The View variant also
 * checks for a P+ cutout, and modifyViewRightPaddingIfDisableImmersive uses it to pad layouts when
 * immersive mode is off.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.velreren.baselib.util.ui.DimenUtils;

import java.util.HashSet;
import java.util.Set;

import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.utils.SystemUiUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * 沉浸式状态栏 不同屏下的适配
 */
public class ImmersiveCompat {
    // 不能开启沉浸式的设备
    private static Set<String> sLocalDisableDevices = new HashSet<>();
    // 是否已经获取了后台禁用设备配置
    private static boolean sIsRetrieved;
    // 是否后台禁止了沉浸式，默认设置不屏蔽
    private static boolean sIsServerDisable = false;

    static {
        // 一加6
        sLocalDisableDevices.add("PAAT00");
        // 一加6T
        sLocalDisableDevices.add("PACM00");
        // 一加6T 全面屏版本
        sLocalDisableDevices.add("PACT00");
        // 一加6 全面屏版本
        sLocalDisableDevices.add("PAAM00");
        // vivo x21
        sLocalDisableDevices.add("vivo X21");
        // Models are matched by exact string equality with Build.MODEL, so each spelling variant
        // needs its own entry.
        sLocalDisableDevices.add("vivo X21A");
        // vivo x21_ud
        sLocalDisableDevices.add("vivo X21UD");
        sLocalDisableDevices.add("vivo X21UD A");
        // vivo y85
        sLocalDisableDevices.add("vivo Y85");
        sLocalDisableDevices.add("vivo Y85A");
        // 华硕maxpro
        sLocalDisableDevices.add("ASUS_X00QD");
        // Runs once during static initialization, so the pre-P cutout check happens on the first
        // use of this class.
        addCurrentModeIfIsCutoutDevice();
    }

    /**
     * 在 Android P 以下版本判断是否为异形屏手机，是则加入禁用列表
     */
    private static void addCurrentModeIfIsCutoutDevice() {
        if (CutoutCompat.hasCutoutLowerP()) {
            // The set is a HashSet, so adding a model that is already listed has no effect.
            sLocalDisableDevices.add(Build.MODEL);
        }
    }

    /**
     * 在API版本大于等于 28 的异形屏手机添加，
     *
     * @param activity
     */
    public static void addCurrentModelIfIsCutoutDeviceUpperApi28(Activity activity) {
        if (CutoutCompat.hasCutoutifApiUpperP(activity)) {
            // Entries are never removed, so once a model is added, every later check in the
            // process reports immersive as disabled.
            sLocalDisableDevices.add(Build.MODEL);
        }
    }

    /**
     * 根据返回值判断是否支持沉浸式。
     *
     * @return true 支持沉浸式，此处判断没有考虑Cutout，所以在Player中需要额外判断，
     *     modifyViewRightPaddingIfDisableImmersive方法可以考虑兼容Cutout
     *
     */
    @Deprecated
    public static boolean isEnableImmersive() {
        // 判断是否适配器列表内。适配器列表内不支持沉浸式。
        if (sLocalDisableDevices.contains(Build.MODEL)) {
            return false;
        }
        // 是否后台设置不支持沉浸式
        if (!sIsRetrieved) {
            // The flag is read only on the first call reaching this point and is then cached for
            // the process, so later preference changes are not seen; the default false leaves
            // immersive enabled.
            sIsServerDisable = SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext, "cutout_device", false,
                    "qy_media_player_sp");
            sIsRetrieved = true;
        }
        return !sIsServerDisable;
    }

    /**
     * Activity是否开启了沉浸式。
     *
     * @param activity
     * @return true,已经开启沉浸式，
     */
    public static boolean isEnableImmersive(Activity activity) {
        // Goes through the decor view so that the P+ cutout check also applies.
        return isEnableImmersive(activity.getWindow().getDecorView());
    }

    /**
     * View 所属Activity是否开启了沉浸式。
     *
     * @param view
     */
    public static boolean isEnableImmersive(View view) {
        // 判断是否适配器列表内。适配器列表内不支持沉浸式。
        if (sLocalDisableDevices.contains(Build.MODEL)) {
            return false;
        }
        // 在大于等于P的版本判断是否为异形屏手机
        if (CutoutCompat.hasCutoutifApiUpperP(view)) {
            // Unlike the deprecated overload, a P+ cutout on the view's window disables immersive
            // even when the model is not listed.
            return false;
        }

        // 是否后台设置不支持沉浸式
        if (!sIsRetrieved) {
            sIsServerDisable = SharedPreferencesFactory.get(PlayerGlobalStatus.playerGlobalContext, "cutout_device", false,
                    "qy_media_player_sp");
            sIsRetrieved = true;
        }
        return !sIsServerDisable;
    }

    /**
     * 开启沉浸式，但是如果API 小于19 ，则不会开启沉浸式
     *
     * @param activity
     */
    public static void enterImmersiveIfApiUpper19(Activity activity) {
        if (activity != null) {
            // API 大于等于 19，开启沉浸模式，
            if (Build.VERSION.SDK_INT >= 19) {
                // FLAG_TRANSLUCENT_STATUS lets content draw beneath the status bar on API 19 and
                // above.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // 修改状态栏颜色为透明
            SystemUiUtils.setStatusBarColor(activity, Color.TRANSPARENT);
        }
    }

    /**
     * 退出沉浸式，显示状态栏，内容区域恢复为默认。
     * <p/>
     * 如果API小于19，无需开启和关闭沉浸式
     *
     * @param activity
     */
    public static void exitImmersiveIfApiUpper19(Activity activity) {
        if (activity != null) {
            // API 大于等于 19，退出沉浸模式，
            if (Build.VERSION.SDK_INT >= 19) {
                // Only the translucent flag is cleared; the transparent status bar color set on
                // entry is not restored here.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * 不支持沉浸式屏幕 UI调整
     * <p/>
     * 沉浸式的布局，如果不支持沉浸式就显示不全。给根布局的右边一些边距让全部显示出来
     *
     * @param rootView
     */
    public static void modifyViewRightPaddingIfDisableImmersive(View rootView) {
        if (!isEnableImmersive(rootView)) {
            // Adds 27dp to the current right padding rather than setting it, so two calls on the
            // same view add 54dp in total.
            rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(),
                    rootView.getPaddingRight() + DimenUtils.dip2px(27f),
                    rootView.getPaddingBottom());
        }
    }
}
