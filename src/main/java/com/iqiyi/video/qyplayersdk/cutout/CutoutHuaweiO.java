/*
 * Toggles a vendor window flag for notch support by reflection on a LayoutParamsEx class looked up
 * by name, then adjusts the top padding of the activity's content view. Entering adds
 * FLAG_NOTCH_SUPPORT and zeroes the padding. Exiting clears the flag, paints the status bar opaque
 * black and pads the content by the status bar height, and clear resets the status bar color to 0.
 * Both flag helpers swallow every reflective exception, so on a device without the class only the
 * padding and color changes take effect.
 */
package com.iqiyi.video.qyplayersdk.cutout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.velreren.baselib.util.ui.DimenUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.teldetix.video.utils.SystemUiUtils;
import org.velreren.android.corejar.debug.DebugLog;

/**
 * Full Screen Display for Huawei Android O
 */
public class CutoutHuaweiO extends BaseCutout {
    /**
     * One value is passed to both addHwFlags and clearHwFlags, so entering and exiting toggle the
     * same bit.
     */
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    public CutoutHuaweiO() {

    }

    @Override
    public void exitFullScreenDisplay(Activity activity) {
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        // Runs before the color and padding steps; an exception inside it is swallowed, so those
        // steps still run.
        clearWindowFlags(window);
        SystemUiUtils.setStatusBarColor(activity, 0xFF000000);
        int topMargin = DimenUtils.getStatusBarHeight(activity);
        View contentView = findContentView(activity);
        if (contentView != null) {
            contentView.setPadding(0, topMargin, 0, 0);
        }
    }

    @Override
    public void enterFullScreenDisplay(Activity activity) {
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        addWindowFlags(window);
        View contentView = findContentView(activity);
        if (contentView != null) {
            contentView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void clear(Activity activity) {
        SystemUiUtils.setStatusBarColor(activity, 0);
    }

    /**
     * Wraps the window's current LayoutParams in a LayoutParamsEx instance built by reflection,
     * then calls its addHwFlags(int) with FLAG_NOTCH_SUPPORT.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void addWindowFlags(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        try {
            // When the class is absent, Class.forName throws ClassNotFoundException, which lands
            // in the first catch and leaves the window unchanged.
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(lp);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (ClassNotFoundException e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        } catch (IllegalAccessException e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        } catch (InstantiationException e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        } catch (InvocationTargetException e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors addWindowFlags with the same wrapping and error handling, but calls
     * clearHwFlags(int) with the same flag.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void clearWindowFlags(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        try {
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(lp);
            Method method = layoutParamsExCls.getMethod("clearHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (ClassNotFoundException e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        } catch (IllegalAccessException e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        } catch (InstantiationException e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        } catch (InvocationTargetException e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the last child of the content frame, or null when it has none, because getChildAt
     * returns null for index -1.
     */
    private View findContentView(Activity activity) {
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        return rootView.getChildAt(rootView.getChildCount() - 1);
    }

}
