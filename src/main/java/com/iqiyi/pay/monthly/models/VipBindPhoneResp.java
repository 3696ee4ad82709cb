package com.iqiyi.pay.monthly.models;

/** The server's answer to binding a phone number: a sign that opens the bind flow. */
public class VipBindPhoneResp {
    public String code;
    public String sign;
}
