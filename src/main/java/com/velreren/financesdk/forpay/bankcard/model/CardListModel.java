package com.velreren.financesdk.forpay.bankcard.model;

import com.velreren.financesdk.forpay.base.bean.NamedBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's cards for a partner (bank/cardList): cards that pay this order, extraCards that are
 * bound but can't.
 */
public class CardListModel extends NamedBean {
    public String code;
    public String msg;
    public List<CardInfo> cards = new ArrayList<>();
    public List<CardInfo> extraCards = new ArrayList<>();
}
