/*
 * Detects whether the device runs MIUI by reading three properties from build.prop through
 * BuildProperties, and caches the answer. isMIUI is the entry point. Each of the three getters
 * creates a fresh BuildProperties, so the first isMIUI call reads the file three times and later
 * calls use the cached value.
 */
package org.velreren.android.corejar.deliver.miui;

import android.text.TextUtils;

import java.io.IOException;

import org.velreren.basecore.utils.StringUtils;

/**
 * MIUI 判断util
 * 判断是否MIUI以及MIUI版本号等便利方法
 */
public final class MIUIUtils {

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_VERSION = "ro.build.version.incremental";

    /**
     * Null until the first isMIUI call, then holds the cached result for the life of the process;
     * the synchronized isMIUI guards it.
     */
    private static Boolean isMIUI;

    /**
     * @return 检查是否为MIUI
     */
    public static synchronized boolean isMIUI() {
    	if (isMIUI != null) {
			return isMIUI;
		}
    	
        try {
            String code = getKeyMiuiVersionCode();
            String name = getKeyMiuiVersionName();
            String version = getKeyMiuiVersion();

            // All three values must be non-empty; for example, a device with a version code but no
            // version name is treated as not MIUI.
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(version)) {
            	isMIUI = true;
            } else {
            	isMIUI = false;
            }
        } catch (Exception e) {
        	// A failure while reading also caches false, so the check is not retried later.
        	isMIUI = false;
        }
        
        return isMIUI;
    }

    /**
     * @return MIUI的版本代码
     */
    public static String getKeyMiuiVersionCode() {
    	String versionCodeStr = "";
		try {
			// A missing key and a failed read both give an empty string, never null.
			versionCodeStr = BuildProperties.newInstance().getProperty(KEY_MIUI_VERSION_CODE, "");
		} catch (IOException e) {
		}
        return versionCodeStr;
    }

    /**
     * @return MIUI的版本号
     */
    public static String getKeyMiuiVersionName() {
    	String versionNameStr = "";
        try {
			versionNameStr = BuildProperties.newInstance().getProperty(KEY_MIUI_VERSION_NAME, "");
		} catch (IOException e) {
			
		}
		
		return versionNameStr;
    }

    /**
     * @return MIUI的增量版本号
     */
    public static String getKeyMiuiVersion() {
    	String versionNameStr = "";
        try {
			versionNameStr = BuildProperties.newInstance().getProperty(KEY_MIUI_VERSION, "");
        } catch (Exception ignore) {
        }
        return StringUtils.encoding(versionNameStr);
    }
}
