/*
 * Hands an exception that a coroutine could not deliver to the current thread's uncaught-exception
 * handler.
 */
package unnamed;

public final class CoroutineExceptionHandling {
    private CoroutineExceptionHandling() {
    }

    public static void handle(CoroutineContext context, Throwable exception) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
