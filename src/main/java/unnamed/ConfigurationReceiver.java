/*
 * One class in several roles, chosen by the constructor:
 * - the app-wide instance that the engine's channels ask for what they are set up with;
 * - a message channel (messenger, name, codec): onConfigurationChanged sends the state it gets,
 *   encoded with the codec, to the Dart side; SettingsChannelHolder makes flutter/settings so;
 * - a general decoder over a BitSource (information), with readNumber reading its bits;
 * - a receiver of items by one-based position (putItem);
 * - a plain typed instance built from fixed values.
 */
package unnamed;

import android.app.Activity;

import java.util.Map;
import java.util.TreeMap;

public class ConfigurationReceiver {
    private static ConfigurationReceiver instance;

    public final int type;
    public final MessageTransport messenger;
    public final String name;
    public final MessageCodec codec;
    public final BitSource information;
    public final Map<Integer, Object> items = new TreeMap<>();

    public static synchronized ConfigurationReceiver getInstance() {
        if (instance == null) {
            instance = new ConfigurationReceiver();
        }
        return instance;
    }

    public ConfigurationReceiver() {
        this(0, null, null, null, null);
    }

    public ConfigurationReceiver(int type, byte unused) {
        this(type, null, null, null, null);
    }

    public ConfigurationReceiver(MessageTransport messenger, String name, MessageCodec codec, int type, boolean unused) {
        this(type, messenger, name, codec, null);
    }

    public ConfigurationReceiver(BitSource information) {
        this(0, null, null, null, information);
    }

    private ConfigurationReceiver(int type, MessageTransport messenger, String name, MessageCodec codec, BitSource information) {
        this.type = type;
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.information = information;
    }

    public final void onConfigurationChanged(Activity activity, Object state) {
        messenger.send(name, codec.encodeMessage(state), null);
    }

    // Reads bits [position, position + length) of source, the first bit the most significant.
    public static int readNumber(int position, int length, BitSource source) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 1) | (source.bits.get(position + i) ? 1 : 0);
        }
        return value;
    }

    // Keeps item at its one-based position; replace false leaves an item already there.
    public final void putItem(Object item, int position, boolean replace) {
        synchronized (items) {
            if (replace) {
                items.put(position, item);
            } else {
                items.putIfAbsent(position, item);
            }
        }
    }
}
