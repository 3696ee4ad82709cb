package com.norvabex.player.nativemediaplayer;

import android.os.Build;

/**
 * Stand-in for the native player core's CPU probe (JNI, the maker's, can't be had): what Java can
 * tell of the device (hardware name, core count, the ABI's SIMD units); clock and RAM are unknown (0).
 */
public class CpuInfos {

    public static String GetPlatform() {
        return Build.HARDWARE;
    }

    public static int GetCpuFreq() {
        return 0;
    }

    public static int GetCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static long GetRamSize() {
        return 0;
    }

    public static boolean ifSupprotNeon() {
        return Build.SUPPORTED_ABIS.length > 0 && Build.SUPPORTED_ABIS[0].startsWith("arm64");
    }

    public static boolean ifSupprotVfp() {
        return Build.SUPPORTED_ABIS.length > 0 && Build.SUPPORTED_ABIS[0].startsWith("arm");
    }
}
