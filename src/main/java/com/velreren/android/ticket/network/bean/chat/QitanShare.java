package com.velreren.android.ticket.network.bean.chat;

import com.velreren.android.ticket.network.bean.TkBaseData;
import java.io.Serializable;

public class QitanShare extends TkBaseData {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String currentCount;
        public String commentId;

        public String getCurrentCount() {
            return currentCount;
        }

        public String getCommentId() {
            return commentId;
        }
    }
}
