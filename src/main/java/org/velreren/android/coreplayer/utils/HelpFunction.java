/*
 * Works out device capabilities for the player and builds a JSON device profile. A CPU clock tier
 * decides which TS levels are reported. getTSType calls getISPlayTS for its side effect: that
 * method writes a tier (180, 300, 600 or 1100) into the shared static field type. getTSType then
 * returns that field, and getTSTypeFormat turns the tier into a comma list of the TS_ bit values.
 * getDeviceInfo gathers CPU, memory, app, client-type and account fields into one JSON string.
 * getLocalMod maps area mode and language to a locale code.
 */
package org.velreren.android.coreplayer.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.sysinfo.UserAgentUtils;

import java.io.File;
import java.io.FileFilter;
import java.math.BigDecimal;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.strategy.IQIYIClientType;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.android.coreplayer.util.PlayerPassportUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.context.utils.DevHdHelper;

public class HelpFunction {
    private static final String TAG = "HelpFunction";
    /**
     * Holds the result of the latest loadLibs call; each call first resets it to false.
     */
    private static boolean sLoaded = false;
    private static int guessCpuClock = 0;
    /**
     * 256 * 1024 = 262144, in the same unit getRamSizeS returns. getISPlayTS uses a strict >, so a
     * value of exactly 262144 does not qualify.
     */
    private static final int MIN_RAM = 256 * 1024;
    private static int jniCpuClock = -1;
    /**
     * The TS_ constants are distinct bit values (4, 8, 16, 128), not tiers.
     * getHWDecodeTypeUseNative joins them into a comma list, and getTSTypeFormat writes the same
     * numbers as literals.
     */
    public static final int NOT_SUPPORT_TS = -1;
    public static final int TS_300KTS = 4;
    public static final int TS_600KTS = 8;
    public static final int TS_1_1_MTS = 16;
    public static final int TS_180_KTS = 128;
    /**
     * Holds a clock tier, not a TS_ bit value, and starts at NOT_SUPPORT_TS (-1). getISPlayTS only
     * writes it when the RAM and clock checks pass, so a later failed check leaves the previous
     * tier in place.
     */
    private static int type = NOT_SUPPORT_TS;
    public static int guessCpuClock() {
        return 0;
    }

    private static boolean loadLibs() {
        sLoaded = false;


        return sLoaded;
    }

    /**
     * An instance can only be created when loadLibs reports true; otherwise the constructor
     * throws.
     */
    public HelpFunction() throws Exception {
        Log.d(TAG, "HelpFunction load cpu detect lib ");
        if (!loadLibs()) {
            throw new Exception(
                    "Couldn't load native libs!!");
        }
    }

    public static int getRamSizeS() {
        return 0;
    }


    /**
     * The loadLibs result is ignored here. The boolean from getISPlayTS is also discarded: only
     * its write to type matters.
     */
    public static int getTSType() {
        try {
            loadLibs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getISPlayTS();

        return type;
    }

    /**
     * Returns true only on API level 8 or higher with NEON support, enough RAM and a clock of at
     * least 1000000; that same path also stores the tier in type.
     */
    public static boolean getISPlayTS() {
        boolean isPlayTS = false;
        if (Build.VERSION.SDK_INT >= 8 && AndroidInfos.ifSupprotNeon()) {
            int cpuClock;
            try {
                cpuClock = guessCpuClock();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed clock probe counts as 0. That fails the >= 1000000 check below, so type
                // keeps its earlier value.
                cpuClock = 0;
            }
            // the cpu clock decides the highest supported TS level
            if (getRamSizeS() > MIN_RAM && cpuClock >= 1000000) {
                isPlayTS = true;
                // Example: a clock of 1300000 misses the first range and lands in [1200000,
                // 1400000), giving tier 600. A clock of exactly 1000000 passes the outer >= but
                // fails every strict branch, so it falls to the else and gets 180.
                if (cpuClock > 1000000 && cpuClock < 1200000) {
                    type = 300;
                } else if (cpuClock >= 1200000 && cpuClock < 1400000) {
                    type = 600;
                } else if (cpuClock >= 1400000) {
                    type = 1100;
                } else {
                    type = 180;
                }
            }
        }
        return isPlayTS;
    }

  
    /**
     * Each tier lists its own bit value plus every lower one. For example, 600 gives "128,4,8" and
     * 1100 gives "128,4,8,16". Any other value, including -1, gives "-1".
     */
    public static String getTSTypeFormat() {
        String tstype = "-1";
        switch (getTSType()) {
        case 180:
            tstype = "128";
            break;
        case 300:
            tstype = "128" + "," + "4";
            break;
        case 600:
            tstype = "128" + "," + "4" + "," + "8";
            break;
        case 1100:
            tstype = "128" + "," + "4" + "," + "8" + "," + "16";
            break;
        default:
            break;
        }
        return tstype;
    }

    /**
     * Ignores the clock tier. When the play core status flags native hardware decoding, it returns
     * all four constants as "128,4,8,16"; otherwise it returns "-1".
     */
    public static String getHWDecodeTypeUseNative() {
        String clocklog = "-1";
        boolean isSupport = DLController.getInstance().getPlayCoreStatus().isSupportHWDecodeUseNative;
        if (isSupport) {
            clocklog = TS_180_KTS + "," + TS_300KTS + "," + TS_600KTS + ","
                    + TS_1_1_MTS;
        }
        return clocklog;
    }

    /**
     * Null user id and cookie become "" so their keys are still written; org.json's put removes a
     * key when the value is null. If a JSONException occurs, it is printed and the partly filled
     * object is still returned, without the keys after the failing put.
     */
    public static String getDeviceInfo(Context context) {
        String id = PlayerPassportUtils.getUserId();
        if (id == null) {
            id = "";
        }
        String cookie = PlayerPassportUtils.getAuthCookie();
        if (cookie == null) {
            cookie = "";
        }
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("cpu_freq", toGB(DevHdHelper.getCpuClock()));
            deviceInfo.put("cpu_core", getNumCores());
            // Integer division truncates; for example, a RAM size of 1500 gives a "mem" value of
            // 1.
            deviceInfo.put("mem", getRamSizeS() / 1024);

            // 10 when the package check matches, otherwise 5.
            deviceInfo.put("platform_id",
                    ApkInfoUtil.isQiyiPackage(context) ? 10:5);
            deviceInfo.put("dev_os", StringUtils2.encodeString(UserAgentUtils
                    .getOsVersion()));
            deviceInfo.put("app_v", QyContext.getClientVersion(context));
            deviceInfo.put("api_v", "8.7");
            deviceInfo.put("ua",
                    "" + StringUtils2.encodeString(UserAgentUtils.getUserAgent()));
            deviceInfo.put("bran",
                    "" + StringUtils2.encodeString(Build.BRAND));
            deviceInfo.put("cpu_bran",
                    "" + StringUtils2.encodeString(Build.HARDWARE));
            deviceInfo.put("huidu_version",
                    "");
            deviceInfo.put("app_k", AppConstants.param_mkey_phone);
            // Third-partner builds get "2". Otherwise the package matched by isPpsPackage gets
            // "1", and any other package gets the client name for its client type value.
            if (!PlayerStrategy.getInstance().isThirdPartner()) {
                if (ApkInfoUtil.isPpsPackage(context)) {
                    deviceInfo.put("app_t", "1");
                } else {
                    deviceInfo.put("app_t", IQIYIClientType
                            .getClientName(PlayerStrategy.getInstance()
                                    .getIQIYIClientType().getValue()));
                }
            } else {
                deviceInfo.put("app_t", "2");
            }
            deviceInfo.put("qyid", QyContext.getQiyiId(context));
            deviceInfo.put("cupid_uid",
                    SharedPreferencesFactory.get(context, "CUP_ID", ""));
            deviceInfo.put("cupid_v", StringUtils2.encodeString(DLController
                    .getInstance().getPlayCoreStatus().mAdVersion));
            deviceInfo.put("psp_uid", id);
            deviceInfo.put("psp_cki", cookie);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DebugLog.log("WhiteList", "deviceInfo----->", deviceInfo.toString());

        return deviceInfo.toString();
    }

    /**
     * Divides by 1024 twice and rounds half-up to two decimals. For example, 1800000 / 1048576 =
     * 1.7166..., which rounds to 1.72.
     */
    private static double toGB(int freq) {
        BigDecimal b1 = BigDecimal.valueOf(freq / 1024.0 / 1024.0);
        return b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Counts entries in /sys/devices/system/cpu/ whose whole name is "cpu" plus one digit, so
     * "cpufreq" and "cpu10" are not counted. Any exception during the listing, including files
     * being null, yields 1.
     */
    private static int getNumCores() {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }
        int cores;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            cores = files.length;
        } catch (Exception e) {
            cores = 1;
        }
        return cores;
    }

    /**
     * TW mode gives "tw_s" for CN language and "tw_t" for HK or TW. ZH mode gives "cn_s" or "cn_t"
     * the same way. Any other mode or language gives "". PlayerCommonUtils.getLocalMod does the
     * same mapping.
     */
    public static String getLocalMod() {
        String loc = "";

        AreaMode.Mode areaMode = Utility.getAreaMode();
        AreaMode.Lang areaLang = Utility.getAreaLang();
        if (areaMode == AreaMode.Mode.TW) {
            if (areaLang == AreaMode.Lang.CN) {
                loc = "tw_s";
            } else if (areaLang == AreaMode.Lang.HK || areaLang == AreaMode.Lang.TW) {
                loc = "tw_t";
            } else {
                loc = "";
            }
        } else if (areaMode == AreaMode.Mode.ZH) {
            if (areaLang == AreaMode.Lang.CN) {
                loc = "cn_s";
            } else if (areaLang == AreaMode.Lang.HK || areaLang == AreaMode.Lang.TW) {
                loc = "cn_t";
            } else {
                loc = "";
            }
        } else {
            loc = "";
        }
        return loc;
    }
    

}
