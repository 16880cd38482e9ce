/*
 * The key under which an element is stored in a coroutine context.
 */
package unnamed;

public interface ContextKey {
}
