/*
 * A coroutine scope: a gives its context.
 */
package unnamed;

public interface b9 {
    CoroutineContext a();
}
