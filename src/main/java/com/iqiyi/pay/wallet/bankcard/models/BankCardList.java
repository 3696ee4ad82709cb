package com.iqiyi.pay.wallet.bankcard.models;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

import java.util.List;

/**
 * The user's bound cards, the free-credit offer if any, and the card chosen on the calling page.
 */
public class BankCardList extends NamedBean {
    public String code;
    public String msg;
    public List<AddCardItem> list;
    public CreditCardInfo creditCard;
    public String selectedCardId;
}
