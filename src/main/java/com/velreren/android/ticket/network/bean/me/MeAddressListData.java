/*
 * Holds an AddressBean list and hasNext directly on the class, with no wrapper bean; data stays
 * null until set.
 */
package com.velreren.android.ticket.network.bean.me;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.util.List;

public class MeAddressListData extends TkBaseData {
    public boolean hasNext;
    public List<AddressBean> data;

    public boolean isHasNext() {
        return hasNext;
    }

    public List<AddressBean> getData() {
        return data;
    }
}
