/*
 * Small value helpers: a progress percentage kept within 0 to 100; value equality and hashing that
 * also compare arrays by their contents.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class ObjectUtils {
    private ObjectUtils() {
    }

    /** Example: -5 gives 0, 38 stays 38, 250 gives 100. */
    public static int coercePercent(int percent) {
        return Math.max(0, Math.min(100, percent));
    }

    public static boolean equal(Object a, Object b) {
        return Objects.deepEquals(a, b);
    }

    public static int hash(Object value) {
        return Arrays.deepHashCode(new Object[] {value});
    }
}
