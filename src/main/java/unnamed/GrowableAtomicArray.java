/*
 * Array of atomically accessed slots that grows when a write goes past its end, copying into a
 * larger AtomicReferenceArray and publishing it through a volatile field. A read past the end
 * returns null instead of throwing.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class GrowableAtomicArray {

    private volatile AtomicReferenceArray<Object> array;

    public GrowableAtomicArray(int initialSize) {
        array = new AtomicReferenceArray<>(initialSize);
    }


    public final int size() {
        return array.length();
    }


    public final Object get(int index) {
        // The field is read once, so the bounds check and the get use the same array even if a
        // resize replaces it meanwhile.
        var array = this.array;

        if (index < array.length()) {
            return array.get(index);
        } else {
            return null;
        }
    }


    public final void set(int index, Value value) {
        var array = this.array;
        var size = array.length();

        if (index < size) {
            array.set(index, value);
        } else {
            // The new length is the larger of double the size and index + 1. Size 4 with index 5
            // gives 8; size 4 with index 20 gives 21; size 0 with index 3 gives 4.
            var growthSize = size * 2;
            var newSize = index + 1;
            if (newSize < growthSize) {
                newSize = growthSize;
            }
            var newArray = new AtomicReferenceArray<>(newSize);
            for (var i = 0; i < size; ++i) {
                newArray.set(i, array.get(i));
            }
            newArray.set(index, value);
            this.array = newArray;
        }
    }
}
