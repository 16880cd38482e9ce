/*
 * Small helpers: l joins a text and a number; u gives the index of a coroutine start mode (modes
 * count from 1: 1 default, 2 lazy, 3 atomic, 4 undispatched).
 */
package unnamed;

public final class nc {
    private nc() {
    }

    public static String l(String text, int number) {
        return text + number;
    }

    public static int u(int mode) {
        return mode - 1;
    }
}
