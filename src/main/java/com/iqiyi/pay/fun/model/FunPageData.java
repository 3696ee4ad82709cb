package com.iqiyi.pay.fun.model;

import com.iqiyi.pay.vip.model.SellProduct;
import com.iqiyi.pay.vip.model.SellTitleData;
import com.iqiyi.pay.vip.models.VipUserInfo;

import java.util.List;

/** The fun membership page: products with and without auto-renew, privileges, agreements. */
public class FunPageData {
    public String code;
    public String requestId;
    public String partner;
    public String title;
    public String subtitle;
    public VipUserInfo userInfo;
    /** "1" shows the auto-renew products first. */
    public String defaultRenewType;
    public List<SellProduct> products;
    public List<SellProduct> autoRenewProducts;
    public List<SellTitleData> privileges;
    public String privilegeConfig;
    public List<SellTitleData> agreements;
    public SellTitleData renewAgreement;
}
