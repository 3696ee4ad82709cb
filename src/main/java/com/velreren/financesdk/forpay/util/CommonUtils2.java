/*
 * Independent static helpers for strings, device and network state, screen units, the soft
 * keyboard and intent extras. The only call between them is nullToEmpty using isEmptyString.
 * Several of them absorb null input or exceptions and return a default instead of throwing.
 */
package com.velreren.financesdk.forpay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.velreren.financesdk.forpay.log.ErrorLogger;

public class CommonUtils2 {
    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean isEmptyString(String str) {
        // The literal text "null", in any letter case, counts as empty alongside null and "".
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str);
    }

    public static String nullToEmpty(String str) {
        if (isEmptyString(str)) {
            return "";
        }
        return str;
    }

    /**
     * check if network is available.
     */
    public static boolean isNetworkAvailable(Context context) {
        // Any exception, such as the one a null context causes, is treated as no network.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static int dp2px(final Context context, final float dipValue) {
        // A null context falls back to the system display metrics.
        final float scale = context != null ?
                context.getResources().getDisplayMetrics().density :
                Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value for positive input: 10 dp at
        // density 2.75 is 27.5 + 0.5 = 28 px. The cast truncates toward zero, so -10 dp gives
        // -27.5 + 0.5 = -27.
        return (int) (dipValue * scale + 0.5f);
    }

    public static void hideKeyboard(Activity activity) {
        // The focused view supplies the window token, so with no focus the call is skipped.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(
                        activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static boolean floatEquals(float a, float b) {
        // Two NaNs compare equal, and a NaN against any number compares unequal.
        if (Float.isNaN(a) || Float.isNaN(b)) {
            return Float.isNaN(a) && Float.isNaN(b);
        }
        // The tolerance is an absolute 1e-5, not relative. Two equal infinities subtract to NaN,
        // which fails the comparison, so they are reported unequal.
        return Math.abs(b - a) < 0.00001f;
    }

    public static final Parcelable getParcelableExtraSafe(Intent data, String key) {
        // Any exception, including a NullPointerException for a null intent, is logged and turned
        // into null.
        try {
            return data.getParcelableExtra(key);
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
            return null;
        }
    }
}
