/*
 * The key under which an element sits in a coroutine context. Keys are compared with equals.
 */
package unnamed;

public interface ContextKey {
}
