/*
 * Message helpers: concat joins a text and a value into a message.
 */
package unnamed;

public final class ChannelCompat {
    private ChannelCompat() {
    }

    public static String concat(String text, Object value) {
        return text + value;
    }
}
