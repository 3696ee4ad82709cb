/*
 * A logic-free Serializable holder for the upgraded account's plus home. Each total travels with
 * its text and link, and it also carries the center items, a notice with its link, and the pop
 * items' texts. Only pop items one, three and four have a text field here.
 */
package com.iqiyi.pay.plus.model;

import java.io.Serializable;
import java.util.List;

/** The plus home page of an upgraded account: its totals, products and notice. */
public class UpgradedData implements Serializable {
    public String totalMoney;
    public String totalMoneyTitle;
    public String totalMoneyUrl;
    public String totalProfit;
    public String totalProfitContent;
    public String totalProfitUrl;
    public String totalVip;
    public String totalVipContent;
    public String totalVipUrl;
    public String animationFlag;
    public List<CenterItem> centerItems;
    public String centerExtra;
    public String noticeContent;
    public String noticeUrl;
    public String popItemOneContent;
    public String popItemThreeContent;
    public String popItemFourContent;
}
