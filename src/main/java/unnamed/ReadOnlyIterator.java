/*
 * Read-only iteration over either an IndexedCollection (kind 0) or an Object array (any other
 * kind), moving index from 0 up to the size; kind decides how source is cast, so the two must
 * match. remove always throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ReadOnlyIterator implements Iterator {
    /**
     * Starts at 0 and always points at the next element to return.
     */
    public int index;
    public final int kind;
    public final Object source;

    @Override
    public final boolean hasNext() {

        switch (this.kind) {
            case 0: {
                IndexedCollection collection = (IndexedCollection) source;
                boolean item = true;
                int index = this.index;
                // The size is read again on every call, so the collection's current size decides
                // when iteration ends.
                if (index >= collection.size()) {
                    item = false;
                }
                return item;

            }
            default: {
                Object[] array = (Object[]) source;
                boolean item = true;
                int index = this.index;
                if (index >= array.length) {
                    item = false;
                }
                return item;
            }

        }
    }

    @Override
    public final Object next() {

        switch (this.kind) {
            case 0: {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                } else {
                    IndexedCollection it = (IndexedCollection) source;
                    // The element at the current index is returned and the index then moves past
                    // it.
                    return it.get(this.index++);
                }
            }
            default: {

                // The array branch does not check hasNext and relies on the bounds exception
                // instead. Java increments the index before the failing access, so it is stepped
                // back. Example: with length 2 and index 2, the index becomes 3, the access fails,
                // and it returns to 2, so hasNext stays false.
                try {
                    Object[] array = (Object[]) source;
                    return array[this.index++];
                } catch (ArrayIndexOutOfBoundsException e) {
                    this.index--;
                    throw new NoSuchElementException(e.getMessage());
                }

            }
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }

    }

    /**
     * The source is stored as given, not copied.
     */
    public ReadOnlyIterator(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }
}
