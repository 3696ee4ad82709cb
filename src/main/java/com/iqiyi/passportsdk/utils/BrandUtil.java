package com.iqiyi.passportsdk.utils;

import android.os.Build;

/**
 * Which dual-SIM API family the phone's maker uses: 0 slot-indexed (MediaTek style phones),
 * 1 subscription-indexed (all others).
 */
public class BrandUtil {

    public static int classifyBrand() {
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE.toLowerCase();
        return hardware.startsWith("mt") ? 0 : 1;
    }
}
