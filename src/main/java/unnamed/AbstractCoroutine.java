/*
 * Base coroutine class joining a parent context with itself. resumeWith turns a Kotlin Result into
 * state for makeCompletingOnce, and onCompletionInternal reports the final state to onCancelled or onCompleted.
 */
package unnamed;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class AbstractCoroutine extends JobSupport implements Continuation, CoroutineScope {
    public final CoroutineContext context;

    public AbstractCoroutine(CoroutineContext parentContext, boolean active) {
        super(active);
        // The parent found under the Job key is passed to initParentJob before this is added to the context.
        this.initParentJob((JobSupport) parentContext.get(BiometricPlugin.jobKey));
        this.context = parentContext.plus(this);
    }

    @Override
    public final String cancellationExceptionMessage() {
        return this.getClass().getSimpleName() + " was cancelled";
    }

    public void onCancelled(Throwable cause, boolean handled) {
    }

    public void onCompleted(Object value) {
    }

    @Override
    public final void handleOnCompletionException(UnexpectedStateException cause) {
        CoroutineExceptionHandling.handle(this.context, cause);
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.context;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object result) {
        Throwable exception = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        // A failure is wrapped in CompletedExceptionally with false; a success value goes to makeCompletingOnce unchanged.
        Object state = makeCompletingOnce(exception != null ? new CompletedExceptionally(exception, false) : result);
        // When makeCompletingOnce returns CoroutineRunState.COMPLETING_WAITING_CHILDREN, afterResume is not called.
        if (state == CoroutineRunState.COMPLETING_WAITING_CHILDREN) {
            return;
        }
        this.afterResume(state);
    }

    @Override
    public final void onCompletionInternal(Object state) {
        if (state instanceof CompletedExceptionally) {
            CompletedExceptionally completed = (CompletedExceptionally) state;
            // The flag passed to onCancelled is read with a volatile int load at offset CompletedExceptionally.HANDLED_OFFSET;
            // nonzero means true.
            this.onCancelled(completed.cause, UnsafeHolder.unsafe.getIntVolatile(completed, CompletedExceptionally.HANDLED_OFFSET) != 0);
            return;
        }
        this.onCompleted(state);
    }

    public final void start(int mode, AbstractCoroutine receiver, SuspendBlock block) {
        // SmallHelpers.startModeIndex maps mode to 0 to 3; any other index throws UnexpectedStateException.
        int index = SmallHelpers.startModeIndex(mode);
        if (index == 0) {
            try {
                Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, this));
                CoroutineStartHelpers.resume(Unit.INSTANCE, continuation);
                return;
            } catch (Throwable e) {
                // The failure is sent through resumeWith and then rethrown to the caller.
                this.resumeWith(new Result.Failure(e));
                throw e;
            }
        }
        // Index 1 starts nothing here.
        if (index == 1) {
            return;
        }
        if (index == 2) {
            // Index 2 resumes the intercepted continuation directly with Unit.
            IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, this))
                    .resumeWith(Unit.INSTANCE);
            return;
        }
        if (index != 3) {
            throw new UnexpectedStateException();
        }
        Object result;
        try {
            CoroutineContext context = this.context;
            Object updated = CoroutineRunState.updateThreadContext(context, null);
            try {
                // Runs block on the calling thread; CoroutineRunState.restoreThreadContext receives what updateThreadContext returned in a finally, so it
                // runs even when block throws.
                CoroutineStartHelpers.checkArity(2, block);
                result = block.run(receiver, this);
            } finally {
                CoroutineRunState.restoreThreadContext(context, updated);
            }
        } catch (Throwable e) {
            this.resumeWith(new Result.Failure(e));
            return;
        }
        // A suspended block is not resumed here; only an immediate return value is passed to
        // resumeWith.
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            this.resumeWith(result);
        }
    }
}
