package com.iqiyi.pay.vip.model;

/** The auto-renew line of a product: its text, and the explanation whose first line is a title. */
public class RenewInfo {
    public String text;
    public String tips;
    public String description;
    /** "1" the switch starts on. */
    public String defaultOn;
}
