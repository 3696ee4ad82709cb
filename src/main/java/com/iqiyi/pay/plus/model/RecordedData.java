package com.iqiyi.pay.plus.model;

import java.io.Serializable;
import java.util.List;

/** The interest home page of a user with records: the amounts, their help texts and products. */
public class RecordedData implements Serializable {
    public String totalMoney;
    public String totalMoneyTitle;
    public String headerContent;
    public String firstLabel;
    public String firstValue;
    public String firstTip;
    public String secondLabel;
    public String secondValue;
    public String secondTip;
    public String moneyHelpContent;
    public String profitHelpContent;
    public List<InterestCenterData.InterestItem> centerItems;
    public String firstButtonText;
    public String secondButtonText;
    public String footerTip;
}
