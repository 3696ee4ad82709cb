package org.velreren.basecore.utils;

import com.velreren.baselib.sysinfo.RomDetector;

public class OSUtils {

    /** Whether the system is the EMUI 3.x ROM. */
    public static boolean isEMUI3_1() {
        return RomDetector.isEmui3();
    }
}
