/*
 * Finds the device's wifi MAC address in steps. With the wifi-state permission, getMacAddress asks
 * WifiManager for the connection info. If that gives "02:00:00:00:00:00", it scans network
 * interfaces for "wlan0"; if that yields nothing, it reads the sysfs address file of the interface
 * named by the "wifi.interface" system property, or asks NetworkInterface for that name when the
 * file is missing. Interface lookups need the internet permission and give null without it, and
 * failures are logged and also end in null.
 */
package com.iqiyi.statistics.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

final class MacAddressReader {
	private static String getWlanMacFromInterfaces(Context ctx) {
		String mac = null;
		// Without INTERNET no interfaces are listed and null is returned.
		if (PermissionChecker.hasInternetPermission(ctx)) {
			try {
				Enumeration<NetworkInterface> it = NetworkInterface.getNetworkInterfaces();
				if (it != null) {
					while (it.hasMoreElements()) {
						NetworkInterface ni = it.nextElement();
						if (ni == null) {
							continue;
						}
						// Stops at the first interface named wlan0 in any letter case; other
						// interfaces are skipped.
						if (CodecUtils.equalsIgnoreCaseNullSafe(ni.getName(), "wlan0")) {
							mac = formatHardwareAddress(ni);
							break;
						}
					}
				}
			} catch (SocketException e) {
				StatLog.logThrowable(e);
			}
		}

		return mac;
	}

	/**
	 * @see android.os.SystemProperties#get(String, String)
	 * @return {@code "wlan0"} maybe, {@code ""} if failed.
	 */
	private static String getWifiInterfaceName() {
		String interfaceName = "";
		try {
			// SystemProperties is reached by reflection; "wlan0" is passed as the default, and ""
			// is returned if reflection fails.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getDeclaredMethod("get", String.class, String.class);
			interfaceName = (String)get.invoke(null, "wifi.interface", "wlan0");
		} catch (Exception e) {
			StatLog.logThrowable(e);
		}
		return interfaceName;
	}

	private static String getMacFromSysFile(Context ctx) {
		String interfaceName = getWifiInterfaceName();

		// The interface name from the property goes into the path as is, including an empty one.
		File file = new File("/sys/class/net/" + interfaceName + "/address");
		if (file.exists() && file.isFile()) {
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(file));
				StringBuilder builder = new StringBuilder();
				String line;

				// Lines are joined with no separator, so line breaks are dropped and the file text
				// comes back on one line.
				while ((line = br.readLine()) != null) {
					builder.append(line);
				}

				return builder.toString();
			} catch (IOException e) {
				StatLog.logThrowable(e);
			} finally {
				IoUtils.closeQuietly(br);
			}
			// Reached only after an IOException, so an existing but unreadable file never falls
			// through to the NetworkInterface lookup.
			return null;
		}

		NetworkInterface ni = getNetworkInterface(ctx, interfaceName);

		return formatHardwareAddress(ni);
	}

	private static String formatHardwareAddress(NetworkInterface ni) {
		String mac = null;
		if (ni != null) {
			try {
				byte[] bytes = ni.getHardwareAddress();
				// Hardware address bytes are converted by CodecUtils with ':' as separator; a
				// SocketException leaves null.
				mac = CodecUtils.toHexStringWithSeparator(bytes, ':');
			} catch (SocketException e) {
				StatLog.logThrowable(e);
			}
		}

		return mac;
	}

	private static NetworkInterface getNetworkInterface(Context ctx, String interfaceName) {
		if (PermissionChecker.hasInternetPermission(ctx)) {
			try {
				return NetworkInterface.getByName(interfaceName);
			} catch (SocketException e) {
				StatLog.logThrowable(e);
			}
		}

		return null;
	}

	@SuppressLint("HardwareIds")
	static String getMacAddress(Context ctx) {
		String mac = null;
		// Without ACCESS_WIFI_STATE the method returns null; with it but no WifiManager it returns
		// "".
		if (PermissionChecker.hasWifiStatePermission(ctx)) {
			WifiManager wifiManager = SystemServices.getWifiManager(ctx);
			if (wifiManager == null) {
				return "";
			}

			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
				mac = "02:00:00:00:00:00";
			}

			WifiInfo info = wifiManager.getConnectionInfo();
			if (info != null) {
				mac = info.getMacAddress();
			}

			// Only this exact value triggers the fallbacks; any other non-empty address is
			// returned as is, and null or "" are returned without fallback.
			if (!TextUtils.isEmpty(mac) && "02:00:00:00:00:00".equals(mac)) {
				mac = getWlanMacFromInterfaces(ctx);
				if (TextUtils.isEmpty(mac)) {
					mac = getMacFromSysFile(ctx);
				}
			}
		}

		return mac;
	}
}
