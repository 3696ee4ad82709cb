/*
 * Holds one DataBean with a list of ItemBean records and a balanceCount; each record pairs a
 * double count with a title and a date string.
 */
package com.velreren.android.ticket.network.bean.me;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;
import java.util.List;

public class MyScoreDetailListData extends TkBaseData {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public List<ItemBean> records;
        /**
         * The balance is a field of its own; nothing here sums the records into it, so it need not
         * match their counts.
         */
        public double balanceCount;

        public List<ItemBean> getRecords() {
            return records;
        }

        public double getBalanceCount() {
            return balanceCount;
        }

        public static class ItemBean implements Serializable {
            public double count;
            public String title;
            public String date;

            public double getCount() {
                return count;
            }

            public String getTitle() {
                return title;
            }

            public String getDate() {
                return date;
            }
        }
    }
}
