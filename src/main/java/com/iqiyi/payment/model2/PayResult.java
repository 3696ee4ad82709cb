/*
 * Holds the order reply in public fields, most of them text. Some fields differ only in case, such
 * as timeStamp and timestamp, or overlap in meaning, such as message and msg. They are separate
 * fields, so a reader must check which one was actually set.
 */
package com.iqiyi.payment.model2;

import com.iqiyi.basepay.model.PayBaseModel;

/**
 * Reply of the order (dopay) request: status, channel data for the pay SDK, and the order codes.
 */
public class PayResult extends PayBaseModel {
    public String amount;
    public String channel;
    public String channelCode;
    public String code;
    public String content;
    public String extData;
    public String extendParams;
    public String isFpOpen;
    public String message;
    public String msg;
    public String nonceStr;
    public String orderCode;
    public String orderCodeAlt;
    public String orderId;
    public String orderInfo;
    public String packageValue;
    public String partnerId;
    public String payCode;
    public String payData;
    public String payType;
    public String peopleId;
    public String prepayId;
    public String reason;
    public String redirectUrl;
    public String respCode;
    public String serviceCode;
    public String sign;
    /**
     * Nested object; it stays null when the reply carries no subscription data.
     */
    public SubscriptionInfo2 subscriptionInfo;
    public String timeStamp;
    public String timestamp;
    public String url;
    public String userId;
    public String webviewUrl;
}
