package com.iqiyi.pay.plus.model;

import java.io.Serializable;
import java.util.List;

/** The plus home page's answer: the account's open and upgrade status and each state's page. */
public class PlusHomeInfo implements Serializable {
    public String code;
    public String msg;
    public String title;
    /** "0" not opened, "1" opened */
    public String openStatus;
    /** "0"/"3" upgraded, "1" can upgrade, "2" upgrading */
    public String upgradeStatus;
    public String validInfo;
    /** "1" the balance page of the new wallet, else the old one; empty: no balance entry */
    public String balanceType;
    public String footerTip;
    public List<String> buttonTexts;
    public NoLoginHomeModel nonOpenedInfo;
    public NoUpgradeHomeModel upgradableInfo;
    public UpgradedData upgradedInfo;
}
