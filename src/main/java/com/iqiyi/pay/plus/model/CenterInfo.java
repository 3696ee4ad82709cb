/*
 * Holds the center of an upgraded home page, filled through setters and read through getters with
 * no checks.
 */
package com.iqiyi.pay.plus.model;

import java.util.List;

/** The center of an upgraded home page: products, footer text and notice. */
public class CenterInfo {
    private List<CenterItem> items;
    private String footer;
    private String notice;
    private String noticeUrl;

    public void setCenterData(List<CenterItem> items) {
        this.items = items;
    }

    /**
     * Overloaded on the argument type: a String sets the footer and a List sets the items, so a
     * bare null argument does not compile until it is cast.
     */
    public void setCenterData(String footer) {
        this.footer = footer;
    }

    public void setNoticeContent(String notice) {
        this.notice = notice;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public List<CenterItem> getItems() {
        return items;
    }

    public String getFooter() {
        return footer;
    }

    public String getNotice() {
        return notice;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }
}
