// Stand-in for the Flutter engine's embedding (io.flutter), which no registry serves.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Encodes messages of type T to bytes and back. */
public interface MessageCodec<T> {

    ByteBuffer encodeMessage(T message);

    T decodeMessage(ByteBuffer message);
}
