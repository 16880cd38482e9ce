/*
 * Small helpers: u gives the index of a coroutine start mode (modes count from 1: 1 default,
 * 2 lazy, 3 atomic, 4 undispatched), l joins a text and a number.
 */
package unnamed;

public final class nc {
    private nc() {
    }

    public static int u(int mode) {
        return mode - 1;
    }

    public static String l(String text, int value) {
        return text + value;
    }
}
