/*
 * One bounded segment of ConcurrentQueue: a ring of slots and a state word holding the head index
 * (bits 0-29), the tail index (bits 30-59), a frozen bit and a closed bit, changed only by
 * compare-and-swap. tryAdd answers 0 when it stored the element, 1 when the segment is frozen (it
 * was full; the queue moves on to nextSegment), 2 when it is closed. poll answers the oldest
 * element, null when there is none, or EMPTY once the segment is frozen. isClosed closes the
 * segment unless it is frozen and answers whether it is closed now. nextSegment freezes the segment
 * and makes its successor, once: twice the capacity, with the elements left at the same indices.
 * Each slot has a turn, the index that may write it next or that index + 1 once it is written, so
 * an index claimed in the state word is read only after its write and written only after the read
 * of the round before.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerArray;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class QueueSegment {
    public static final Object EMPTY = new Object();
    public static final long stateOffset;
    private static final AtomicReferenceFieldUpdater<QueueSegment, QueueSegment> NEXT =
            AtomicReferenceFieldUpdater.newUpdater(QueueSegment.class, QueueSegment.class, "next");
    private static final int INDEX = (1 << 30) - 1;
    private static final long TAIL = (long) INDEX << 30;
    private static final long FROZEN = 1L << 60;
    private static final long CLOSED = 1L << 61;

    private volatile long state;
    private volatile QueueSegment next;
    private final int mask;
    private final AtomicReferenceArray<Object> slots;
    private final AtomicIntegerArray turns;

    /** capacity is a power of two. */
    public QueueSegment(int capacity, boolean closed) {
        mask = capacity - 1;
        slots = new AtomicReferenceArray<>(capacity);
        turns = new AtomicIntegerArray(capacity);
        for (int i = 0; i < capacity; i++) {
            turns.set(i, i);
        }
        state = closed ? CLOSED : 0;
    }

    public int tryAdd(Object element) {
        while (true) {
            long s = state;
            if ((s & CLOSED) != 0) {
                return 2;
            }
            if ((s & FROZEN) != 0) {
                return 1;
            }
            int head = (int) (s & INDEX);
            int tail = (int) ((s & TAIL) >> 30);
            if (((tail - head) & INDEX) == mask + 1) {
                swap(s, s | FROZEN);
            } else if (swap(s, (s & ~TAIL) | (long) ((tail + 1) & INDEX) << 30)) {
                int slot = tail & mask;
                await(slot, tail);
                slots.set(slot, element);
                turns.set(slot, (tail + 1) & INDEX);
                return 0;
            }
        }
    }

    public Object poll() {
        while (true) {
            long s = state;
            if ((s & FROZEN) != 0) {
                return EMPTY;
            }
            int head = (int) (s & INDEX);
            if (head == (int) ((s & TAIL) >> 30)) {
                return null;
            }
            if (swap(s, (s & ~INDEX) | ((head + 1) & INDEX))) {
                int slot = head & mask;
                await(slot, (head + 1) & INDEX);
                Object element = slots.get(slot);
                slots.set(slot, null);
                turns.set(slot, (head + mask + 1) & INDEX);
                return element;
            }
        }
    }

    public boolean isClosed() {
        while (true) {
            long s = state;
            if ((s & CLOSED) != 0) {
                return true;
            }
            if ((s & FROZEN) != 0) {
                return false;
            }
            if (swap(s, s | CLOSED)) {
                return true;
            }
        }
    }

    public QueueSegment nextSegment() {
        long s = state;
        while ((s & FROZEN) == 0 && !swap(s, s | FROZEN)) {
            s = state;
        }
        if (next != null) {
            return next;
        }
        s = state;
        int head = (int) (s & INDEX);
        int tail = (int) ((s & TAIL) >> 30);
        int count = (tail - head) & INDEX;
        QueueSegment copy = new QueueSegment(Math.min(2 * (mask + 1), 1 << 29), (s & CLOSED) != 0);
        for (int place = 0; place <= copy.mask; place++) {
            int ahead = (place - head) & copy.mask;
            if (ahead < count) {
                int index = (head + ahead) & INDEX;
                await(index & mask, (index + 1) & INDEX);
                copy.slots.set(place, slots.get(index & mask));
                copy.turns.set(place, (index + 1) & INDEX);
            } else {
                copy.turns.set(place, (tail + ((place - tail) & copy.mask)) & INDEX);
            }
        }
        copy.state |= s & (TAIL | INDEX);
        return NEXT.compareAndSet(this, null, copy) ? copy : next;
    }

    private boolean swap(long expected, long update) {
        return UnsafeHolder.unsafe.compareAndSwapLong(this, stateOffset, expected, update);
    }

    /** Waits out the few steps between another thread's claim of an index and its write or read. */
    private void await(int slot, int turn) {
        while (turns.get(slot) != turn) {
            Thread.onSpinWait();
        }
    }

    static {
        try {
            stateOffset = UnsafeHolder.unsafe.objectFieldOffset(QueueSegment.class.getDeclaredField("state"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
