/*
 * Static helpers that fill a LinearLayout with one clickable TextView per item, for LocationItem
 * lists or SellTitleData lists. Each call clears the container first. Each row reports its item
 * and index to the listener given at bind time.
 */
package com.iqiyi.pay.vip.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.pay.vip.model.SellTitleData;
import com.iqiyi.payment.model2.LocationItem;

import java.util.List;

/** Puts one row per privilege into a list and tells which one was tapped. */
public class VipPrivilegeAdapter {

    /** The VIP page's privileges. */
    public interface OnItemClickListener {
        void onItemClick(LocationItem item, int position);
    }

    /** The fun page's privileges. */
    public interface VipPrivilegeItemCallback {
        void onItemClick(SellTitleData item, int position);
    }

    /**
     * A null list leaves the container empty. The listener is captured now, so one set later
     * reaches only rows bound after it.
     */
    public static void bindLocations(Context context, LinearLayout list, List<LocationItem> items, final OnItemClickListener listener) {
        list.removeAllViews();
        for (int i = 0; items != null && i < items.size(); i++) {
            final LocationItem item = items.get(i);
            // A final copy of i, which the anonymous click listener can capture in place of the
            // changing loop variable.
            final int position = i;
            TextView row = new TextView(context);
            row.setText(item.text);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows are added even with a null listener; taps on them then do nothing.
                    if (listener != null) {
                        listener.onItemClick(item, position);
                    }
                }
            });
            list.addView(row);
        }
    }

    /**
     * Works like bindLocations, except that each row shows item.title and taps go to
     * VipPrivilegeItemCallback.
     */
    public static void bindTitles(Context context, LinearLayout list, List<SellTitleData> items, final VipPrivilegeItemCallback callback) {
        list.removeAllViews();
        for (int i = 0; items != null && i < items.size(); i++) {
            final SellTitleData item = items.get(i);
            final int position = i;
            TextView row = new TextView(context);
            row.setText(item.title);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onItemClick(item, position);
                    }
                }
            });
            list.addView(row);
        }
    }
}
