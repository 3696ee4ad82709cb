package com.iqiyi.pay.vip.model;

/** One product card of the fun membership page, price in cents. */
public class SellProduct {
    public String pid;
    public String name;
    public int amount;
    public String unit;
    public int price;
    public int originalPrice;
    public String defaultSelect;
    public RenewInfo renewInfo;
}
