/*
 * A collection read by position: its size and the element at an index.
 */
package unnamed;

public interface IndexedCollection {
    int size();

    Object get(int index);
}
