/*
 * Checks that Kotlin-compiled code makes: equality that allows null, and the throws for a late
 * property read before it was set, a missing value, an unsupported type and an incomplete set-up.
 */
package unnamed;

import kotlin.UninitializedPropertyAccessException;

public final class Checks {
    private Checks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void throwUninitialized(String propertyName) {
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }

    public static void reportNull(String message) {
        throw new NullPointerException(message);
    }

    public static void reportUnsupported(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void reportIncomplete(String message) {
        throw new IllegalStateException(message);
    }
}
