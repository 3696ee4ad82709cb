/*
 * Holds one flag, sufficient, under data. An absent key decodes as false, and an absent data
 * object leaves getData() null.
 */
package com.velreren.android.ticket.network.bean.show;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;

public class ShowSessionInventoryData extends TkBaseData {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public boolean sufficient;

        public boolean isSufficient() {
            return sufficient;
        }
    }
}
