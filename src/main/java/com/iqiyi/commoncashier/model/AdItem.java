package com.iqiyi.commoncashier.model;

import java.io.Serializable;

/**
 * One marketing entry: its images, texts and colours, and where it leads (h5Url, deepLink, or a
 * gift to receive by configId).
 */
public class AdItem implements Serializable {
    public String type;
    public String seatId;
    public String configId;
    public String backgroundUrl;
    public String iconUrl;
    public String buttonBgUrl;
    public String buttonText;
    public String buttonTextColor;
    public String firstText;
    public String firstColor;
    public String secondText;
    public String secondColor;
    public String h5Url;
    public String deepLink;
}
