package com.iqiyi.video.qyplayersdk.debug;

/**
 * Switches of the debug overlay: play on the system core, show the screen-record end icon.
 */
public class DebugSetting {

    public static boolean sIsUseringSystemCore;

    public static boolean sIsShowScreenRecordEndIcon;
}
