package com.iqiyi.pay.plus.model;

/**
 * The header of a profit home page without records: the money title and amount on the left, the
 * profit on the right, the VIP line at the bottom.
 */
public class ProfitHeaderData {
    private String title;
    private String leftContent;
    private String rightTitle;
    private String rightContent;
    private String vipTitle = "";
    private String vipContent = "";

    public void setMoneyTitle(String moneyTitle) {
        title = moneyTitle;
    }

    public void setMoneyContent(String moneyContent) {
        leftContent = moneyContent;
    }

    public void setProfitTitle(String profitTitle) {
        rightTitle = profitTitle;
    }

    public void setProfitContent(String profitContent) {
        rightContent = profitContent;
    }

    public void setVipTitle(String vipTitle) {
        this.vipTitle = vipTitle == null ? "" : vipTitle;
    }

    public void setVipContent(String vipContent) {
        this.vipContent = vipContent == null ? "" : vipContent;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return null;
    }

    public String getLeftContent() {
        return leftContent;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public String getRightContent() {
        return rightContent;
    }

    public String getBottomText() {
        return vipTitle + vipContent;
    }
}
