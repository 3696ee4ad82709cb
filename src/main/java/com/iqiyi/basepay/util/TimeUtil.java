package com.iqiyi.basepay.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    /**
     * Formats a time in milliseconds given as text; text that is no number is returned as it is.
     */
    public static String format(String millis, String pattern) {
        long time = ParseUtil.parseLong(millis, -1);
        if (time < 0) {
            return millis == null ? "" : millis;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * The device's time zone id, e.g. "Asia/Shanghai".
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * A countdown as "mm:ss", e.g. 899000 ms gives "14:59"; the context is kept for callers that
     * show it.
     */
    public static String formatCountDown(android.content.Context context, long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
