/*
 * Map helpers: a map built from key-value pairs, and the capacity a hash map needs to hold a
 * number of entries without growing.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtils {
    private MapUtils() {
    }

    /** The pairs' keys and values in the order given; a later pair replaces an earlier key's value. */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> mapOf(Pair... pairs) {
        LinkedHashMap<K, V> map = new LinkedHashMap<>(mapCapacity(pairs.length));
        for (Pair pair : pairs) {
            map.put((K) pair.first, (V) pair.second);
        }
        return map;
    }

    /** Example: 3 entries need 5 buckets at the load factor 0.75, 12 need 17. */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        return expectedSize < (1 << 30) ? (int) (expectedSize / 0.75f + 1.0f) : Integer.MAX_VALUE;
    }
}
