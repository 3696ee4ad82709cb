package com.velreren.baselib.util;

import java.util.Map;

/**
 * The string helpers of {@link StringUtils2}, with the player's time text.
 */
public class StringUtils extends StringUtils2 {

    /** Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String stringForTime(int millis) {
        return formatTime(millis);
    }

    /** Whether the map is null or holds fewer than minSize entries. */
    public static boolean isEmptyMap(Map<?, ?> map, int minSize) {
        return map == null || map.size() < minSize;
    }
}
