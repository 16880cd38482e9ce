/*
 * Stand-in for the cross-platform engine, which runs the app's Dart code; only its messenger is
 * here. It delivers what the Dart side sends to the handler set for the channel and the handler's
 * reply back, and what the app sends to the Dart side's handler for the channel (or, when it has
 * none, to the Dart side's handler set for a null channel). Delivery is in process and on the
 * sender's thread; a channel with no handler replies with no bytes.
 */
package io.flutter.embedding.engine;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import unnamed.MessageTransport;

public final class FlutterEngine implements MessageTransport {
    private final Map<String, Handler> platformHandlers = new HashMap<>();
    private final Map<String, Handler> dartHandlers = new HashMap<>();

    @Override
    public void send(String channel, ByteBuffer message, Reply callback) {
        deliver(dartHandlers.getOrDefault(channel, dartHandlers.get(null)), message, callback);
    }

    @Override
    public void setMessageHandler(String channel, Handler handler) {
        set(platformHandlers, channel, handler);
    }

    /** The Dart side sends a message to the app's handler for the channel. */
    public void dartSend(String channel, ByteBuffer message, Reply callback) {
        deliver(platformHandlers.get(channel), message, callback);
    }

    /** The Dart side's handler for what the app sends on the channel; a null channel stands for any other. */
    public void setDartHandler(String channel, Handler handler) {
        set(dartHandlers, channel, handler);
    }

    private static void set(Map<String, Handler> handlers, String channel, Handler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    private static void deliver(Handler handler, ByteBuffer message, Reply callback) {
        Reply reply = reply1 -> {
            if (callback != null) {
                callback.reply(copy(reply1));
            }
        };
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(copy(message), reply);
        }
    }

    /** The bytes before the buffer's position, in a new buffer read from position 0. */
    private static ByteBuffer copy(ByteBuffer buffer) {
        if (buffer == null) {
            return null;
        }
        ByteBuffer bytes = buffer.duplicate();
        bytes.flip();
        ByteBuffer copy = ByteBuffer.allocateDirect(bytes.remaining());
        copy.put(bytes);
        copy.flip();
        return copy;
    }
}
