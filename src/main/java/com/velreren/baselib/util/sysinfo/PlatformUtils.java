package com.velreren.baselib.util.sysinfo;

import android.os.Build;

public class PlatformUtils {

    /** Whether the device runs on a MediaTek chip. */
    public static boolean isMtk() {
        return Build.HARDWARE != null && Build.HARDWARE.toLowerCase().startsWith("mt");
    }
}
