/*
 * Pins the behaviour of StringUtils2's helpers on edge input: size checks, number parsing with
 * defaults, play-time formatting and appending encoded query parameters to a url.
 */
package com.velreren.baselib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtils2Test {

    @Test
    public void sizeChecksAreTrueWhenItemsBeforeTheIndexAreMissing() {
        // isEmptyArray(array, n) is true when the array has fewer than n items. One item against 2
        // is true, two items against 2 is false, and null counts as empty.
        assertTrue(StringUtils2.isEmptyArray(new Object[] {"a"}, 2));
        assertFalse(StringUtils2.isEmptyArray(new Object[] {"a", "b"}, 2));
        assertTrue(StringUtils2.isEmptyArray(null, 1));
        // hasAtLeast follows the same sense: an empty list against 1 gives true and a one-item
        // list gives false.
        assertTrue(StringUtils2.hasAtLeast(Arrays.asList(), 1));
        assertFalse(StringUtils2.hasAtLeast(Arrays.asList("ad"), 1));
    }

    @Test
    public void numbersFallBackToTheDefault() {
        // toInt trims " 3 " to 3, falls back to the default for non-numeric text, and accepts a
        // Long as well.
        assertEquals(3, StringUtils2.toInt(" 3 ", 0));
        assertEquals(-1, StringUtils2.toInt("vip", -1));
        assertEquals(5, StringUtils2.toInt(5L, 0));
        assertEquals(0L, StringUtils2.toLong(null, 0L));
    }

    @Test
    public void formatsPlayTime() {
        // 65,000 ms is 1 minute 5 seconds, "01:05". 3,601,000 ms is 1 hour and 1 second, so an
        // hours field is added.
        assertEquals("01:05", StringUtils2.formatTime(65_000));
        assertEquals("01:00:01", StringUtils2.formatTime(3_601_000L));
    }

    @Test
    public void appendsEncodedParamsAfterTheRightSeparator() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1 2");
        params.put("b", "x&y");
        // Values are form-encoded (space to +, & to %26) in insertion order, which the
        // LinkedHashMap keeps. A url that already has a ? gets & as its separator instead.
        assertEquals("http://h/p?a=1+2&b=x%26y", StringUtils2.appendParams("http://h/p", params));
        assertEquals("http://h/p?q=0&a=1+2&b=x%26y", StringUtils2.appendParams("http://h/p?q=0", params));
    }
}
