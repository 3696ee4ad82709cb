/*
 * Holds the profit home page's header as plain public fields, each amount string paired with a
 * title string, plus product, entry and question lists. It implements Serializable, so any field
 * type added must also be serializable for Java serialization of this object to succeed.
 */
package com.iqiyi.pay.plus.model;

import java.io.Serializable;
import java.util.List;

/** The profit home page of a user with records: the header amounts and the center's entries. */
public class ProfitHeaderModel implements Serializable {
    public String iconUrl;
    public String totalMoney;
    public String totalMoneyTitle;
    public String totalProfit;
    public String totalProfitTitle;
    public String yesterdayProfit;
    public String yesterdayProfitTitle;
    public String percent;
    public String percentTitle;
    public String productTitle;
    /**
     * The three lists reuse ProfitData's nested item types instead of types of their own.
     */
    public List<ProfitData.ProfitProductItem> products;
    public List<ProfitData.Entry> entries;
    public String questionTitle;
    public List<ProfitData.ProfitRuleItem> questions;
    public String questionFoldFlag;
    public String buttonTextOne;
    public String buttonTextTwo;
    public String footerContent;
}
