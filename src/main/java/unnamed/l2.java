/*
 * Throws the IllegalArgumentException of a failed lookup, its message followed by the value.
 */
package unnamed;

public final class l2 {
    private l2() {}

    public static void k(Object value, String message) {
        throw new IllegalArgumentException(message + value);
    }

    public static void l(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void o(String value, String message) {
        throw new IllegalArgumentException(message + value);
    }
}
