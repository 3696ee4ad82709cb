/*
 * Extends TkBaseData with a hasNext flag, a string payload and a string timestamp.
 */
package com.velreren.android.ticket.network.bean.show;

import com.velreren.android.ticket.network.bean.TkBaseData;

public class DeleteContactItem extends TkBaseData {

    public boolean hasNext;
    public String data;
    public String timestamp;
}
