/*
 * Holds objects in one of two forms. The channel form is a method channel: it hands its name,
 * messenger and codec on to a CallChannel, and setHandler sets that channel's handler. The
 * crypto-object form holds one of a cipher, signature, MAC or identity credential.
 */
package unnamed;

import javax.crypto.Cipher;

public final class ObjectHolder {
    public CallChannel channel;
    public Object cipher;
    public Object signature;
    public Object mac;
    public Object identityCredential;

    public ObjectHolder(MessageTransport messenger, String name, BinaryCodec codec, Object taskQueue) {
        channel = new CallChannel(messenger, name, codec, taskQueue);
    }

    public ObjectHolder(Cipher cipher) {
        this.cipher = cipher;
    }

    public void setHandler(CallHandler handler) {
        channel.setHandler(handler);
    }
}
