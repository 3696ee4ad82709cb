/*
 * Collects the parameters for opening a cashier screen into one mutable object. Callers fill it
 * through the nested Builder, whose setters write straight into a single PayConfiguration created
 * in the Builder constructor and return the Builder for chaining. build() hands back that same
 * instance. A few plain setters on the outer class change amount, auto-renew flag, VIP type,
 * product id, service code, coupon code and package id after building. String fields start as
 * empty strings except isShowPop and isToResultPage, which start as "0", and the int fields start
 * at 0.
 */
package org.velreren.android.video.pay.configuration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 
 * @Description 收银台SDK依赖注入实体
 */
public class PayConfiguration {	

    /**
     * Source-retention annotations are dropped at compile time, so this one and the four below
     * have no runtime effect and list no allowed values. No setter in this class checks which
     * string a type field receives.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VipCashierType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CommonCashierType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SingleCashierType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface GlobalCashierType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AutoRenewType {
    }

    /**
     * The cashier-type constants are plain strings, and fields such as commonCashierType are plain
     * strings too. The setters accept any value, so matching against these constants must use
     * equals rather than ==.
     */
    public static final String COMMON_CASHIER_TYPE_DEFAULT = "common";

    public static final String COMMON_CASHIER_TYPE_QD = "qidou";

    public static final String COMMON_CASHIER_TYPE_TEL_QD = "tel_qidou";

    public static final String COMMON_CASHIER_TYPE_WITHHOLDING = "withholding";

    public static final String GLOBAL_AUTORENEW = "globalautorenew";

    public static final String GLOBAL_CASHIER = "globalvip";

    public static final String SINGLE_CASHIER_TYPE_DEMAND = "demand";

    public static final String SINGLE_CASHIER_TYPE_EDUCATE = "educate";

    public static final String SINGLE_CASHIER_TYPE_GET_COUPON = "coupon";

    public static final String SINGLE_CASHIER_TYPE_LIVE = "live";

    public static final String VIP_CASHIER_TYPE_ALL = "allvips";

    public static final String VIP_CASHIER_TYPE_FUN = "fun";

    public static final String VIP_CASHIER_TYPE_GOLD = "vip";

    public static final String VIP_CASHIER_TYPE_TENNIS = "tennis";

    /**
     * The auto-renew constants are numeric codes kept as strings, like the autoRenewType and
     * vipPayAutoRenew fields. They compare as text, so "1" does not equal "01".
     */
    public static final String TENNIS_AUTO_RENEW = "7";

    public static final String FUN_AUTO_RENEW = "13";

    public static final String YOUTH_AUTO_RENEW = "16";

    public static final String VIP_AUTO_RENEW = "1";

    public static final String DIAMOND_AUTO_RENEW = "4";

    public static final String VIP_TW = "6";

    /**
     * 支付包名
     */
    private String packageName = "";
    /**
     * 合作方的订单号
     */
    private String partnerOrderNo = "";
    /**
     * 合作方标识ID
     */
    private String partner = "";

    /**
     * 输入当前版本名称，例如 5.0
     */
    @Deprecated
    private String version = "";

    /**
     * 输入当前平台手机或者平板，例如 android
     */
    @Deprecated
    private String platform = "";

    /**
     * 用户sign
     */
    @Deprecated
    private String sign = "";

    /**
     * 专辑id
     */
    private String albumId = "";

    /**
     * 任务业务对应的fr
     */
    private String fr = "";
    /**
     * 任务业务对应的fc
     */
    private String fc = "";
    /**
     * 任务业务对应的fv
     */
    private String fv = "";
    /**
     * 输入任务到接口对应的 test
     */
    private String test = "";
    /**
     * 输入优惠券的code
     */
    private String couponCode = "";
    /**
     * 输入任务到接口对应的amount
     */
    private String amount = "";
    /**
     * 输入任务到接口对应的支付自动续费的标识
     */
    private String vipPayAutoRenew = "";
    /**
     * 购买VIP的类型，输入任务到接口对应的业务类型对应的vipType
     */
    private String viptype = "";

    /**
     * Google APP 的IABID
     */
    private String googleAppid = "";

    /**
     * 收银台对应的pid
     */
    private String pid = "";

    /**
     * 是否需要充值奇豆的标识
     */
    private String needRechargeQD = "";

    /**
     * 收银台埋点对应的 rpage 、block、rseat
     */
    private String rpage = "";
    private String block = "";
    private String rseat = "";

    /**
     * 收银台类型，包括单买、普通收银台、会员收银台等
     */
    private String vipCashierType = "";
    /**
     * Each cashier family has its own field, and setting one does not clear the others, so more
     * than one may be non-empty at the same time.
     */
    private String commonCashierType = "";
    private String singleCashierType = "";
    private String globalCashierType = "";

    /**
     * 订阅类型
     */
    private String autoRenewType = "";

    private String myWalletType = "";
    
    private String orderCode = "";
    // 是否需要显示弹窗
    private String isShowPop = "0";
    // 是否跳转到结果页
    private String isToResultPage = "0";

    /**
     * serviceCode, packageId and productid have no Builder setters; they are filled only through
     * the outer-class setters, usually after build().
     */
    private String serviceCode = "";
    private String packageId = "";
    private int productid;

    public int getProductid() {
        return productid;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getPackageId() {
        return packageId;
    }

    /**
     * These outer setters return void, unlike the Builder's, and overwrite what the Builder
     * stored. For example, Builder.setAmount("10") followed by setAmount("20") on the built object
     * leaves getAmount() returning "20".
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setVipPayAutoRenew(String vipPayAutoRenew) {
        this.vipPayAutoRenew = vipPayAutoRenew;
    }

    public void setVipType(String viptype) {
        this.viptype = viptype;
    }

    public void setGoogleAppid(String googleAppid) {
        this.googleAppid = googleAppid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    /**
     * Writes couponCode, the same field that Builder.setCouponCode fills and getCouponCode reads.
     */
    public void setConponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    /**
     * Owns one PayConfiguration from construction onward. Every setter mutates it in place and
     * returns this, so calls can chain in any order and a later call for the same field wins.
     */
    public static final class Builder {

        private PayConfiguration payConfiguration;

        public Builder() {
            payConfiguration = new PayConfiguration();
        }

        /**
         * No Builder setter checks its argument: passing null replaces the empty-string default,
         * and the matching getter then returns null.
         */
        public Builder setPackageName(String packageName) {
            payConfiguration.packageName = packageName;
            return this;
        }

        public Builder setPartnerOrderNo(String partnerOrderNo) {
            payConfiguration.partnerOrderNo = partnerOrderNo;
            return this;
        }

        public Builder setPartner(String partner) {
            payConfiguration.partner = partner;
            return this;
        }

        /**
         * Still writes the deprecated field. The annotation only makes the compiler warn where the
         * field itself is used; this setter and getVersion carry no deprecation mark.
         */
        public Builder setVersion(String version) {
            payConfiguration.version = version;
            return this;
        }

        public Builder setPlatform(String platform) {
            payConfiguration.platform = platform;
            return this;
        }

        public Builder setSign(String sign) {
            payConfiguration.sign = sign;
            return this;
        }

        /**
         * Writes the int fromtype, which is declared further down among the getters.
         */
        public Builder setFromtype(int fromtype) {
            payConfiguration.fromtype = fromtype;
            return this;
        }

        public Builder setAlbumId(String albumId) {
            payConfiguration.albumId = albumId;
            return this;
        }

        public Builder setFr(String fr) {
            payConfiguration.fr = fr;
            return this;
        }

        public Builder setFc(String fc) {
            payConfiguration.fc = fc;
            return this;
        }

        public Builder setFv(String fv) {
            payConfiguration.fv = fv;
            return this;
        }

        public Builder setTest(String test) {
            payConfiguration.test = test;
            return this;
        }

        public Builder setCouponCode(String couponCode) {
            payConfiguration.couponCode = couponCode;
            return this;
        }

        public Builder setAmount(String amount) {
            payConfiguration.amount = amount;
            return this;
        }

        public Builder setVipPayAutoRenew(String vipPayAutoRenew) {
            payConfiguration.vipPayAutoRenew = vipPayAutoRenew;
            return this;
        }

        public Builder setVipType(String type) {
            payConfiguration.viptype = type;
            return this;
        }

        public Builder setGoogleAppid(String googleAppid) {
            payConfiguration.googleAppid = googleAppid;
            return this;
        }

        public Builder setPid(String pid) {
            payConfiguration.pid = pid;
            return this;
        }

        public Builder setNeedRechargeQD(String needRechargeQD) {
            payConfiguration.needRechargeQD = needRechargeQD;
            return this;
        }

        public Builder setRpage(String rpage) {
            payConfiguration.rpage = rpage;
            return this;
        }

        public Builder setBlock(String block) {
            payConfiguration.block = block;
            return this;
        }

        public Builder setRseat(String rseat) {
            payConfiguration.rseat = rseat;
            return this;
        }

        public Builder setVipCashierType(String vipCashierType) {
            payConfiguration.vipCashierType = vipCashierType;
            return this;
        }

        public Builder setCommonCashierType(String commonCashierType) {
            payConfiguration.commonCashierType = commonCashierType;
            return this;
        }

        public Builder setSingleCashierType(String singleCashierType) {
            payConfiguration.singleCashierType = singleCashierType;
            return this;
        }

        public Builder setGlobalCashierType(String globalCashierType) {
            payConfiguration.globalCashierType = globalCashierType;
            return this;
        }

        public Builder setAutoRenewType(String autoRenewType) {
            payConfiguration.autoRenewType = autoRenewType;
            return this;
        }

        public Builder setOrderCode(String orderCode) {
            payConfiguration.orderCode = orderCode;
            return this;
        }

        /**
         * The flag is kept as a string with "0" as its default, and any other text is stored as
         * given. Readers must compare it as text.
         */
        public Builder setIsShowPop(String isShowPop) {
            payConfiguration.isShowPop = isShowPop;
            return this;
        }

        public Builder setIsToResultPage(String isToResultPage) {
            payConfiguration.isToResultPage = isToResultPage;
            return this;
        }

        /**
         * Returns the Builder's own instance rather than a copy. Calling build twice gives the
         * same object, and setter calls made after build change the object already handed out.
         */
        public PayConfiguration build() {
            if (payConfiguration == null) {
                payConfiguration = new PayConfiguration();
            }
            return payConfiguration;
        }
    }

    // =========================
    // GETTER
    // =========================

    public String getPackageName() {
        return packageName;
    }

    public String getPartnerOrderNo() {
        return partnerOrderNo;
    }

    public String getPartner() {
        return partner;
    }

    public String getVersion() {
        return version;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Returns 0 when setFromtype was never called, because the field is an int with no
     * initializer.
     */
    public int getFromtype() {
        return fromtype;
    }

    /**
     * Declared here between getters, but it is an ordinary instance field like the others, set
     * only through Builder.setFromtype.
     */
    private int fromtype;

    public String getAlbumId() {
        return albumId;
    }

    public String getFr() {
        return fr;
    }

    public String getFc() {
        return fc;
    }

    public String getFv() {
        return fv;
    }

    public String getTest() {
        return test;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getAmount() {
        return amount;
    }

    public String getVipPayAutoRenew() {
        return vipPayAutoRenew;
    }

    public String getVipType() {
        return viptype;
    }

    public String getGoogleAppid() {
        return googleAppid;
    }

    public String getPid() {
        return pid;
    }

    public String getNeedRechargeQD() {
        return needRechargeQD;
    }

    public String getRpage() {
        return rpage;
    }

    public String getBlock() {
        return block;
    }

    public String getRseat() {
        return rseat;
    }

    public String getVipCashierType() {
        return vipCashierType;
    }

    public String getCommonCashierType() {
        return commonCashierType;
    }

    public String getSingleCashierType() {
        return singleCashierType;
    }

    public String getGlobalCashierType() {
        return globalCashierType;
    }

    public String getAutoRenewType() {
        return autoRenewType;
    }

    public String getMyWalletType() {
        return myWalletType;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getIsShowPop() {
        return isShowPop;
    }

    public String getIsToResultPage() {
        return isToResultPage;
    }
}
