/*
 * Small value helpers: a progress percentage kept within 0 to 100.
 */
package unnamed;

public final class ObjectUtils {
    private ObjectUtils() {
    }

    /** Example: -5 gives 0, 38 stays 38, 250 gives 100. */
    public static int coercePercent(int percent) {
        return Math.max(0, Math.min(100, percent));
    }
}
