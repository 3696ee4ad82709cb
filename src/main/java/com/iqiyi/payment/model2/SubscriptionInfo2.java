/*
 * Holds a subscription reply in public String fields. Prices and numbers such as price and
 * originPrice are kept as text, so callers must parse them.
 */
package com.iqiyi.payment.model2;

import java.io.Serializable;

/**
 * Phone-bill (SMS) subscription data of a pay reply.
 */
public class SubscriptionInfo2 implements Serializable {
    public String subNum;
    public String orderCode;
    public String type;
    public String companyName;
    public String url;
    public String unsubCode;
    public String price;
    public String subCode;
    public String pName;
    public String unsubNum;
    public String payType;
    public String originPrice;
    public String mobile;
}
