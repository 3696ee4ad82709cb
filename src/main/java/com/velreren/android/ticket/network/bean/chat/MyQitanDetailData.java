/*
 * Wraps one QitanCard.DataBean as its data, the same item type that QitanCard lists.
 */
package com.velreren.android.ticket.network.bean.chat;

import com.velreren.android.ticket.network.bean.TkBaseData;

public class MyQitanDetailData extends TkBaseData {
    public QitanCard.DataBean data;

    public QitanCard.DataBean getData() {
        return data;
    }
}
