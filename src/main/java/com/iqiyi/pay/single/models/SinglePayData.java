package com.iqiyi.pay.single.models;

import com.iqiyi.paywidget.paytype.model.PayType;

import java.util.List;

/** A content product bought once: its title, price in cents, pay key and the pay types offered. */
public class SinglePayData {
    public String code;
    public String message;
    public String pid;
    public String title;
    public int price = -1;
    public String payKey;
    public List<PayType> payTypes;
}
