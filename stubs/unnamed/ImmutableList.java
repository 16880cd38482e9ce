/*
 * Stand-in for Google Play Billing's unmodifiable list, such as the products of a details query:
 * copyOf copies a collection.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Collection;
import java.util.RandomAccess;

public abstract class ImmutableList extends AbstractList<Object> implements RandomAccess {
    public static ImmutableList copyOf(Collection<?> items) {
        return new ArrayBackedList(items.toArray());
    }
}
