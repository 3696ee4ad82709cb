/*
 * Static helpers around the pay web screen. launch opens PayWebViewActivity with a WebViewConfig.
 * fixPrimaryCpuAbi, which that activity runs first in onCreate, uses reflection to fill an empty
 * primaryCpuAbi in the app's ApplicationInfo with armeabi when the device supports that ABI.
 */
package com.velreren.financesdk.forpay.webview;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.velreren.financesdk.forpay.log.ErrorLogger;

import java.lang.reflect.Field;

public class PayWebViewHelper {

	public static final String activityClassName = PayWebViewActivity.class.getName();

	public static void launch(Context context, WebViewConfig config) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(context.getPackageName(), activityClassName));
		// The key must match the one readConfig reads. The component uses the caller's own
		// package, so the activity must belong to the same app.
		intent.putExtra("webviewConfig", config);
		context.startActivity(intent);
	}

    public static void fixPrimaryCpuAbi(Context context) {
        if (context == null) return;

        final ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo == null) return;

        try {
            Field primaryCpuAbiField = applicationInfo.getClass().getField("primaryCpuAbi");
            if (primaryCpuAbiField == null) return;
            primaryCpuAbiField.setAccessible(true);
            // Only an empty value is replaced; an ABI that is already set is left alone.
            // Reflection failures are logged and change nothing.
            if (TextUtils.isEmpty((String) primaryCpuAbiField.get(applicationInfo))) {
                applyArmeabiAbi(primaryCpuAbiField, applicationInfo);
            }
            primaryCpuAbiField.setAccessible(false);
        } catch (NoSuchFieldException e) {
            ErrorLogger.log(e);
        } catch (IllegalAccessException e) {
            ErrorLogger.log(e);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static void applyArmeabiAbi(Field primaryCpuAbiField, ApplicationInfo applicationInfo) throws IllegalAccessException {
        if (supportsAbi("armeabi")) {
            primaryCpuAbiField.set(applicationInfo, "armeabi");
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean supportsAbi(String abi) {
        // On API 21 and up, armeabi must appear in Build.SUPPORTED_ABIS. Below 21 it is assumed to
        // be supported.
        if (Build.VERSION.SDK_INT >= 21) {
            for (String sup_abi : Build.SUPPORTED_ABIS) {
                if (TextUtils.equals(sup_abi, abi)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
