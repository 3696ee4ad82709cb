/*
 * Holds one resource slot: an image source, main and sub titles, a link, and a share id and share
 * type. These are all strings, read through plain getters with no defaults.
 */
package com.velreren.android.ticket.network.bean;

import java.io.Serializable;

public class ResourceData implements Serializable {
    /**
     * No default value, so it stays null unless set.
     */
    public String src;
    public String mainTitle;
    public String subTitle;
    public String href;
    public String shareId;
    public String shareType;

    public String getSrc() {
        return src;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getHref() {
        return href;
    }

    public String getShareId() {
        return shareId;
    }

    public String getShareType() {
        return shareType;
    }
}
