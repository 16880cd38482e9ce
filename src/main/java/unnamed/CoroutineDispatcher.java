/*
 * Runs coroutine blocks: dispatch hands a block on to run, close releases what runs them.
 */
package unnamed;

public abstract class CoroutineDispatcher {
    public abstract void dispatch(CoroutineContext context, Runnable block);

    public abstract void close();
}
