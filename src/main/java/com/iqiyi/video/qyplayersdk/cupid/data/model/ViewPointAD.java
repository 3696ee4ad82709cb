/*
 * Carries one shopping ad's creative as a plain bean: values come in through setters and are read
 * back through getters, with no checks, so any String field is null until it is set. Besides the
 * creative it keeps two mutable flags about pingbacks. An instance is therefore state shared by
 * the code that shows the ad and the code that reports it, not only parsed data.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * The creative of a view-point (shopping) ad: the goods, its prices and pictures, where it leads and which pingbacks went out.
 */
public class ViewPointAD {
    private String promotion;
    private String imgUrl;
    private String posterUrl;
    private String description;
    /**
     * Both prices are kept as text exactly as received. Nothing here parses, compares or formats
     * them, so a caller that needs numbers must convert them itself.
     */
    private String price;
    private String discountedPrice;
    private String volume;
    private String detailUrl;
    private String tunnel;
    private String goodsId;
    private String badge;
    private String brand;
    private int source;
    private String buttonTitle;
    /**
     * This is a String, not a boolean like needAdBadge below, so callers test its text; its
     * default is null, not false.
     */
    private String needShoppingBadge;
    private boolean needAdBadge;
    private String appName;
    /**
     * Both flags start false on a new object and change only through their setters. They therefore
     * record sends for this instance alone: a newly built creative for the same ad begins with
     * both flags false again.
     */
    private boolean hasSendLoadingPingback;
    private boolean hasSentStartPingback;

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setTunnel(String tunnel) {
        this.tunnel = tunnel;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public String getNeedShoppingBadge() {
        return needShoppingBadge;
    }

    public void setNeedShoppingBadge(String needShoppingBadge) {
        this.needShoppingBadge = needShoppingBadge;
    }

    public boolean isNeedAdBadge() {
        return needAdBadge;
    }

    public void setNeedAdBadge(boolean needAdBadge) {
        this.needAdBadge = needAdBadge;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isHasSendLoadingPingback() {
        return hasSendLoadingPingback;
    }

    public void setHasSendLoadingPingback(boolean hasSendLoadingPingback) {
        this.hasSendLoadingPingback = hasSendLoadingPingback;
    }

    public boolean isHasSentStartPingback() {
        return hasSentStartPingback;
    }

    public void setHasSentStartPingback(boolean hasSentStartPingback) {
        this.hasSentStartPingback = hasSentStartPingback;
    }
}
