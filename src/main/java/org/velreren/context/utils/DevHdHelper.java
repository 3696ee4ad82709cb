package org.velreren.context.utils;

/**
 * What the player learns of the device's hardware: its CPU clock and the transport stream format
 * it plays best.
 */
public class DevHdHelper {
    private static int sCpuClock;
    private static String sTSTypeFormat = "";

    public static int getCpuClock() {
        return sCpuClock;
    }

    public static void setCpuClock(int cpuClock) {
        sCpuClock = cpuClock;
    }

    public static void setTSTypeFormatHF(String format) {
        sTSTypeFormat = format == null ? "" : format;
    }

    /** "cpu_clock:ts_format", as the player's requests send it. */
    public static String getDevHdInfo() {
        return sCpuClock + ":" + sTSTypeFormat;
    }
}
