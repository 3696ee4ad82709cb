package com.qualafen.crashreporter.core;

/**
 * Crashes counted within 10 s of start, by kind (see {@link CrashReporter#getLaunchCrashCounts()}).
 */
public class LaunchCounts {
    public int javaLaunchCrashCount;
    public int nativeLaunchCrashCount;
}
