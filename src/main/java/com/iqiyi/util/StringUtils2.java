/*
 * Maps null to an empty string; other strings are returned unchanged.
 */
package com.iqiyi.util;

public class StringUtils2 {

	public static String nullToEmpty(String string) {
		return string == null ? "" : string;
	}
}
