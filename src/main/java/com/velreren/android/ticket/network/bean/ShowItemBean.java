/*
 * Describes one show product: name, price range, discount, venue, show time, image and product id
 * as strings, plus a numeric sale status.
 */
package com.velreren.android.ticket.network.bean;

import java.io.Serializable;

public class ShowItemBean implements Serializable {
    /**
     * An int whose codes are not interpreted in this type.
     */
    public int saleStatus;
    public String productName;
    /**
     * Price range, discount and show time are kept as text, and nothing here parses them.
     */
    public String priceRange;
    public String discount;
    public String venueName;
    public String showTime;
    public String imgUrl;
    public String productId;

    public int getSaleStatus() {
        return saleStatus;
    }

    public String getProductName() {
        return productName;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public String getDiscount() {
        return discount;
    }

    public String getVenueName() {
        return venueName;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getProductId() {
        return productId;
    }
}
