/*
 * fallback runs the blocks that an executor refused, on one daemon thread started on first use.
 */
package unnamed;

import java.util.concurrent.Executors;

public final class Dispatchers {
    public static final CoroutineDispatcher fallback = new ExecutorDispatcher(Executors.newSingleThreadExecutor(block -> {
        Thread thread = new Thread(block, "fallback");
        thread.setDaemon(true);
        return thread;
    }));

    private Dispatchers() {
    }
}
