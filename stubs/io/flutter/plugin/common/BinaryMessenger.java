/*
 * Stand-in for the Flutter v1 embedding (Flutter's engine is not served and can't run on the JVM): the
 * messenger between the app's Java code and the Dart side. Messages sent on a channel reach the
 * handler set for that channel; with no Dart side running, the host delivers them itself.
 */
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    void send(String channel, ByteBuffer message);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }
}
