/*
 * Contract for a receiver that is handed each decoded nano protobuf push message.
 */
package com.iqiyi.pushservice;

import com.iqiyi.d.protobuf.ProtoMessages;

public interface IPushMessageHandler {
    void dispatchMessage(ProtoMessages.NanoMessage nanoMessage);
}
