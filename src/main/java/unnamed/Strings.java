/*
 * Text helpers: hexAddress is an object's identity hash code in hexadecimal.
 */
package unnamed;

public final class Strings {
    private Strings() {
    }

    public static String hexAddress(Object object) {
        return Integer.toHexString(System.identityHashCode(object));
    }
}
