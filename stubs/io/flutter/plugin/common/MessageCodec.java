/*
 * Stand-in for the Flutter v1 embedding (Flutter's engine is not served and can't run on the JVM): a
 * codec between messages and bytes.
 */
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MessageCodec<T> {
    ByteBuffer encodeMessage(T message);

    T decodeMessage(ByteBuffer message);
}
