/*
 * The type of the items that IndexedTask hands on; nothing is called on them.
 */
package unnamed;

public interface TaskItem {
}
