/*
 * Coroutine run state: i is the answer of a completion that waits for children; B installs a
 * coroutine's context as the current thread's running context, and x restores the one B replaced.
 */
package unnamed;

public final class m5 {
    public static final Object i = new Object() {
        @Override
        public String toString() {
            return "COMPLETING_WAITING_CHILDREN";
        }
    };
    private static final ThreadLocal<CoroutineContext> running = new ThreadLocal<>();

    private m5() {
    }

    public static Object B(CoroutineContext context, Object countOrElement) {
        CoroutineContext replaced = running.get();
        running.set(context);
        return replaced;
    }

    public static void x(CoroutineContext context, Object replaced) {
        running.set((CoroutineContext) replaced);
    }
}
