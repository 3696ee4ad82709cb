/*
 * Mutable pair of url and title used as report parameters.
 */
package com.iqiyi.e.statistics;

public class ReportParam {

    public String url;
    public String title;
}
