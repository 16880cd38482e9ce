/*
 * Unit tests for the plain-Java helpers. They cover a context key that acts as its own one-element
 * context, and a queue that keeps each producer's order and refuses adds after close. They also
 * cover a growable atomic array, a read-only iterator over live collections and arrays, and a
 * runnable task with a readable toString. Each test builds its subject directly and checks it with
 * JUnit asserts. Only the queue test uses threads: two producers feed it and the test thread is
 * the sole consumer.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.*;

import org.junit.Test;

public class CollectionsTest {
    /**
     * Records which producer made it and its sequence number, so the consumer can check each
     * producer's order. It implements Runnable with an empty run so it can be added to the queue.
     */
    record Item(int producer, int number) implements Runnable {
        @Override
        public void run() {
        }
    }

    @Test
    public void contextElementKeyIsItsOwnKey() {
        ContextElementKey key = ContextElementKey.INSTANCE;
        ContextKey otherKey = new ContextKey() { };
        ContextElement other = () -> otherKey;
        // The key is an element whose key is itself, so get by its own key returns it and fold
        // visits it exactly once. Removing its own key leaves the empty context, while removing an
        // unrelated key leaves it unchanged.
        assertSame(key, key.get(key));
        assertNull(key.get(otherKey));
        assertEquals("sum+true", key.fold("sum", (sum, element) -> sum + "+" + (element == key)));
        assertSame(EmptyContext.INSTANCE, key.minusKey(key));
        assertSame(key, key.minusKey(otherKey));
        // A null key throws NullPointerException rather than answering null.
        assertThrows(NullPointerException.class, () -> key.get((ContextKey) null));
        // Adding an element under another key gives a context that finds both. Removing this key
        // hands back the other element itself, not a wrapper around it.
        CoroutineContext both = key.plus(other);
        assertSame(other, both.get(otherKey));
        assertSame(key, both.get(key));
        assertSame(other, both.minusKey(key));
    }

    @Test(timeout = 20000)
    public void queueKeepsOrderAcrossSegmentsThreadsAndClose() throws Exception {
        ConcurrentQueue queue = new ConcurrentQueue();
        Thread[] producers = new Thread[2];
        int[] accepted = new int[2];
        for (int p = 0; p < 2; p++) {
            int producer = p;
            // Each producer adds 5000 numbered items and counts the accepted adds in its own slot
            // of accepted. The test thread reads those slots only after join, so no slot is
            // written by two threads.
            producers[p] = new Thread(() -> {
                for (int n = 0; n < 5000; n++) {
                    accepted[producer] += queue.add(new Item(producer, n)) ? 1 : 0;
                }
            });
            producers[p].start();
        }
        int[] next = new int[2];
        // Busy-polls until all 10000 items arrive, since poll returns null whenever the queue is
        // momentarily empty. next holds the number expected from each producer, so for example
        // producer 1's item 37 must come after its items 0 to 36.
        for (int got = 0; got < 10000; ) {
            Item item = (Item) queue.poll();
            if (item != null) {
                assertEquals(next[item.producer()]++, item.number());
                got++;
            }
        }
        // All 10000 adds have been taken, so nothing is left to poll.
        assertNull(queue.poll());
        for (Thread producer : producers) {
            producer.join();
        }
        assertArrayEquals(new int[] {5000, 5000}, accepted);
        for (int n = 0; n < 20; n++) {
            queue.add(new Item(0, n));
        }
        assertEquals(20, queue.size());
        // After close, add refuses new items and returns false. The twenty items queued before
        // close still come out in order, and only then does poll return null.
        queue.close();
        assertFalse(queue.add(new Item(1, 0)));
        for (int n = 0; n < 20; n++) {
            assertEquals(n, ((Item) queue.poll()).number());
        }
        assertNull(queue.poll());
    }

    @Test
    public void atomicArrayGrowsToTwiceOrTheIndex() {
        // Pins the growth rule with starting size 4. Setting index 5 doubles the size to 8, which
        // covers the index. Setting index 20 on size 8 would double only to 16, too small, so the
        // size becomes index plus one, 21. get past the end returns null rather than throwing.
        GrowableAtomicArray array = new GrowableAtomicArray(4);
        Value value = new Value() { };
        array.set(5, value);
        assertEquals(8, array.size());
        array.set(20, value);
        assertEquals(21, array.size());
        assertSame(value, array.get(5));
        assertNull(array.get(99));
    }

    @Test
    public void iteratorsReadCollectionsAndArrays() {
        List<Object> items = new ArrayList<>(List.of("a"));
        // The collection form reads size and get through the interface on each call, so an element
        // added after the first next is still returned.
        ReadOnlyIterator overCollection = new ReadOnlyIterator(0, new IndexedCollection() {
            public int size() {
                return items.size();
            }

            public Object get(int index) {
                return items.get(index);
            }
        });
        assertEquals("a", overCollection.next());
        items.add("b");
        assertEquals("b", overCollection.next());
        assertThrows(NoSuchElementException.class, overCollection::next);
        // Over an array the iterator stops at the array's end, reports no next, and refuses
        // remove.
        ReadOnlyIterator overArray = new ReadOnlyIterator(1, new Object[] {"x"});
        assertEquals("x", overArray.next());
        assertThrows(NoSuchElementException.class, overArray::next);
        assertFalse(overArray.hasNext());
        assertThrows(UnsupportedOperationException.class, overArray::remove);
    }

    @Test
    public void runnableTaskRunsAndNamesItself() {
        // Uses a fixed clock and a body that records its run. toString is expected as Task[ the
        // body's simple class name, @, its identity hash in hex, then the number and the clock's
        // own toString ].
        Clock clock = () -> 42L;
        List<String> runs = new ArrayList<>();
        Runnable body = () -> runs.add("ran");
        RunnableTask task = new RunnableTask(body, 7L, clock);
        task.run();
        assertEquals(List.of("ran"), runs);
        assertEquals("Task[" + body.getClass().getSimpleName() + "@"
                + Integer.toHexString(System.identityHashCode(body)) + ", 7, " + clock + "]", task.toString());
    }
}
