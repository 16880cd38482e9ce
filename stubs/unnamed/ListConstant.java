/*
 * Stand-in for Google Play Billing's shared empty unmodifiable list (Settings2.SHARED).
 */
package unnamed;

public final class ListConstant extends Settings2 {
    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("empty list, index " + index);
    }

    @Override
    public int size() {
        return 0;
    }
}
