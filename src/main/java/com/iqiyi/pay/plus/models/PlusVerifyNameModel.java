package com.iqiyi.pay.plus.models;

/**
 * The answer to a step of the plus upgrade (the real name checked, the bank's SMS code sent):
 * status 1 goes on (with the bank step, or the SMS key and trade number), 2 names the wrong field
 * by errorType.
 */
public class PlusVerifyNameModel extends PlusUpgradeInfoModel {
    public int status;
    public String errorType;
    public String errorMsg;
    public String smsKey;
    public String smsTradeNo;
}
