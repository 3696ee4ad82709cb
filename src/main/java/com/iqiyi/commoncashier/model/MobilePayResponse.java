package com.iqiyi.commoncashier.model;

import com.iqiyi.basepay.model.PayBaseModel;

/**
 * The answer of a phone-bill recharge: an SMS was sent (token, orderCode) or a page to open (url).
 */
public class MobilePayResponse extends PayBaseModel {
    public String code;
    public String message;
    public String orderCode;
    public String token;
    public String url;
}
