/*
 * A named method channel over a MessageTransport: decodes each incoming call with its codec, hands
 * it to the handler, and encodes the handler's one answer as the reply. An unknown method replies
 * with no bytes; an exception thrown by the handler replies as an error.
 */
package unnamed;

import android.util.Log;

public final class CallChannel {
    public final MessageTransport messenger;
    public final String name;
    public final BinaryCodec codec;

    public CallChannel(MessageTransport messenger, String name) {
        this(messenger, name, StandardCodec.INSTANCE, null);
    }

    public CallChannel(MessageTransport messenger, String name, BinaryCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** Calls a method on the Dart side without waiting for its reply. */
    public void invokeMethod(String method, Object arguments) {
        messenger.send(name, codec.encodeMethodCall(new MethodCall(method, arguments)), null);
    }

    public void setHandler(CallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            MethodCall call = codec.decodeMethodCall(message);
            try {
                handler.onMethodCall(call, new MethodResult() {
                    @Override
                    public void success(Object result) {
                        reply.reply(codec.encodeMessage(result));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(codec.encodeErrorDetails(errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            } catch (RuntimeException e) {
                Log.e("CallChannel#" + name, "Failed to handle method call", e);
                reply.reply(codec.encodeErrorDetails("error", e.getMessage(), null));
            }
        });
    }
}
