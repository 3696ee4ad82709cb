package org.velreren.context.mode;

import java.util.Locale;

/**
 * The area mode (mainland ZH; TW) and the system language (CN simplified, TW and HK traditional)
 * and the short forms that requests and pingbacks send.
 */
public class ModeContext {
    private static AreaMode.Mode sAreaMode = AreaMode.Mode.ZH;

    public static AreaMode.Mode getAreaMode() {
        return sAreaMode;
    }

    public static boolean isTaiwanMode() {
        return getAreaMode() == AreaMode.Mode.TW;
    }

    /** The language of the system locale: TW for Taiwan, HK for Hong Kong and Macau, else CN. */
    public static AreaMode.Lang getSysLang() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        if ("TW".equals(country)) {
            return AreaMode.Lang.TW;
        }
        if ("HK".equals(country) || "MO".equals(country) || "Hant".equals(locale.getScript())) {
            return AreaMode.Lang.HK;
        }
        return AreaMode.Lang.CN;
    }

    /** "zh_CN", "zh_TW" or "zh_HK". */
    public static String getSysLangString() {
        return "zh_" + getSysLang().name();
    }

    public static boolean isTraditional() {
        return getSysLang() != AreaMode.Lang.CN;
    }

    /** The mode sent as "mod": area and script, such as "cn_s" or "tw_t". */
    public static String getPingbackMode() {
        return (isTaiwanMode() ? "tw" : "cn") + (isTraditional() ? "_t" : "_s");
    }

    /** As getPingbackMode, for the mainland app: "cn_s" or "cn_t". */
    public static String getAreaModeString4CN() {
        return isTraditional() ? "cn_t" : "cn_s";
    }
}
