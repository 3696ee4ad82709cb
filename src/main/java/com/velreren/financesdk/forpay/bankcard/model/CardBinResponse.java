package com.velreren.financesdk.forpay.bankcard.model;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

/**
 * The bank of a card number's first digits (bank/cardBin).
 */
public class CardBinResponse extends NamedBean {
    public String code;
    public String msg;
    public String bankCode;
    public String bankName;
    public String cardType;
}
