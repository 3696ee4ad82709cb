/*
 * Thin lookups of PackageManager data and system services for the statistics utilities. Package
 * lookups use the context's own package name and return null after logging a
 * NameNotFoundException. Service getters go through one generic helper whose cast takes its type
 * from the caller.
 */
package com.iqiyi.statistics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

public final class SystemServices {
	public static PackageInfo getPackageInfo(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		if (pm == null) {
			return null;
		}

		try {
			// Flags 0 request only basic package data, which includes versionName.
			return pm.getPackageInfo(ctx.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			StatLog.logThrowable(e);
		}

		return null;
	}

	public static ApplicationInfo getApplicationInfo(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		try {
			// GET_META_DATA is needed for ApplicationInfo.metaData to be filled, and
			// DeviceInfo.getChannel reads it.
			return pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			StatLog.logThrowable(e);
		}

		return null;
	}

	public static TelephonyManager getTelephonyManager(Context ctx) {
		return getSystemService(ctx, Context.TELEPHONY_SERVICE);
	}

	public static WifiManager getWifiManager(Context ctx) {
		// The wifi service comes from the application context, not the given one.
		return getSystemService(ctx.getApplicationContext(), Context.WIFI_SERVICE);
	}

	public static ConnectivityManager getConnectivityManager(Context ctx) {
		return getSystemService(ctx, Context.CONNECTIVITY_SERVICE);
	}

	public static WindowManager getWindowManager(Context ctx) {
		return getSystemService(ctx, Context.WINDOW_SERVICE);
	}

	private static <V> V getSystemService(Context ctx, String serviceName) {
		// Unchecked cast typed by the caller's expected return, so a service name paired with the
		// wrong getter fails with ClassCastException where the result is assigned.
		return (V) ctx.getSystemService(serviceName);
	}
}
