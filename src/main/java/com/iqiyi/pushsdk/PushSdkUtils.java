/*
 * Picks a push channel code for the device by trying isHuawei, then isColorOs, then isMiui, so the
 * first match wins. isHuawei and isMiui cache their result in PushPrefs but trust only a cached
 * true, so a false result is detected again on the next call. Detection reads system properties
 * from build.prop, a getprop process or reflective SystemProperties.get.
 */
package com.iqiyi.pushsdk;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * Common utils
 * 
 */
public class PushSdkUtils {

	private static String sdkType=null;
	private static String romVersion = null;
	private static String cachedValue = "";
	public static String getSdkType(Context ctx){
		// A device matching several checks gets the first code, e.g. "5" whenever isHuawei is
		// true; all other devices get "4", the same as the isMiui branch, though isMiui still runs
		// and caches its result.
		if(isHuawei(ctx)){
			return "5";
		}else if(isColorOs(ctx)){
			return "6";
		}else if(isMiui(ctx)){
			return "4";
		} else {
			return "4";
		}
    }
	
	public static String getPushType(Context ctx) {
		return getSdkType(ctx);
	}
	
    public static boolean isColorOs(Context context) {
    	// The result is whatever a_2.a returns for this context; nothing is cached here.
    	return com.coloros.mcssdk.a_2.a(context);
    }   
	
	public static boolean isMiui(Context context) {
		// 只有已缓存为true时直接返回，否则重新检测并写入SharedPreferences
		if (PushPrefs.getPrefs(context).contains("KEY_SHOW_USE_MIUI_PUSH")
				&& PushPrefs.getBoolean(context, "KEY_SHOW_USE_MIUI_PUSH", false)) {
			return true;
		}
		
		boolean isMiui = false;
		
		Properties prop = new Properties();
		FileInputStream fis = null;
		try {
			// build.prop is parsed as Java properties, and the presence of any one of the three
			// ro.miui keys, with any value, is enough; the result is cached either way.
			fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
			prop.load(fis);
			if (prop.getProperty("ro.miui.ui.version.code", null) != null
					|| prop.getProperty("ro.miui.ui.version.name", null) != null
					|| prop.getProperty("ro.miui.internal.storage", null) != null) {
				isMiui = true;
			}
			PushPrefs.putBoolean(context, "KEY_SHOW_USE_MIUI_PUSH", isMiui);
			return isMiui;
		} catch (IOException e) {
			// 读取build.prop失败时改用getprop检测
		} catch (Throwable e) {
			// Any other Throwable while reading build.prop returns the current value without
			// trying getprop or caching.
			return isMiui;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		Process process = null;
		BufferedReader br = null;
		try {
			// Only the first line of getprop output is read; any non-empty line counts as a match
			// and the result is cached.
			process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.code");
			br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = null;
			line = br.readLine();
			if (line != null && line.length() > 0) {
				Log.i("PushSdkUtils", "miui.ui.version.code:" + line );
				isMiui = true;
			}else{
				Log.e("PushSdkUtils", "miui.ui.version.code is null" );
			}
			PushPrefs.putBoolean(context, "KEY_SHOW_USE_MIUI_PUSH", isMiui);
			return isMiui;
		} catch (Exception e) {
			// After an Exception nothing is cached and control falls through to return the current
			// value.
			Log.e("PushSdkUtils", "error occurs!");
			e.printStackTrace();
		} catch (Throwable e) {
			// 其他错误时返回当前检测结果
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (process != null) {
				process.destroy();
			}
		}

		return isMiui;
	}
	
    public static boolean isHuawei(Context context) {
    	if (PushPrefs.getPrefs(context).contains("KEY_SHOW_USE_HUAWEI_PUSH")
    			&& PushPrefs.getBoolean(context, "KEY_SHOW_USE_HUAWEI_PUSH", false)) {
			return true;
		}
    	
		// A version of at least 4.1 counts: 4.0, or -1 when the property is unreadable, caches
		// false, while 5.0 caches true.
		if (getEmuiVersion() >= 4.1F) {
			PushPrefs.putBoolean(context, "KEY_SHOW_USE_HUAWEI_PUSH", true);
			return true;
		} else {
			PushPrefs.putBoolean(context, "KEY_SHOW_USE_HUAWEI_PUSH", false);
			return false;
		}

	}
	
	public static float getEmuiVersion() {
		float emuiVersion = -1.0F;
		
		Method method = null;
		Class<?> cls = null;
		String methodName = "get";
			
		try {
			// SystemProperties is reached by reflection; invoke passes the Class object as
			// receiver, which a static method ignores.
			cls = Class.forName("android.os.SystemProperties");
			Class[] params = new Class[]{String.class};
			method = cls.getDeclaredMethod(methodName, params);
			Object[] argts = new Object[]{"ro.build.version.emui"};
			String emui = (String)method.invoke(cls, argts);
			
			Log.d("PushSdkUtils","get EMUI version is:" + emui);

			if (!TextUtils.isEmpty(emui)) {
				if (emui.contains("EmotionUI")) {
					emuiVersion = 0F;
				}
		
				// Everything but digits and dots is removed and at most the first two parts are
				// kept, e.g. "EmotionUI_4.1.1" becomes "4.1.1" and then 4.1F.
				String version = emui.replaceAll("[^.\\d]", "");
				if ((version != null) && (version.length() > 0)) {
					String[] strs = version.split("\\.");
					if ((strs != null) && (strs.length > 0)) {
						if (strs.length == 1) {
							emuiVersion = Float.parseFloat(strs[0]);
						} else {
							emuiVersion = Float.parseFloat(strs[0] + "." + strs[1]);
						}
					}
				}
			}
		} catch (ClassNotFoundException e) {
			// Each failure is only logged and leaves emuiVersion as last set, -1 or 0.
			Log.d("PushSdkUtils", " getEmuiVersion wrong, ClassNotFoundException");
		} catch (LinkageError e) {
			Log.d("PushSdkUtils", " getEmuiVersion wrong, LinkageError");
		} catch (NoSuchMethodException e) {
			Log.d("PushSdkUtils", " getEmuiVersion wrong, NoSuchMethodException");
		} catch (NullPointerException e) {
			Log.d("PushSdkUtils", " getEmuiVersion wrong, NullPointerException");
		} catch (NumberFormatException e) {
			Log.d("PushSdkUtils", " getEmuiVersion wrong, NumberFormatException");
		} catch (Exception e) {
			Log.d("PushSdkUtils", " getEmuiVersion wrong");
		}
		
		return emuiVersion;
	}
}
