/*
 * Stand-in for Google Play Billing's unmodifiable list over an array; EMPTY has no elements.
 */
package unnamed;

public final class ArrayBackedList extends Settings2 {
    public static final ArrayBackedList EMPTY = new ArrayBackedList(new Object[0]);

    private final Object[] items;

    public ArrayBackedList(Object[] items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
