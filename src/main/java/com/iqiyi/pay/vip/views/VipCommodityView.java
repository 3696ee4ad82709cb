/*
 * A vertical block listing goods under a title. Each setData call rebuilds it and hides the whole
 * block when there are no goods, so an old list never stays on screen.
 */
package com.iqiyi.pay.vip.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.payment.model2.LocationItem;

import java.util.List;

/** Goods offered above or below the products, under their title; hidden without any. */
public class VipCommodityView extends LinearLayout {

    public VipCommodityView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public VipCommodityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<LocationItem> goods, String title) {
        removeAllViews();
        // Null and empty lists both hide the view; the title is never shown on its own.
        if (goods == null || goods.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        addView(titleView);
        // Each row shows only the item's text and takes no taps.
        for (LocationItem item : goods) {
            TextView row = new TextView(getContext());
            row.setText(item.text);
            addView(row);
        }
        setVisibility(VISIBLE);
    }
}
