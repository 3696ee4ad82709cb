/*
 * Detects which vendor Android skin the device runs, and parses some of their versions, by reading
 * system properties. Every check goes through getSystemProperty, which calls the hidden
 * android.os.SystemProperties.get by reflection. Each brand is recognised by a non-empty
 * vendor-specific property or, for Flyme, by the build display id. The version helpers call the
 * matching brand check first and return an empty string when it fails.
 */
package com.velreren.baselib.sysinfo;

import android.text.TextUtils;

import java.lang.reflect.Method;

import org.velreren.basecore.utils.ExceptionUtils;

public class RomDetector {
	/**
	 * 判断是不是小米系统
	 * @return Boolean
	 */
	public static boolean isMiui() {
		return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name", ""));
	}

	/**
	 * 判断是否为miui6或以上
	 * @return Boolean
	 */
	public static boolean isMiuiV6OrAbove() {
		String miuiVersion = getMiuiVersionName();
		int version = 0;
		if (!TextUtils.isEmpty(miuiVersion)) {
			try {
				// The first character is dropped before parsing, so "V12" parses to 12; a parse
				// failure is logged and leaves version at 0, which returns false.
				version = Integer.parseInt(miuiVersion.substring(1));
			} catch (Exception e) {
				ExceptionUtils.printStackTrace(e);
			}
		}
		return !TextUtils.isEmpty(miuiVersion) && version >= 6;
	}

	/**
	 * 获取小米MIUI版本名称
	 * @return String
	 */
	public static String getMiuiVersionName() {
		return isMiui() ? getSystemProperty("ro.miui.ui.version.name", "") : "";
	}

	/**
	 * 判断华为emui
	 * @return Boolean
	 */
	public static boolean isEmui() {
		return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui", ""));
	}

	/**
	 * 获取华为emui版本号
	 * @return String
	 */
	public static String getEmuiVersion() {
		return isEmui() ? getSystemProperty("ro.build.version.emui", "") : "";
	}

	/**
	 * 判断是否为emui3
	 * @return Boolean
	 */
	public static boolean isEmui3() {
		String emuiName = getEmuiVersion();
		// Matches either the exact name "EmotionUI 3" or any value containing "EmotionUI_3.1".
		return "EmotionUI 3".equals(emuiName) || emuiName.contains("EmotionUI_3.1");
	}

	/**
	 * 判断flyme
	 * @return Boolean
	 */
	public static boolean isFlyme() {
		// The display id is lower-cased, so "Flyme" and "FLYME" both match.
		return getBuildDisplayId().toLowerCase().contains("flyme");
	}

	/**
	 * 判断是不是flyme4或以上
	 * @return Boolean
	 */
	public static boolean isFlymeV4OrAbove() {
		String flyme = getFlymeDisplayId();

		int version = 0;
		try {
			// The major digit is read at a fixed offset: with "OS" in the id, "Flyme OS 4.5" has
			// '4' at index 9; otherwise "Flyme 6.1" has '6' at index 6. A shorter string or a
			// non-digit throws, leaving version 0.
			if (flyme.isEmpty())
				return false;
			else if (flyme.toLowerCase().contains("os"))
				version = Integer.parseInt(flyme.substring(9, 10));
			else
				version = Integer.parseInt(flyme.substring(6, 7));
		} catch (Exception e) {
			ExceptionUtils.printStackTrace(e);
		}

		return version >= 4;
	}

	/**
	 * 获取魅族Flyme的版本号
	 * @return String
	 */
	public static String getFlymeDisplayId() {
		return isFlyme() ? getSystemProperty("ro.build.display.id", "") : "";
	}

	private static String getBuildDisplayId() {
		return getSystemProperty("ro.build.display.id", "");
	}

	/**
	 * 判断是不是Vivo
	 * @return Boolean
	 */
	public static boolean isVivo() {
		return !TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version", ""));
	}

	/**
	 * 判断oppo
	 * @return Boolean
	 */
	public static boolean isOppo() {return !TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom", ""));}

	/**
	 * 获取SystemProperty属性
	 * @param key 属性的key
	 * @param defaultValue 如果没有会返回defaultValue
	 * @return 返回属性的value
	 */
	public static String getSystemProperty(String key, String defaultValue) {
		String value = defaultValue;
		try {
			// SystemProperties is not public SDK API, so it is reached through reflection. A
			// missing class or method, or a failed call, is logged and the caller's default is
			// returned.
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Method get = clazz.getMethod("get", String.class, String.class);
			// get is static, so the receiver passed to invoke is ignored.
			value = (String) get.invoke(clazz, key, defaultValue);
		} catch (Exception e) {
			ExceptionUtils.printStackTrace(e);
		}

		return value;
	}
}
