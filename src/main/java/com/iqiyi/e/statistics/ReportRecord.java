/*
 * Mutable report entry: type, url, title, content and a long timestamp.
 */
package com.iqiyi.e.statistics;

public class ReportRecord {

    public String type;
    public String url;
    public String title;
    public String content;
    public long timestamp;
}
