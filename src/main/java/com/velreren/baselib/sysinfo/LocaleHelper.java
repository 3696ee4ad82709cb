/*
 * Picks the UI language for the app, either simplified or traditional Chinese, from a stored
 * language preference. The stored value "system" defers to the device's primary locale, while
 * "zh_CN" and "zh_TW" force a choice. getCountry builds on getLanguageLocale and reduces the
 * resolved locale to its country code.
 */
package com.velreren.baselib.sysinfo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * description :语言工具类 <p>
 *
 */

public class LocaleHelper {
    /**
     * 得到语系
     */
    public static Locale getLanguageLocale(Context context) {
        // The preference is read with "system" as its default, so the device locale is followed
        // until another value is saved.
        String language = SharedPreferencesFactory.get(context, "sp_app_language", "system");
        DebugLog.log("LocaleUtils", "getLanguageLocale: language = ", language);
        if (TextUtils.equals(language, "system")) {
            Locale sysType;
            // Below Android N the single deprecated locale field is read; from N on, index 0 of
            // the LocaleList is the user's top-ranked language.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                sysType = context.getResources().getConfiguration().locale;
            } else {
                sysType = context.getResources().getConfiguration().getLocales().get(0);
            }
            DebugLog.log("LocaleUtils", "sysType.getCountry() = ", sysType.getCountry(), ", sysType.getLanguage() = ",
                    sysType.getLanguage(), ", Locale.CHINA.getCountry() = ", Locale.CHINA.getCountry(),
                    ", Locale.CHINA.getLanguage() = ", Locale.CHINA.getLanguage(),
                    ", Locale.SIMPLIFIED_CHINESE.getCountry() = ", Locale.SIMPLIFIED_CHINESE.getCountry(),
                    ", Locale.TRADITIONAL_CHINESE.getCountry() = ", Locale.TRADITIONAL_CHINESE.getCountry());
            // An exact zh_TW device locale is matched first and maps straight to traditional
            // Chinese.
            if (sysType.equals(Locale.TRADITIONAL_CHINESE)) {
                return Locale.TRADITIONAL_CHINESE;
            } else if (TextUtils.equals(sysType.getLanguage(), Locale.CHINA.getLanguage())) {
                // Other Chinese locales split on country: zh_CN gives simplified, and any other
                // country, for example zh_HK, gives traditional.
                if (TextUtils.equals(sysType.getCountry(), Locale.SIMPLIFIED_CHINESE.getCountry())) {
                    return Locale.SIMPLIFIED_CHINESE;
                } else {
                    return Locale.TRADITIONAL_CHINESE;
                }
            } else {
                // A non-Chinese device language, for example en_US, falls back to simplified
                // Chinese.
                return Locale.SIMPLIFIED_CHINESE;
            }
        } else if (TextUtils.equals(language, "zh_CN")) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if (TextUtils.equals(language, "zh_TW")) {
            return Locale.TRADITIONAL_CHINESE;
        } else {
            // Unrecognised stored values also fall back to simplified Chinese.
            return Locale.SIMPLIFIED_CHINESE;
        }
    }

    public static String getCountry(Context context) {
        return getCountry(context, "");
    }

    /**
     * Returns the country of the resolved locale, so a preference of "zh_TW" yields "TW".
     */
    public static String getCountry(Context context, String def) {
        String country = def;
        Locale languageLocale = getLanguageLocale(context);
        if (languageLocale != null) {
            country = languageLocale.getCountry();
        }

        DebugLog.log("LocaleUtils", "getCountry:", country);
        return country;
    }
}
