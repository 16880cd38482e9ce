/*
 * String helpers: l joins a text and a number.
 */
package unnamed;

public final class nc {
    private nc() {
    }

    public static String l(String text, int number) {
        return text + number;
    }
}
