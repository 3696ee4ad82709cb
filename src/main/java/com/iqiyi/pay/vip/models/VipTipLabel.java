package com.iqiyi.pay.vip.models;

/** A rolling tip line at the top of the VIP page, with an optional link. */
public class VipTipLabel {
    public String text;
    public String url;
    public String title;
}
