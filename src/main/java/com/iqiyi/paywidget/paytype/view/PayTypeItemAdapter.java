/*
 * Lets PayTypesView delegate rows: createItem builds each row's view and holder once, and bindItem
 * renders it whenever selection changes.
 */
package com.iqiyi.paywidget.paytype.view;

import android.content.Context;

import com.iqiyi.paywidget.paytype.model.PayType;

public interface PayTypeItemAdapter<Item extends PayTypesView.PayTypeItem> {
    Item createItem(Context context, PayType payType, int pos, PayTypesView payTypesView);
    void bindItem(Item item, PayTypesView payTypesView);
}
