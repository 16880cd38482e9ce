/*
 * The engine's binary messenger: sends a message to the Dart side on a named channel, with an
 * optional callback for its reply, and routes messages arriving from the Dart side to the handler
 * set for their channel. A message's bytes are those before its position; the receiver gets them
 * from position 0.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface MessageTransport {
    void send(String channel, ByteBuffer message, Reply callback);

    /** A null handler removes the one set for the channel. */
    void setMessageHandler(String channel, Handler handler);

    interface Reply {
        void reply(ByteBuffer reply);
    }

    interface Handler {
        void onMessage(ByteBuffer message, Reply reply);
    }
}
