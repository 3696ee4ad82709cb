package com.iqiyi.pushcore.protocol;

/**
 * Stand-in for the push core's protocol constants (host SDK): the two kinds of vendor message.
 */
public final class PushProtocol {

    private PushProtocol() {
    }

    public enum MessageType {
        MESSAGE_TYPE_PASS_THROUGH,
        MESSAGE_TYPE_NOTIFICATION
    }
}
