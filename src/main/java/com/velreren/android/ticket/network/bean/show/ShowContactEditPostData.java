/*
 * Extends TkBaseData with a plain data string and a timestamp string.
 */
package com.velreren.android.ticket.network.bean.show;

import com.velreren.android.ticket.network.bean.TkBaseData;

public class ShowContactEditPostData extends TkBaseData {

    public String data;
    public String timestamp;

}
