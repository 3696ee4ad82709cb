package com.iqiyi.passportsdk.model;

/**
 * What the logged-in account has bound: bind_type "1" e-mail, "2" phone, "3" both; the phone's
 * area code.
 */
public class UserBindInfo {
    public String bind_type;
    public String area_code;
    public String phone;
    public String email;
}
