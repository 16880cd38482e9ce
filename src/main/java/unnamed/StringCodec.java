/*
 * Converts between Java strings and UTF-8 byte buffers for message passing, with null mapping to
 * null in both directions.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class StringCodec implements MessageCodec {
    public static final Charset UTF8_CHARSET = Charset.forName("UTF8");
    public static final StringCodec INSTANCE = new StringCodec();

    public static String decodeString(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        int length = message.remaining();
        byte[] bytes;
        int offset;
        // Array-backed buffers are decoded straight from their backing array, leaving the position
        // unchanged; others are copied out, which advances the position to the limit.
        if (message.hasArray()) {
            bytes = message.array();
            offset = message.arrayOffset();
        } else {
            bytes = new byte[length];
            message.get(bytes);
            offset = 0;
        }
        return new String(bytes, offset, length, UTF8_CHARSET);
    }

    public static ByteBuffer encodeString(String value) {
        if (value == null) {
            return null;
        }
        byte[] bytes = value.getBytes(UTF8_CHARSET);
        // Each string gets a direct buffer of exactly its UTF-8 length, so a character such as é
        // takes two bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        return buffer;
    }

    @Override
    public final ByteBuffer encodeMessage(Object object) {
        return encodeString((String) object);
    }

    @Override
    public final Object decodeMessage(ByteBuffer byteBuffer) {
        return decodeString(byteBuffer);
    }
}
