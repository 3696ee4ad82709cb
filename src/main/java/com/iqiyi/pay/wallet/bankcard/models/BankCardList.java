package com.iqiyi.pay.wallet.bankcard.models;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's bound cards, the free-credit offer if any, and the card chosen on the calling page.
 * A picker shows allItems: the primary cards (those the server lists), the secondary ones and its add-card entry.
 */
public class BankCardList extends NamedBean {
    public String code;
    public String msg;
    public List<AddCardItem> list;
    public CreditCardInfo creditCard;
    public String selectedCardId;
    public List<AddCardItem> primaryCards = new ArrayList<>();
    public List<AddCardItem> secondaryCards = new ArrayList<>();
    public List<AddCardItem> allItems = new ArrayList<>();
}
