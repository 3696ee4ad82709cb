/*
 * Holds one VIP type's cashier page as the VIP server returns it. The presenter accepts it only
 * when code is "A00000", and reads products, payTypes, coupon, retain and partnerCode from it.
 */
package com.iqiyi.pay.vip.models;

import com.iqiyi.payment.model2.LocationItem;
import com.iqiyi.paywidget.paytype.model.PayType;

import java.util.List;

/** The VIP cashier page as the VIP server sends it for one VIP type. */
public class VipPageData {
    public String code;
    /**
     * Passed to the page's load error when code is not "A00000".
     */
    public String msg;
    public String appId;
    public String vipType;
    public String vipTypeName;
    public String vipCode;
    public String partnerCode;
    public String autoRenewType;
    public String productStyle;
    public String hideCoupon;
    public String expCodeTitle;
    public String expCodeUrl;
    public String privilegeUrl;
    public LocationItem titleInfo;
    public LocationItem youthLeft;
    public LocationItem youthMiddle;
    public LocationItem youthRight;
    public LocationItem agreementTip;
    public List<LocationItem> agreements;
    public List<LocationItem> privileges;
    public List<LocationItem> upGoods;
    public String upGoodsTitle;
    public List<LocationItem> downGoods;
    public String downGoodsTitle;
    public List<VipTipLabel> tipLabels;
    public VipUserInfo userInfo;
    /**
     * May be null; the presenter then hands out an empty VipCoupon instead.
     */
    public VipCoupon coupon;
    public List<VipProduct> products;
    public List<PayType> payTypes;
    public VipRetainData retain;
}
