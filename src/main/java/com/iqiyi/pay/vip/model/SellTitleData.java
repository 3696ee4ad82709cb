package com.iqiyi.pay.vip.model;

/** A titled link: a privilege, an agreement, a marketing line on the result page. */
public class SellTitleData {
    public String title;
    public String url;
    public String iconUrl;
}
