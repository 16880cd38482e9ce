/*
 * Notification-channel and message helpers: prepare runs before a channel is built (as
 * ChannelUtils.prepare), concat joins a text and a value into a message.
 */
package unnamed;

public final class ChannelCompat {
    private ChannelCompat() {
    }

    public static void prepare() {
        ChannelUtils.prepare();
    }

    public static String concat(String text, Object value) {
        return text + value;
    }
}
