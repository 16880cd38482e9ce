/*
 * Throws the IllegalArgumentException that argument checks report; callers treat these as never
 * returning.
 */
package unnamed;

public final class Errors {
    private Errors() {
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
