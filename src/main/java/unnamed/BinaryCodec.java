/*
 * Contract for turning messages, method calls and error envelopes into ByteBuffers and back, with
 * error forms that have or lack a details object.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface BinaryCodec {
    ByteBuffer encodeMessage(Object message);

    ByteBuffer encodeMethodCall(MethodCall methodCall);

    ByteBuffer encodeError(String code, String message);

    ByteBuffer encodeErrorDetails(String code, String message, Object details);

    Object decodeMessage(ByteBuffer in);

    MethodCall decodeMethodCall(ByteBuffer in);
}
