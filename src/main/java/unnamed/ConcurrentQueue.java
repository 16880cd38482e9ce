/*
 * Lock-free queue of Runnables built from linked QueueSegment objects, with the current segment
 * held in the volatile _cur field and swapped by Unsafe compare-and-swap on that field's offset.
 * add, poll and close each work on the current segment and, when its answer calls for it, move
 * _cur to the segment's successor and retry, so several threads can advance it at once.
 */
package unnamed;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

public class ConcurrentQueue {
   public static final long curOffset;
   /**
    * The initial segment is built with arguments 8 and false; later values come only from
    * nextSegment.
    */
   private volatile Object _cur = new QueueSegment(8, false);

   public final boolean add(final Runnable element) {
      while (true) {
         final long offset = curOffset;
         final Object curValue = UnsafeHolder.unsafe.getObjectVolatile(this, offset);
         final QueueSegment cur = (QueueSegment) curValue;
         // tryAdd result 0 means stored, 1 means advance to the next segment and retry, 2 makes
         // add return false; any other value just retries.
         int addResult = cur.tryAdd(element);
         if (addResult == 0) {
            return true;
         }

         switch (addResult) {
            case 1:
               // move on to the next segment and retry
               QueueSegment next = cur.nextSegment();
               Unsafe unsafe;
               // The swap loop ends once it succeeds or another thread has already moved _cur away
               // from cur, so the successor is installed only once.
               do {
                  unsafe = UnsafeHolder.unsafe;
               } while (!unsafe.compareAndSwapObject(this, curOffset, cur, next) && unsafe.getObjectVolatile(this, offset) == cur);
               break;
            case 2:
               return false;
         }
      }
   }

   public final void close() {
      while (true) {
         final long offset = curOffset;
         final Object valueCur = UnsafeHolder.unsafe.getObjectVolatile(this, offset);
         final QueueSegment cur = (QueueSegment) valueCur;
         // close keeps advancing _cur until the current segment reports closed.
         if (cur.isClosed()) {
            break;
         }

         QueueSegment next = cur.nextSegment();

         while (!UnsafeHolder.unsafe.compareAndSwapObject(this, curOffset, cur, next)
               && UnsafeHolder.unsafe.getObjectVolatile(this, offset) == cur) {
         }
      }
   }

   public final int size() {
      final Object valueCur = UnsafeHolder.unsafe.getObjectVolatile(this, curOffset);
      QueueSegment cur = (QueueSegment) valueCur;
      long state = UnsafeHolder.unsafe.getLongVolatile(cur, QueueSegment.stateOffset);
      // difference of the two 30-bit indices packed into the segment state
      return 0x3fffffff & (int) ((state & 0xfffffffc0000000L) >> 30) - (int) (0x3fffffffL & state);
   }

   public final Object poll() {
      while (true) {
         final long offset = curOffset;
         final Object valueCur = UnsafeHolder.unsafe.getObjectVolatile(this, offset);
         final QueueSegment cur = (QueueSegment) valueCur;
         Object result = cur.poll();
         // QueueSegment.EMPTY is a sentinel separate from stored elements; seeing it advances _cur
         // and retries instead of returning it.
         if (result != QueueSegment.EMPTY) {
            return result;
         }

         QueueSegment next = cur.nextSegment();

         while (!UnsafeHolder.unsafe.compareAndSwapObject(this, curOffset, cur, next)
               && UnsafeHolder.unsafe.getObjectVolatile(this, offset) == cur) {
         }
      }
   }

   static {
      try {
         // The field offset is resolved once at class load; any failure propagates unchecked
         // through rethrow.
         final Field declaredField = ConcurrentQueue.class.getDeclaredField("_cur");
         curOffset = UnsafeHolder.unsafe.objectFieldOffset(declaredField);
      } catch (final Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
