/*
 * Holds one vendor push channel as an immutable value. It stores the channel's bit position and
 * the two parsers used for its pass-through and notification messages, all set in the constructor.
 */
package com.iqiyi.pushsdk.entity;

import com.iqiyi.pushcore.parser.PushMessageParser;

/**
 * One supported vendor channel: its bit in the enabled-types mask and its message parsers.
 */
public class PushTypeEntity {
    /**
     * A bit position, not a mask; callers shift by it to test the channel in the enabled-types
     * mask.
     */
    private final int bitIndex;
    private final PushMessageParser passThroughParser;
    private final PushMessageParser notificationParser;

    public PushTypeEntity(int bitIndex, PushMessageParser passThroughParser, PushMessageParser notificationParser) {
        this.bitIndex = bitIndex;
        this.passThroughParser = passThroughParser;
        this.notificationParser = notificationParser;
    }

    public int getBitIndex() {
        return bitIndex;
    }

    public PushMessageParser getPassThroughParser() {
        return passThroughParser;
    }

    public PushMessageParser getNotificationParser() {
        return notificationParser;
    }
}
