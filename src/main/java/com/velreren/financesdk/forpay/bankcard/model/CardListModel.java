package com.velreren.financesdk.forpay.bankcard.model;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's cards for a partner (bank/cardList): cards that pay this order, extraCards that are
 * bound but can't, and items, the rows the card chooser shows (cards and an AddCardItem).
 */
public class CardListModel extends NamedBean {
    public String code;
    public String msg;
    public List<CardInfo> cards = new ArrayList<>();
    public List<CardInfo> extraCards = new ArrayList<>();
    public List<Object> items = new ArrayList<>();
    public String selectedCardId;
}
