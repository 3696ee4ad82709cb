package com.iqiyi.pay.plus.model;

/** A recharge the bank confirms by SMS: the code's key and trade number. */
public class RechargeSmsInfo {
    public String code;
    public String msg;
    /** "1" the bank sent an SMS code, else the pay password confirms */
    public String smsFlag;
    public String smsKey;
    public String smsTradeNo;
}
