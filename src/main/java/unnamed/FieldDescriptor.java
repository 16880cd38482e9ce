/*
 * Names a field that a Writer writes; nothing is called on it.
 */
package unnamed;

public interface FieldDescriptor {
}
