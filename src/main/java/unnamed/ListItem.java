/*
 * The type of the item that RemovedItem holds; only its text is read.
 */
package unnamed;

public interface ListItem {
}
