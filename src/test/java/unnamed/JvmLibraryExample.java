/*
 * Command-line walkthrough that exercises each library piece once and prints one labelled line per
 * result through show. Printing is a coroutine that prints its name with either its value or its
 * cancellation cause, so each start mode, the wrapper's caller and the dispatcher's job report
 * themselves when they end. Control runs straight down main. The dispatcher section closes and
 * drains the pool before dispatching again, so the refused path is taken, then pauses before
 * moving on.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The coroutine, concurrency and collection parts: calls each once and prints what it got, on the plain JVM. */
public final class JvmLibraryExample {
    static final class Printing extends AbstractCoroutine {
        final String name;

        Printing(String name) {
            super(EmptyContext.INSTANCE, true);
            this.name = name;
        }

        @Override
        public void onCompleted(Object value) {
            show(name + " completed with", value);
        }

        @Override
        public void onCancelled(Throwable cause, boolean handled) {
            show(name + " cancelled by", cause);
        }
    }

    static void show(String what, Object got) {
        System.out.println(what + ": " + got);
    }

    public static void main(String[] args) throws Exception {
        // Each of modes 1 to 4 is tried with a returning and a throwing block. Mode 2 starts
        // nothing, which the next line notes.
        for (int mode = 1; mode <= 4; mode++) {
            Printing returns = new Printing("AbstractCoroutine, start mode " + mode + ", block returns,");
            returns.start(mode, returns, (receiver, continuation) -> "a value");
            Printing fails = new Printing("AbstractCoroutine, start mode " + mode + ", block throws,");
            fails.start(mode, fails, (receiver, continuation) -> {
                throw new IllegalStateException("thrown");
            });
        }
        show("AbstractCoroutine, start mode 2 (lazy)", "started nothing");
        Printing top = new Printing("ContinuationWrapper's caller");
        // The wrapped function returns at once with the value it was resumed with. The caller's
        // step passes that through, so top completes with "resumed with 42".
        new ContinuationWrapper((value, continuation) -> "resumed with " + ((ContinuationWrapper) continuation).lastValue,
                new StateMachineContinuation(top) {
                    @Override
                    public Object step(Object result) {
                        return result;
                    }
                }).resumeWith("42");
        show("CoroutineDebugUtils.version", CoroutineDebugUtils.version);
        ContextElementKey key = ContextElementKey.INSTANCE;
        // Folding from "start" visits the key once, giving "start + itself". get by its own key
        // finds the key, and removing its own key yields the empty context.
        show("ContextElementKey fold, get, minusKey", key.fold("start", (sum, element) -> sum + " + itself")
                + ", " + (key.get(key) == key) + ", " + key.minusKey(key));

        ExecutorService pool = Executors.newSingleThreadExecutor(block -> new Thread(block, "pool thread"));
        ExecutorDispatcher dispatcher = new ExecutorDispatcher(pool);
        Printing job = new Printing("ExecutorDispatcher's job");
        dispatcher.dispatch(job.getContext(), () -> show("ExecutorDispatcher ran on", Thread.currentThread().getName()));
        dispatcher.close();
        // Waiting up to five seconds for the pool to finish lets the first block print before the
        // refused dispatch.
        pool.awaitTermination(5, TimeUnit.SECONDS);
        dispatcher.dispatch(job.getContext(), () -> job.resumeWith("refused, ran on " + Thread.currentThread().getName()));
        // Gives the refused job time to print its ending before the next section starts.
        Thread.sleep(500);

        ConcurrentQueue queue = new ConcurrentQueue();
        for (int n = 0; n < 20; n++) {
            queue.add(() -> { });
        }
        // Twenty no-op runnables make size 20. poll hands back the first lambda, which prints with
        // its default toString.
        show("ConcurrentQueue size after 20 adds, then poll", queue.size() + ", " + queue.poll());
        queue.close();
        show("ConcurrentQueue add after close", queue.add(() -> { }));
        // Setting index 5 on a starting size of 4 grows the array to 8.
        GrowableAtomicArray array = new GrowableAtomicArray(4);
        array.set(5, new Value() { });
        show("GrowableAtomicArray size after set(5) on 4", array.size());
        SynchronizedLazy lazy = new SynchronizedLazy(() -> "computed");
        show("SynchronizedLazy before, then getValue", lazy + ", " + lazy.getValue());
        // The two array elements come out in order, and hasNext is then false.
        ReadOnlyIterator iterator = new ReadOnlyIterator(1, new Object[] {"x", "y"});
        show("ReadOnlyIterator over an array", iterator.next() + ", " + iterator.next() + ", more: " + iterator.hasNext());
        RunnableTask task = new RunnableTask(() -> show("RunnableTask", "ran"), 7L, () -> 0L);
        task.run();
        show("RunnableTask text", task);
        show("ThreadLocalRandomSource", new ThreadLocalRandomSource().getRandom());
        ConfigurationReceiver receiver = new ConfigurationReceiver();
        // Runs the task's call on this thread, then prints how many items the receiver holds.
        new IndexedTask(new IndexedTaskOwner(receiver), new TaskItem() { }, 0).call();
        show("IndexedTask handed its item on at places 1 to", receiver.items.size());
        show("RemovedItem", new RemovedItem(new ListItem() { }));
        // The lambda ignores its arguments, so handle returns "handled", with top passed as the
        // continuation.
        show("RequestHandler", ((RequestHandler) (request, continuation) -> "handled").handle(new Request() { }, top));
        show("ValueProvider", ((ValueProvider) () -> new ProvidedValue() { }).getValue());
        show("ValueSupplier", ((ValueSupplier) () -> "supplied").get());
        StringBuilder written = new StringBuilder();
        // Both writer methods append and return the writer itself, so the calls chain. The check
        // prints the text "text 9" only if writeLong's return is that same writer.
        Writer writer = new Writer() {
            public Writer writeValue(FieldDescriptor field, Object value) {
                written.append(value).append(' ');
                return this;
            }

            public Writer writeLong(FieldDescriptor field, long value) {
                written.append(value);
                return this;
            }
        };
        show("Writer wrote", writer.writeValue(null, "text").writeLong(null, 9L) == writer ? written : null);
    }
}
