/*
 * A coroutine scope: a gives its context.
 */
package unnamed;

public interface CoroutineScope {
    CoroutineContext getCoroutineContext();
}
