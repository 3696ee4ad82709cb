/*
 * Holds a push message carrying a single business-content string behind a plain getter and setter.
 */
package com.velreren.android.ticket.network.bean.push;

public class PushDataFromPlatform3 {
    private String biz_content;//业务内容

    public String getBiz_content() {
        return biz_content;
    }

    public void setBiz_content(final String biz_content) {
        this.biz_content = biz_content;
    }
}
