/*
 * The current time as text in a caller's SimpleDateFormat pattern, with Locale.US digits.
 */
package com.velreren.baselib.util.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String formatCurrentTime(String pattern) {
        // A new formatter for each call; the device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /** The time now, "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return formatCurrentTime("yyyy-MM-dd HH:mm:ss");
    }
}
