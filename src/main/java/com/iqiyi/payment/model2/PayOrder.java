/*
 * Plain holder of an order reply, with every field public and String-typed. The class neither
 * reads nor checks its fields; whoever parses the reply fills them and the pay steps read them. It
 * extends PayBaseModel, so it shares that type with the other reply models.
 */
package com.iqiyi.payment.model2;

import com.iqiyi.basepay.model.PayBaseModel;

/**
 * Order created by the cashier's submit request: the channel's pay data and the order numbers.
 */
public class PayOrder extends PayBaseModel {
    public String appId;
    public String bankCardsJson;
    public String bizId;
    public String bizType;
    public String businessDataJson;
    public String cardId;
    public String channelCode;
    public String channelData;
    public String channelMsg;
    public String code;
    public String content;
    public String createTime;
    public String dataJson;
    public String desc;
    public String key;
    public String message;
    public String nonceStr;
    public String orderCode;
    public String orderNo;
    public String packageValue;
    public String partner;
    public String partnerId;
    public String partnerOrderNo;
    public String payCenterOrderCode;
    public String payType;
    public String prepayId;
    public String sigType;
    public String sign;
    public String status;
    public String subject;
    public String thirdPartyCode;
    public String thirdPartyMessage;
    public String timeStamp;
    public String title;
    public String url;
    public String webviewUrl;
}
