/*
 * Mutable holder for one coupon entry: its display texts, jump type and URL, the instant it
 * expires, the VIP purchase parameters, and the interface, strategy and cover codes it came from.
 * CouponsUtils.parseData fills every field except aid, then caches the object under its interface
 * code.
 */
package com.iqiyi.video.qyplayersdk.coupons;

import java.util.Date;

public class CouponsData {

    private String text; // 文案
    private String text2;
    /**
     * Set from linkType's "type"; it is 0 when the response omits it.
     */
    private int type; // 跳转类型
    private String url;
    private String fc;
    private String fv;
    private String aid;
    /**
     * Hour and minute are zeroed but seconds and milliseconds keep the parse time.
     * CouponsUtils.fetchSingleCouponsData returns the entry only while the current time is before
     * this instant.
     */
    private Date validDate; // 有效期
    /**
     * Never empty after parsing, because CouponsUtils.transferProduct substitutes "12" for a
     * missing vipProduct.
     */
    private String amount;  // vip价格
    /**
     * Never empty after parsing, because CouponsUtils.transferAutoRenew substitutes "3" for a
     * missing autoRenew.
     */
    private String vipPayAutoRenew; // 开通vip是否自动续费

    /**
     * Used as the cupidData key, as the suffix of the stored preference key, and as the first
     * segment of the block and rseat values.
     */
    private String couponsInterfaceCode; // 请求券的接口代码
    private String strategyCode; // 策略号
    private String coverCode; // 封面号

    /**
     * Entries are built only when this equals CouponsUtils.SERVERCODE_SUCCESS, so every parsed
     * object holds that value.
     */
    private String respCode; // 返回的券数据是否有效

    public String getFc() {
        return fc;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Date getValidDate() {
        return validDate;
    }

    public void setValidDate(Date validDate) {
        this.validDate = validDate;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getVipPayAutoRenew() {
        return vipPayAutoRenew;
    }

    public void setVipPayAutoRenew(String vipPayAutoRenew) {
        this.vipPayAutoRenew = vipPayAutoRenew;
    }

    public String getFv() {
        return fv;
    }

    public void setFv(String fv) {
        this.fv = fv;
    }

    public String getCouponsInterfaceCode() {
        return couponsInterfaceCode;
    }

    public void setCouponsInterfaceCode(String couponsInterfaceCode) {
        this.couponsInterfaceCode = couponsInterfaceCode;
    }

    public String getStrategyCode() {
        return strategyCode;
    }

    public void setStrategyCode(String strategyCode) {
        this.strategyCode = strategyCode;
    }

    public String getCoverCode() {
        return coverCode;
    }

    public void setCoverCode(String coverCode) {
        this.coverCode = coverCode;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    @Override
    public String toString() {
        // Meant for logging; string concatenation prints unset fields as "null".
        return "CouponsData respCode: " + respCode + ", text: " + text + ", text2: " + text2 + ", url: " + url + ", type: " + type + ", fc: " + fc + ", fv: "
                + fv + ", aid: " + aid + ", validDate: " + validDate + ", amount: " + amount + ", vipPayAutoRenew: " + vipPayAutoRenew +
                ", couponsInterfaceCode: " + couponsInterfaceCode + ", strategyCode: " + strategyCode + ", coverCode: " + coverCode;
    }
}
