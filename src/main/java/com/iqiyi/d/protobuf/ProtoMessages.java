package com.iqiyi.d.protobuf;

import com.google.protobuf.nano.MessageNano;

public interface ProtoMessages {
    /**
     * Empty nano message with no fields of its own.
     */
    public static final class NanoMessage extends MessageNano {

    }
}
