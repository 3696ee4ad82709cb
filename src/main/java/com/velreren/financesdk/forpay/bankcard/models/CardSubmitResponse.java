package com.velreren.financesdk.forpay.bankcard.models;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * The second identity check of a card, which sends the SMS code (bank/secondCheckIdentity).
 */
public class CardSubmitResponse extends NamedBean {
    public String code;
    public String msg;
    public String smsKey;
}
