/*
 * Formats a Date as text with SimpleDateFormat, defaulting to the YYYY_MM_DD_HH_MM_SS pattern; if
 * formatting throws, the error is logged and null is returned.
 */
package com.iqiyi.video.download.utils;

import org.velreren.basecore.utils.ExceptionUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd-HH:mm:ss:";

    public static String getStringByFormat(Date date, String dateFormat) {
        // A new formatter is built on each call because SimpleDateFormat instances are not
        // thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        String dateStr = null;
        try {
            dateStr = format.format(date);
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
        return dateStr;
    }

    public static String getStringByFormat(Date date) {
        return getStringByFormat(date, YYYY_MM_DD_HH_MM_SS);
    }
}
