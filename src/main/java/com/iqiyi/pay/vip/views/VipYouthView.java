/*
 * setData rebuilds the row from scratch, adding one equal-width text per non-null item, and hides
 * the whole view when none is given.
 */
package com.iqiyi.pay.vip.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.payment.model2.LocationItem;

/** The three privileges of the youth VIP, side by side. */
public class VipYouthView extends LinearLayout {

    public VipYouthView(Context context) {
        super(context);
    }

    public VipYouthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LocationItem left, LocationItem middle, LocationItem right) {
        removeAllViews();
        for (LocationItem item : new LocationItem[]{left, middle, right}) {
            if (item != null) {
                TextView view = new TextView(getContext());
                view.setText(item.text);
                // Width 0 with weight 1 splits the row evenly: with only left and right given,
                // each takes half.
                addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }
}
