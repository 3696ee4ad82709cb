/*
 * Keeps the three totals of an upgraded home page, each as a value with a second text beside it.
 * The plain setters and getters store and return exactly what they get.
 */
package com.iqiyi.pay.plus.model;

/** The totals at the top of an upgraded home page. */
public class HeaderInfo {
    /**
     * Values are kept as text, so any formatting of money or profit is done before they are set.
     */
    private String totalMoney;
    private String totalMoneyTitle;
    private String totalProfit;
    private String totalProfitContent;
    /**
     * Each total pairs a value field with a second field, for example totalVip with
     * totalVipContent.
     */
    private String totalVip;
    private String totalVipContent;

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getTotalMoneyTitle() {
        return totalMoneyTitle;
    }

    public void setTotalMoneyTitle(String totalMoneyTitle) {
        this.totalMoneyTitle = totalMoneyTitle;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public String getTotalProfitContent() {
        return totalProfitContent;
    }

    public void setTotalProfitContent(String totalProfitContent) {
        this.totalProfitContent = totalProfitContent;
    }

    public String getTotalVip() {
        return totalVip;
    }

    public void setTotalVip(String totalVip) {
        this.totalVip = totalVip;
    }

    public String getTotalVipContent() {
        return totalVipContent;
    }

    public void setTotalVipContent(String totalVipContent) {
        this.totalVipContent = totalVipContent;
    }
}
