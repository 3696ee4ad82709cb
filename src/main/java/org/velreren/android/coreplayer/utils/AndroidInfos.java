package org.velreren.android.coreplayer.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * What the device's CPU offers, read without the native core.
 */
public class AndroidInfos {

    /**
     * NEON is part of every 64-bit ARM CPU; a 32-bit ARM CPU lists it among the features in
     * /proc/cpuinfo; other CPUs have none.
     */
    public static boolean ifSupprotNeon() {
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        if (abi.startsWith("arm64")) {
            return true;
        }
        if (!abi.startsWith("armeabi")) {
            return false;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Features") && line.contains("neon")) {
                    return true;
                }
            }
        } catch (Exception e) {
            // no cpuinfo: no NEON known
        }
        return false;
    }
}
