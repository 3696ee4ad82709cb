/*
 * Maps a package name and a parameter value to a replacement value.
 */
package com.iqiyi.statistics.report;

public interface ParamResolver {
    String resolve(String packageName, String param);
}
