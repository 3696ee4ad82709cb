package com.iqiyi.pay.result.models;

import android.content.Context;

import com.iqiyi.basepay.util.MoneyFormat;
import com.iqiyi.basepay.view.FocusView;
import com.iqiyi.pay.vip.model.SellTitleData;

import java.io.Serializable;
import java.util.List;

/** The outcome of a VIP order as the pay server confirms it, shown on the result page. */
public class ResultData implements Serializable {
    public String code;
    /** "1" paid; "6" and "7" paid and waiting for the account to be opened. */
    public String status;
    public String payType;
    public String pid;
    public String vipType;
    public String name;
    public String productName;
    public String amount;
    /** Period unit: 1 day, 2 month, 3 year. */
    public String unit;
    public String deadline;
    public int fee;
    public int originalFee;
    public String currencyUnit;
    public String prompts;
    public String videoName;
    public int videoPrice;
    public String videoDeadline;
    public List<ResultProductItem> gifts;
    public List<ResultProductItem> giftProducts;
    public SellTitleData firstSellTitle;
    public List<SellTitleData> firstSellProducts;
    public SellTitleData secondSellTitle;
    public List<SellTitleData> secondSellProducts;
    public List<FocusView.FocusItem> focusList;
    public ShareInfo shareInfo;
    private int resultCode;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    /** A product given with the order, such as "1 个月 VIP". */
    public static class ResultProductItem implements Serializable {
        public String name;
        public String amount;
        public String unit;

        public String getDisplayText(Context context) {
            return amount + MoneyFormat.getUnitName(context, unit) + (name == null ? "" : name);
        }
    }

    public static class ShareInfo implements Serializable {
        public String firstLine;
        public String secondLine;
        public String buttonText;
        public String imageUrl;
        public String url;
    }
}
