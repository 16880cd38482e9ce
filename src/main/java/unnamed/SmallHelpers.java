/*
 * Small helpers: join joins a text and a number; startModeIndex gives the index of a coroutine start mode (modes
 * count from 1: 1 default, 2 lazy, 3 atomic, 4 undispatched).
 */
package unnamed;

public final class SmallHelpers {
    private SmallHelpers() {
    }

    public static String join(String text, int number) {
        return text + number;
    }

    public static int startModeIndex(int mode) {
        return mode - 1;
    }
}
