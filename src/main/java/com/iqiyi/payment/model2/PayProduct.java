/*
 * Holds one product offer for display and the pay-confirm reply, with all its fields public. Many
 * text fields start as "" rather than null. The nested PriceItem reads name, amount and unit from
 * JSON. PriceItem orders, compares and hashes items by unit and amount only, so two prices with
 * different names count as equal.
 */
package com.iqiyi.payment.model2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.iqiyi.basepay.model.PayBaseModel;
import com.iqiyi.basepay.util.CommonUtil;

public class PayProduct extends PayBaseModel implements Serializable {

    public String productId;
    public int productType;
    public String productName;
    public String subtitle;
    public String description;
    public PayItem defaultItem;
    public String currency = "";
    public String priceText;
    public String couponText = "";
    public String autoRenewText = "";
    public String payTypeText = "";
    public String payTip = "";
    public String buttonText = "";
    public String protocolText = "";
    public String protocolUrl = "";
    public int pageIndex = 0;
    public List<LocationItem> priceList;
    public List<LocationItem> productList;
    public String expireTime = "";
    public List<PayItem> items;
    public String discountText = "";
    public int maxCount;
    /**
     * Stays null until a caller fills it.
     */
    public ArrayList<PriceItem> amountList = null;
    public PayItem selectedItem;
    public RedLayer account = null;
    private int selectedIndex = -1;
    // The pay-confirm reply and the VIP product it confirms.
    public String code;
    public String message;
    public String msg;
    public String payType;
    public String name;
    public String amount;
    public String pid;
    public String deadline;
    public String deadlineText;
    public String unit;
    public String orderCode;
    public String orderId;
    public int fee;
    public int originalPrice;
    public String prompts;
    public String monetaryUnit;
    public int vodPrice;
    public String vodName;
    public String vodDeadline;
    public String vipType;
    public String expire;
    public String period;
    public String price;
    public String desc;
    public String productCode;

    /**
     * Comparable is raw, so compareTo accepts any Object and casts it; passing anything other than
     * a PriceItem throws ClassCastException.
     */
    public static class PriceItem implements Serializable, Comparable {
        private String name = "";
        private String amount = "";
        private String unit = "";

        @Override
        public int compareTo(Object o) {
            PriceItem item = (PriceItem) o;
            return compareItem(item);
        }

        /**
         * Missing keys become "", so compareItem, equals and hashCode can use unit and amount
         * without null checks.
         */
        public PriceItem(JSONObject obj) {
            name = obj.optString("name", "");
            amount = obj.optString("amount", "");
            unit = obj.optString("unit", "");
        }

        public boolean hasName() {
            return !CommonUtil.isEmpty(name);
        }

        // Compares by unit first, then by amount, both in descending order
        public int compareItem(PriceItem item) {
            // Both fields are compared as text with String.compareTo, with the argument on the
            // left. For equal units and amounts "1" and "2", "2".compareTo("1") is positive, so
            // "2" sorts first.
            int ret = 0;
            if (!unit.equals(item.unit)) {
                ret = item.unit.compareTo(unit);
                return ret;
            }
            ret = item.amount.compareTo(amount);
            return ret;

        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof PriceItem) {
                PriceItem price = (PriceItem) o;
                // name is ignored, which matches hashCode and compareItem.
                return unit.equals(price.unit) && amount.equals(price.amount);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // The hash uses the same two fields as equals, so equal items always hash alike.
            String hash = unit + amount;
            return hash.hashCode();
        }
    }
}
