/*
 * Value equality and hashing that also compare arrays by their contents.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class ObjectUtils {
    private ObjectUtils() {}

    public static boolean equal(Object a, Object b) {
        return Objects.deepEquals(a, b);
    }

    public static int hash(Object value) {
        return Arrays.deepHashCode(new Object[] {value});
    }
}
