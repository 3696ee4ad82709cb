package com.iqiyi.pay.plus.models;

/**
 * The plus upgrade's result: "SUC00000" (or "SUC10000") opened, else description says why;
 * upgradeResult leads a failure back (0 the SMS step, 1 the plus home, 2 the bank step).
 */
public class PlusUpgradeResultModel {
    public String code;
    public String msg;
    public String title;
    public String description;
    public String iconUrl;
    public String checkTitle;
    public int checkStatus;
    public int upgradeResult;
    public String isWalletNewUser;
    public String smsRetry;
}
