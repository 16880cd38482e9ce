/*
 * List helpers: a new list holding an Iterable's elements in order, and a list's first element
 * or null when it is empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    public static <T> List<T> toList(Iterable<? extends T> items) {
        ArrayList<T> list = new ArrayList<>(CollectionUtils.sizeOrDefault(items));
        for (T item : items) {
            list.add(item);
        }
        return list;
    }

    public static <T> T firstOrNull(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
