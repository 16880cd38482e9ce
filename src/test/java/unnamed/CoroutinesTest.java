/*
 * Tests for the coroutine core: start modes, parent and child completion, cancellation, a
 * continuation wrapper that resumes its caller, an executor-backed dispatcher and a lazy value.
 * Probe records every ending in one list and opens a latch. Single-threaded tests can therefore
 * read ends at once, while the dispatcher test waits on done. A cancellation is recorded as its
 * cause's text, with " handled" appended when the flag is set, so values and failures compare in
 * one list.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Result;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import org.junit.Test;

public class CoroutinesTest {
    /** Keeps how the coroutine ended: its value, or its cause (and "handled"). */
    static final class Probe extends AbstractCoroutine {
        /**
         * A probe may be completed off the test thread, as in the dispatcher test, so the list is
         * copy-on-write and done lets the test wait for it.
         */
        final List<Object> ends = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);

        Probe(CoroutineContext parent) {
            super(parent, true);
        }

        @Override
        public void onCompleted(Object value) {
            ends.add(value);
            done.countDown();
        }

        @Override
        public void onCancelled(Throwable cause, boolean handled) {
            // Routing through onCompleted keeps a single list and latch for both outcomes.
            onCompleted(cause + (handled ? " handled" : ""));
        }
    }

    @Test
    public void eachStartModeRunsTheBlockToCompletion() {
        IllegalStateException boom = new IllegalStateException("boom");
        // Modes 1, 3 and 4 each run the block during start. A returned value reaches onCompleted.
        // A thrown exception reaches onCancelled without the handled flag, so its entry has no
        // suffix.
        for (int mode : new int[] {1, 3, 4}) {
            Probe ok = new Probe(EmptyContext.INSTANCE);
            ok.start(mode, ok, (receiver, continuation) -> "done");
            assertEquals(List.of("done"), ok.ends);
            Probe failed = new Probe(EmptyContext.INSTANCE);
            failed.start(mode, failed, (receiver, continuation) -> {
                throw boom;
            });
            assertEquals(List.of(boom.toString()), failed.ends);
        }
        // Mode 2 records nothing, so the block has not completed during start. Calling start again
        // on that coroutine with mode 5 throws UnexpectedStateException.
        Probe lazy = new Probe(EmptyContext.INSTANCE);
        lazy.start(2, lazy, (receiver, continuation) -> "ran");
        assertEquals(List.of(), lazy.ends);
        assertThrows(UnexpectedStateException.class, () -> lazy.start(5, lazy, (receiver, continuation) -> "ran"));
    }

    @Test
    public void parentsWaitForChildrenAndShareCancellation() {
        Probe parent = new Probe(EmptyContext.INSTANCE);
        // Built on the parent's context, the probe becomes its child, so the parent's own value is
        // held back while the child is still running.
        Probe child = new Probe(parent.getContext());
        parent.resumeWith("parent done");
        assertEquals(List.of(), parent.ends);
        // A failing child records its failure as handled, and the parent then ends with that same
        // cause instead of its own value.
        child.resumeWith(new Result.Failure(new IOException("disk")));
        assertEquals(List.of("java.io.IOException: disk handled"), child.ends);
        assertEquals(List.of("java.io.IOException: disk"), parent.ends);
        // Resuming a coroutine that has already finished throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> parent.resumeWith("again"));

        Probe cancelled = new Probe(EmptyContext.INSTANCE);
        Probe late = new Probe(cancelled.getContext());
        // Cancelling the parent with a null cause makes the child end with a CancellationException
        // naming the probe class, even though the child resumed with a value. The parent, once its
        // own body finishes, ends with that same entry.
        cancelled.cancel(null);
        late.resumeWith("late");
        assertEquals(List.of("java.util.concurrent.CancellationException: Probe was cancelled"), late.ends);
        cancelled.resumeWith("body done");
        assertEquals(late.ends, cancelled.ends);
    }

    @Test
    public void aResumedWrapperStepsItsFunctionAndCompletesItsCaller() {
        Probe top = new Probe(EmptyContext.INSTANCE);
        // The wrapped function reads lastValue, which holds the value just resumed with. On
        // "first" it suspends, so the caller stays unfinished. On "second" it returns "answer",
        // which the wrapper passes to the caller's step, and that step's return completes top.
        ContinuationWrapper wrapper = new ContinuationWrapper((value, continuation) -> "first".equals(
                ((ContinuationWrapper) continuation).lastValue) ? IntrinsicsKt.getCOROUTINE_SUSPENDED() : "answer",
                new StateMachineContinuation(top) {
                    @Override
                    public Object step(Object result) {
                        return "caller got " + result;
                    }
                });
        wrapper.resumeWith("first");
        assertEquals(List.of(), top.ends);
        wrapper.resumeWith("second");
        assertEquals(0x80000000, wrapper.result);
        assertEquals(List.of("caller got answer"), top.ends);
    }

    @Test
    public void dispatcherRunsOnItsExecutorAndFallsBackWhenRefused() throws Exception {
        // A single named thread lets the test tell from the thread name that the block ran on the
        // executor.
        ExecutorService pool = Executors.newSingleThreadExecutor(block -> new Thread(block, "pool"));
        ExecutorDispatcher dispatcher = new ExecutorDispatcher(pool);
        Probe job = new Probe(EmptyContext.INSTANCE);
        CompletableFuture<String> ran = new CompletableFuture<>();
        dispatcher.dispatch(job.getContext(), () -> ran.complete(Thread.currentThread().getName()));
        assertEquals("pool", ran.get(5, TimeUnit.SECONDS));
        dispatcher.close();
        // After close the executor refuses the block. The job is then cancelled with the cause
        // "The task was rejected", and that cancellation is the only ending recorded for it.
        dispatcher.dispatch(job.getContext(), () -> job.resumeWith("ran"));
        assertTrue(job.done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("java.util.concurrent.CancellationException: The task was rejected"), job.ends);
    }

    @Test
    public void lazyComputesOnceUnderARaceAndRetriesAFailure() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        SynchronizedLazy lazy = new SynchronizedLazy(() -> "value " + calls.incrementAndGet());
        ExecutorService pool = Executors.newFixedThreadPool(4);
        // Eight concurrent getValue calls on four threads all see "value 1", so the initializer
        // ran exactly once.
        for (Future<Object> got : pool.invokeAll(Collections.nCopies(8, (Callable<Object>) lazy::getValue))) {
            assertEquals("value 1", got.get());
        }
        pool.shutdown();
        // calls already stands at 1, so the first getValue raises it to 2 and throws. The failure
        // is not cached, and the next call computes "second try". toString reports the
        // uninitialised state before any success.
        SynchronizedLazy flaky = new SynchronizedLazy(() -> {
            if (calls.incrementAndGet() == 2) {
                throw new IllegalStateException("first try");
            }
            return "second try";
        });
        assertEquals("Lazy value not initialized yet.", flaky.toString());
        assertThrows(IllegalStateException.class, flaky::getValue);
        assertEquals("second try", flaky.getValue());
    }
}
