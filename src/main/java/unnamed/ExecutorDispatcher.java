/*
 * Adapts a plain Executor into a coroutine dispatcher. dispatch hands each block to the executor,
 * and if the executor refuses it, cancels the context's Job and reruns the block on
 * Dispatchers.fallback so the block still runs. Construction optionally configures a
 * ScheduledThreadPoolExecutor through a reflected method. close shuts the executor down only when
 * it is an ExecutorService, and equality and hashing follow the wrapped executor's identity.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ExecutorDispatcher extends CoroutineDispatcher implements ContinuationInterceptor {
   
   public final Executor executor;

   public ExecutorDispatcher(final Executor executor) {
      this.executor = executor;
      // The reflected method may be null; it is invoked with true only on a
      // ScheduledThreadPoolExecutor, and any exception is swallowed so construction never fails.
      final Method mr = ExecutorReflection.removeOnCancelMethod;
      try {
         final ScheduledThreadPoolExecutor scheduledExecutor;
         if (executor instanceof ScheduledThreadPoolExecutor) {
            scheduledExecutor = (ScheduledThreadPoolExecutor) executor;
         } else {
            scheduledExecutor = null;
         }
         if (scheduledExecutor == null || mr == null) {
            return;
         }
         mr.invoke(scheduledExecutor, true);
      } catch (Throwable ignore) {
      }
   }

   @Override
   public void dispatch(
         final CoroutineContext context,
         final Runnable block) {
      try {
         this.executor.execute(block);
      } catch (final RejectedExecutionException rejectedExecutionException) {
         final CancellationException cancellationException = new CancellationException("The task was rejected");
         cancellationException.initCause(rejectedExecutionException);
         final Job job = (Job) context.get(BiometricPlugin.jobKey);
         if (job != null) {
            job.cancel(cancellationException);
         }
         Dispatchers.fallback.dispatch(context, block);
      }
   }

   @Override public void close() {
      final Executor executor = this.executor;
      final ExecutorService es;
      if (executor instanceof ExecutorService) {
         es = (ExecutorService) executor;
      } else {
         es = null;
      }
      if (es != null) {
         es.shutdown();
      }
   }

   @Override
   public boolean equals(final Object other) {
      // Compares references, so two dispatchers over the same executor instance are equal,
      // matching the identity hash below.
      return other instanceof ExecutorDispatcher && ((ExecutorDispatcher) other).executor == this.executor;
   }

   @Override
   public int hashCode() {
      return System.identityHashCode(this.executor);
   }

   @Override
   public String toString() {
      return this.executor.toString();
   }
}
