package com.iqiyi.pay.paytype.view;

import android.content.Context;

import com.iqiyi.paywidget.paytype.model.PayType;

/**
 * Makes the row of one pay type for PayTypesView; bindItem runs after creation and again each
 * time the selection changes.
 */
public interface PayTypeItemAdapter<Item extends PayTypesView.PayTypeItem> {
    Item createItem(Context context, PayType payType, int pos, PayTypesView payTypesView);

    void bindItem(Item item, PayTypesView payTypesView);
}
