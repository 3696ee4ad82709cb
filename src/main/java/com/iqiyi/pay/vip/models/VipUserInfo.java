package com.iqiyi.pay.vip.models;

/** The signed-in user as the VIP page shows them. */
public class VipUserInfo {
    public String userName;
    public String userIcon;
    public String vipDeadline;
    public String verified;
    public String autoRenew;
}
