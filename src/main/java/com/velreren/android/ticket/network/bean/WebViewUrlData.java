/*
 * Answer whose data is a plain list of strings.
 */
package com.velreren.android.ticket.network.bean;

import java.util.List;

public class WebViewUrlData extends TkBaseData {
    public List<String> data;

    public List<String> getData() {
        return data;
    }
}
