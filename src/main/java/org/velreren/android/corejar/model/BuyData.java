/*
 * A serializable record of one offer's codes, names, billing period and several price variants,
 * held in public fields with no validation.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

/** One purchase offer for a video (prices in cents). */
public class BuyData implements Serializable {
    public String code;
    public String name;
    public String period;
    public String periodUnit;
    public int price;
    public int vipPrice;
    public int originPrice;
    public int halfPrice;
    public int type;
    public String payUrl;
    public String pid;
    public String serviceCode;
    public int discountPrice;
    public int packageType;

    @Override
    public String toString() {
        // Prints only identity fields and the first three prices; halfPrice, discountPrice, payUrl
        // and the rest are left out.
        return "BuyData{code=" + code + ", name=" + name + ", type=" + type + ", price=" + price
                + ", vipPrice=" + vipPrice + ", originPrice=" + originPrice + ", pid=" + pid + "}";
    }
}
