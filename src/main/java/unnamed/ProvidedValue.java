/*
 * The type of the values that a ValueProvider hands out; nothing is called on them.
 */
package unnamed;

public interface ProvidedValue {
}
