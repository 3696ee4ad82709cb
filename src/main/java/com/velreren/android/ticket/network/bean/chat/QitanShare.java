/*
 * Holds the answer to a share: a current count and a comment id.
 */
package com.velreren.android.ticket.network.bean.chat;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;

public class QitanShare extends TkBaseData {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * A plain int count read through its getter.
         */
        public int currentCount;
        public long commentId;

        public int getCurrentCount() {
            return currentCount;
        }

        public long getCommentId() {
            return commentId;
        }
    }
}
