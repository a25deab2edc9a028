// Stand-in for the Flutter engine's embedding (io.flutter), which no registry serves. There is no
// Dart VM here: a message sent on a channel goes straight to the handler registered for it on this
// side, which is how the program's platform handlers are reached, as if Dart code had called them.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {

    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    /** Without a handler on the channel, the reply is null, as for an unanswered message. */
    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler;
        synchronized (handlers) {
            handler = handlers.get(channel);
        }
        if (message != null) {
            message.rewind();
        }
        BinaryReply reply = callback == null ? r -> { } : r -> {
            if (r != null) {
                r.rewind();
            }
            callback.reply(r);
        };
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        synchronized (handlers) {
            if (handler == null) {
                handlers.remove(channel);
            } else {
                handlers.put(channel, handler);
            }
        }
    }
}
