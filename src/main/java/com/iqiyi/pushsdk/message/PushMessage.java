package com.iqiyi.pushsdk.message;

/**
 * A delivered push as PushNotifier reports it: its id, channel type and raw text.
 */
public class PushMessage {
    public final String pushId;
    public final String type;
    public final String msg;

    public PushMessage(String pushId, String type, String msg) {
        this.pushId = pushId;
        this.type = type;
        this.msg = msg;
    }
}
