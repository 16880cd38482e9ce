/*
 * Coroutine run state: COMPLETING_WAITING_CHILDREN is the answer of a completion that waits for children; updateThreadContext installs a
 * coroutine's context as the current thread's running context, and restoreThreadContext restores the one it replaced.
 */
package unnamed;

public final class CoroutineRunState {
    public static final Object COMPLETING_WAITING_CHILDREN = new Object() {
        @Override
        public String toString() {
            return "COMPLETING_WAITING_CHILDREN";
        }
    };
    private static final ThreadLocal<CoroutineContext> running = new ThreadLocal<>();

    private CoroutineRunState() {
    }

    public static Object updateThreadContext(CoroutineContext context, Object countOrElement) {
        CoroutineContext replaced = running.get();
        running.set(context);
        return replaced;
    }

    public static void restoreThreadContext(CoroutineContext context, Object replaced) {
        running.set((CoroutineContext) replaced);
    }
}
