package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * The offers of a card order (bank/order/activity): a price cut and gifts.
 */
public class CardOrderResponse extends NamedBean {
    public String code;
    public String msg;
    public boolean hasOffPrice;
    public int offPrice;
    public boolean hasGifts;
    public String giftsMsg;
}
