/*
 * The type of the values that GrowableAtomicArray holds; nothing is called on them.
 */
package unnamed;

public interface Value {
}
