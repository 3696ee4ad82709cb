/*
 * Builds and fills one plain text row for each pay type in the VIP page's pay-type list. It marks
 * the selected row and flags Google Play types while a coupon code is set.
 */
package com.iqiyi.pay.vip.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.iqiyi.pay.paytype.view.PayTypeItemAdapter;
import com.iqiyi.pay.paytype.view.PayTypesView;
import com.iqiyi.paywidget.paytype.model.PayType;

import org.velreren.android.video.pay.R;

/**
 * The pay-type rows of the VIP page: name, promotion and a mark on the selected one. With a
 * coupon in use, Google Play (326/327) is shown as not usable.
 */
public class VipPayTypeAdapter implements PayTypeItemAdapter<VipPayTypeAdapter.Item> {

    /**
     * Never null, because setCouponCode stores "" for null; an empty code means no coupon.
     */
    private String couponCode = "";

    public static class Item extends PayTypesView.PayTypeItem {
        final TextView view;

        Item(TextView view, PayType payType, int position) {
            super(view, payType, position);
            this.view = view;
        }
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode == null ? "" : couponCode;
    }

    @Override
    public Item createItem(Context context, PayType payType, int pos, PayTypesView payTypesView) {
        TextView row = new TextView(context);
        row.setTextSize(15);
        row.setPadding(0, 14, 0, 14);
        return new Item(row, payType, pos);
    }

    @Override
    public void bindItem(Item item, PayTypesView payTypesView) {
        PayType type = item.payType;
        // For name "Card" and promotion "save 5" the text is "Card save 5"; with no promotion it
        // is just "Card".
        String text = type.name + (TextUtils.isEmpty(type.promotion) ? "" : " " + type.promotion);
        // Only pay codes 326 and 327 get the extra resource text, and only while couponCode is
        // non-empty.
        if (!TextUtils.isEmpty(couponCode) && ("326".equals(type.payType) || "327".equals(type.payType))) {
            text += " " + item.getContext().getString(R.string.p_tw_store_title2);
        }
        // The text is rebuilt from scratch on each bind, so rebinding after a selection change
        // only swaps the ● / ○ prefix.
        item.view.setText((item.selected ? "● " : "○ ") + text);
    }
}
