/*
 * Called before a notification channel is built. Channels need no set-up beyond the API 26 check
 * their callers already make, so nothing is done here.
 */
package unnamed;

public final class ChannelUtils {
    private ChannelUtils() {
    }

    public static void prepare() {
    }
}
