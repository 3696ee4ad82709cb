/*
 * Static helpers with no shared state: emptiness checks that also count the text "null" as empty,
 * connectivity queries that turn failures into false or null, dp-to-pixel conversion, keyboard
 * hiding, tolerant float comparison and a guarded read of Intent data. isEmpty sets the rule most
 * helpers in this package use to decide that input is missing.
 */
package com.iqiyi.basepay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.iqiyi.basepay.api.PayManager;
import com.iqiyi.basepay.log.PayLog;

/**
 * Pay util, 一些常用的方法
 */
public class CommonUtil {

    /**
     * 获取 sdk版本号
     */
    public static String getSdkVersion() {
        return "2.5.5";
    }

    /**
     * 获取手机设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The check ignores case, so "NULL" and "Null" count as empty, but whitespace such as " " does
     * not.
     */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text);
    }

    /**
     * Maps null, "" and "null" in any case to "", e.g. "Null" gives "", while "abc" comes back
     * unchanged.
     */
    public static String nullToEmpty(String string) {
        return isEmpty(string) ? "" : string;
    }

    /**
     * 判断当前网络是否可用
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean status = false;
        // Any exception, such as one caused by a null context, gives false instead of propagating.
        try{
            ConnectivityManager manager =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            if(network != null && network.isAvailable()){
                status = true;
            }else{
                status = false;
            }
        }catch(Exception e){
            return false;
        }
        return status;
    }


    /**
     * 当前应用上下文的网络类型
     *
     * @return
     */
    public static String getConfigString() {
        // Uses the context stored in PayManager.getInstance(), and returns null under the same
        // conditions as getNetworkType.
        return getNetworkType(PayManager.getInstance().context);
    }

    /**
     * Returns the active network's type name, or null when there is no active network, it is not
     * available, or any exception occurs.
     */
    public static String getNetworkType(Context activity) {
        String networkType = null;
        try {
            ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                networkType = networkInfo.getTypeName();
            }
        } catch (Exception e) {

        }
        return networkType;
    }

    public static int dpToPx(Context context, float value) {
        // Uses the system density when context is null; adding 0.5 before truncating rounds
        // positive results to the nearest pixel, e.g. 75 dp at density 2.625 gives 196.875 + 0.5,
        // which truncates to 197.
        final float scale = null != context ? context.getResources().getDisplayMetrics().density : Resources.getSystem().getDisplayMetrics().density;
        return (int) ((value * scale) + 0.5f);
    }

    public static void hideKeyboard(Activity activity) {
        // Does nothing without a focused view, because the window token comes from that view.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static boolean isFloatEqual(float f1, float f2) {
        // Two NaNs count as equal and one NaN never matches; otherwise the tolerance is an
        // absolute 0.00001, so 1.0f and 1.000005f are equal.
        if (Float.isNaN(f1) || Float.isNaN(f2)) return Float.isNaN(f1) && Float.isNaN(f2);
        float result = f2 - f1;
        return Math.abs(result) < 0.00001f;
    }
    /**
     * A null intent throws inside the try, and the exception is logged and turned into a null
     * return.
     */
    public static final Uri getIntentData(Intent intent){
        Uri result = null;
        try{
            result = intent.getData();
        }catch (Exception e) {
            PayLog.logException(e);
        }
        return result;
    }

}
