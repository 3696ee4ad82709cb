/*
 * Gathers app, device, network and locale values for statistics reports. Many getters first take a
 * value set in StatConfig and fall back to a system source only when it is empty, such as
 * PackageInfo, manifest meta-data, Settings.Secure or TelephonyManager. System lookups are wrapped
 * in try/catch blocks that log through StatLog, and most string results pass through
 * CodecUtils.toStringOrEmpty. Permission-gated values ask PermissionChecker before touching the
 * API, and the MAC lookup is delegated to MacAddressReader.
 */
package com.iqiyi.statistics.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;

import com.iqiyi.e.statistics.ReportParam;
import com.iqiyi.statistics.report.StatConfig;

@SuppressLint("HardwareIds")
public final class DeviceInfo {
	public static String getAppVersion(Context ctx) {
		// A configured version wins; the package's versionName is read only when it is empty.
		String version = StatConfig.getAppVersion();
		if (TextUtils.isEmpty(version)) {
			try {
				PackageInfo info = SystemServices.getPackageInfo(ctx);
				if (info != null) {
					version = info.versionName;
				}
			} catch (Exception e) {
				StatLog.logThrowable(e);
			}
			version = CodecUtils.toStringOrEmpty(version);
		}

		return version;
	}

	public static String getDeviceModel() {
		String model;
		try {
			String manufacturer = CodecUtils.toStringOrEmpty(android.os.Build.MANUFACTURER);
			model = CodecUtils.toStringOrEmpty(android.os.Build.MODEL);
			// Adds the maker only when the model does not already start with it, e.g. maker
			// "Maker" and model "X1" give "Maker X1", while model "Maker X1" stays as is; an empty
			// maker matches every model.
			if (!model.startsWith(manufacturer)) {
				model = manufacturer + " " + model;
			}
		} catch (Exception e) {
			StatLog.logThrowable(e);
			model = "";
		}

		return model;
	}

	public static String getDeviceId(Context ctx) {
		// Falls back to the Android ID when no device id is configured.
		String deviceId = StatConfig.getDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = getAndroidId(ctx);
		}

		return deviceId;
	}

	public static String getMacAddress(Context ctx) {
		/* mac address */
		String mac = null;
		try {
			// MacAddressReader returns null without the wifi-state permission, so that case also
			// goes through toStringOrEmpty.
			mac = MacAddressReader.getMacAddress(ctx);
		} catch (Exception e) {
			StatLog.logThrowable(e);
		}

		return CodecUtils.toStringOrEmpty(mac);
	}

	@SuppressLint("MissingPermission")
	public static String getImei(Context ctx) {
		String imei = null;
		try {
			// Without READ_PHONE_STATE the telephony manager is never queried.
			if (PermissionChecker.hasPhoneStatePermission(ctx)) {
				TelephonyManager tm = SystemServices.getTelephonyManager(ctx);
				if (tm != null) {
					imei = tm.getDeviceId();
				}
			}
		} catch (Exception e) {
			StatLog.logThrowable(e);
		}

		return CodecUtils.toStringOrEmpty(imei);
	}

	public static String getDeviceIdentifier(Context ctx) {
		// Three-step chain: configured user id, then configured device id, then the Android ID.
		String appId = StatConfig.getUserId();
		if (TextUtils.isEmpty(appId)) {
			appId = getDeviceId(ctx);
		}

		return appId;
	}

	public static String getAndroidId(Context ctx) {
		String deviceId = null;
		try {
			deviceId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			StatLog.logThrowable(e);
		}

		return CodecUtils.toStringOrEmpty(deviceId);
	}

	@SuppressLint("MissingPermission")
	public static String getBluetoothMac(Context ctx) {
		String mac = null;
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null) {
				// The adapter is looked up first; its address is read only with the BLUETOOTH
				// permission.
				if (PermissionChecker.hasBluetoothPermission(ctx)) {
					mac = adapter.getAddress();
				}
			}
		} catch (Exception e) {
			StatLog.logThrowable(e);
		}

		return CodecUtils.toStringOrEmpty(mac);
	}

	/* package name  */
	public static String getPackageName(Context ctx) {
		// StatConfig.getChannel is taken first; ctx.getPackageName is used only when that is
		// empty.
		String channel = StatConfig.getChannel();
		if (TextUtils.isEmpty(channel)) {
			try {
				channel = ctx.getPackageName();
			} catch (Exception e) {
				StatLog.logThrowable(e);
			}
			channel = CodecUtils.toStringOrEmpty(channel);
		}

		return channel;
	}

	/* channel code */
	public static String getChannel(Context ctx) {
		// StatConfig.getHostId wins; otherwise the "QY_STATISTICS_CHANNEL" string from application
		// meta-data, which SystemServices loads with GET_META_DATA.
		String aid = StatConfig.getHostId();
		if (TextUtils.isEmpty(aid)) {
			String value = null;
			try {
				ApplicationInfo info = SystemServices.getApplicationInfo(ctx);
				if (info != null && info.metaData != null) {
					value = info.metaData.getString("QY_STATISTICS_CHANNEL");
				}
			} catch (Exception e) {
				StatLog.logThrowable(e);
			}
			aid = CodecUtils.toStringOrEmpty(value);
		}

		return aid;
	}

	public static String getSessionId(Context context) {
		return StatConfig.getSessionId(context);
	}

	public static String getOsVersion()  {
		String version = null;
		try {
			version = android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {
			StatLog.logThrowable(e);
		}

		return CodecUtils.toStringOrEmpty(version);
	}

	public static String getBrand() {
		String brand = null;
		try {
			brand = Build.BRAND;
		} catch (Exception e) {
			StatLog.logThrowable(e);
		}

		return CodecUtils.toStringOrEmpty(brand);
	}

	public static String getScreenResolution(Context context) {
		String resolution = "";
		try {
			WindowManager wm = SystemServices.getWindowManager(context);
			if (wm != null) {
				DisplayMetrics dm = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(dm);

				int screenWidth = dm.widthPixels;
				int screenHeight = dm.heightPixels;
				// Width by height in pixels, e.g. 1080 and 1920 give "1080x1920"; stays "" when
				// the window manager is missing or the lookup throws.
				resolution = screenWidth + "x" + screenHeight;
			}
		} catch (Exception e) {
			StatLog.logThrowable(e);
		}

		return resolution;
	}

	public static int getNetworkType(Context context) {
		try {
			return FeatureSwitch.getNetworkType(context);
		} catch (Exception e) {
			StatLog.logThrowable(e);
		}
		// Reached only when FeatureSwitch throws.
		return 0;
	}

	@SuppressLint("MissingPermission")
	public static int getCellId(Context context) {
		try {
			// Returns 0 without the coarse location permission, without a telephony manager, or
			// when the location is neither GSM nor CDMA.
			if (PermissionChecker.hasCoarseLocationPermission(context)) {
				TelephonyManager tm = SystemServices.getTelephonyManager(context);
				if (tm == null) {
					return 0;
				}
				CellLocation cellLocation = tm.getCellLocation();
				// GSM locations report the cell id; CDMA ones report the base station id.
				if (cellLocation instanceof GsmCellLocation) {
					GsmCellLocation cell = (GsmCellLocation) tm.getCellLocation();
					return cell != null ? cell.getCid() : 0;
				}
				if (cellLocation instanceof CdmaCellLocation) {
					CdmaCellLocation cell = (CdmaCellLocation) tm.getCellLocation();
					return cell != null ? cell.getBaseStationId() : 0;
				}
			}
		} catch (Exception e) {
			StatLog.logThrowable(e);
		}
		return 0;
	}

	public static ReportParam getStatInfo() {
		return StatConfig.getLocation();
	}

	public static String getOsType() {
		return "Android";
	}

	public static String getLanguage2() {
		String lang = null;
		try {
			lang = Locale.getDefault().getLanguage();
		} catch (Exception e) {
			StatLog.logThrowable(e);
		}

		return CodecUtils.toStringOrEmpty(lang);
	}

	public static String getStartFlag(String uuid) {
		// A configured uuid is returned as is; otherwise "0" when the argument is empty or null
		// and "1" when it is set.
		String startFlag = StatConfig.getUuid();
		if (TextUtils.isEmpty(startFlag)) {
			if (TextUtils.isEmpty(uuid)) {
				startFlag = "0";
			} else {
				startFlag = "1";
			}
		}

		return startFlag;
	}

	public static String getActivityName(Activity activity) {
		String activityName = null;
		try {
			// getLocalClassName gives the class name relative to the app package.
			activityName = activity.getLocalClassName();
		} catch (Exception e) {
			StatLog.logThrowable(e);
		}

		return CodecUtils.toStringOrEmpty(activityName);
	}
}
