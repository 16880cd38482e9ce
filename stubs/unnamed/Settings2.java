/*
 * Stand-in for Google Play Billing's unmodifiable list, such as the products of a details query:
 * copyOf copies a collection, SHARED is the shared empty list.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Collection;
import java.util.RandomAccess;

public abstract class Settings2 extends AbstractList<Object> implements RandomAccess {
    public static final ListConstant SHARED = new ListConstant();

    public static Settings2 copyOf(Collection<?> items) {
        return new ArrayBackedList(items.toArray());
    }
}
