/*
 * Answers whether the app holds a given manifest permission, with one wrapper for each permission
 * the statistics utilities need. hasPermission asks the PackageManager about the app's own package
 * name and maps any exception to false, so callers treat a failed check as a denied permission.
 */
package com.iqiyi.statistics.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

final class PermissionChecker {
	static boolean hasNetworkStatePermission(Context ctx) {
		return hasPermission(ctx, Manifest.permission.ACCESS_NETWORK_STATE);
	}

	static boolean hasWifiStatePermission(Context ctx) {
		return hasPermission(ctx, Manifest.permission.ACCESS_WIFI_STATE);
	}

	static boolean hasPhoneStatePermission(Context ctx) {
		return hasPermission(ctx, Manifest.permission.READ_PHONE_STATE);
	}

	static boolean hasBluetoothPermission(Context ctx) {
		return hasPermission(ctx, Manifest.permission.BLUETOOTH);
	}

	static boolean hasCoarseLocationPermission(Context ctx) {
		return hasPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	static boolean hasInternetPermission(Context ctx) {
		return hasPermission(ctx, Manifest.permission.INTERNET);
	}

	private static boolean hasPermission(Context ctx, String permission) {
		try {
			// Any result other than PERMISSION_GRANTED gives false.
			return ctx.getPackageManager().checkPermission(permission, ctx.getPackageName()) == PackageManager.PERMISSION_GRANTED ? true : false;
		} catch (Exception e) {
			return false;
		}
	}
}
