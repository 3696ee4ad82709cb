package com.velreren.android.ticket.network.bean.push;

import java.io.Serializable;

/**
 * A push payload whose message carries the jump data as an escaped JSON string in exinfo.
 */
public class PushData implements Serializable {
    public MessageBean message;

    public MessageBean getMessage() {
        return message;
    }

    public static class MessageBean implements Serializable {
        public String exinfo;

        public String getExinfo() {
            return exinfo;
        }
    }
}
