package com.iqiyi.payment.model2;

import java.io.Serializable;

/**
 * One entry of a pay-result location block (button, text, link).
 */
public class LocationItem implements Serializable {
    public String buttonStyle;
    public String buttonText;
    public String fc;
    public String icon;
    public String marketingText;
    public String needPhone;
    public String phone;
    public String pingBack;
    public String subheading;
    public String targetVipType;
    public String text;
    public String url;
    public String urlType;
}
