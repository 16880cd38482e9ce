/*
 * Base coroutine class joining a parent context with itself. resumeWith turns a Kotlin Result into
 * state for A, and D reports the final state to onCancelled or onCompleted.
 */
package unnamed;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class AbstractCoroutine extends xk implements Continuation, b9 {
    public final CoroutineContext context;

    public AbstractCoroutine(CoroutineContext parentContext, boolean active) {
        super(active);
        // The parent found under the Job key is passed to y before this is added to the context.
        this.y((xk) parentContext.get(BiometricPlugin.typeFour));
        this.context = parentContext.plus(this);
    }

    @Override
    public final String o() {
        return this.getClass().getSimpleName() + " was cancelled";
    }

    public void onCancelled(Throwable cause, boolean handled) {
    }

    public void onCompleted(Object value) {
    }

    @Override
    public final void x(m7 cause) {
        yj.k(this.context, cause);
    }

    @Override
    public final CoroutineContext a() {
        return this.context;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object result) {
        Throwable exception = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        // A failure is wrapped in k7 with false; a success value goes to A unchanged.
        Object state = A(exception != null ? new k7(exception, false) : result);
        // When A returns m5.i, k is not called.
        if (state == m5.i) {
            return;
        }
        this.k(state);
    }

    @Override
    public final void D(Object state) {
        if (state instanceof k7) {
            k7 completed = (k7) state;
            // The flag passed to onCancelled is read with a volatile int load at offset k7.b;
            // nonzero means true.
            this.onCancelled(completed.a, UnsafeHolder.unsafe.getIntVolatile(completed, k7.b) != 0);
            return;
        }
        this.onCompleted(state);
    }

    public final void start(int mode, AbstractCoroutine receiver, ii block) {
        // nc.u maps mode to 0 to 3; any other index throws m7.
        int index = nc.u(mode);
        if (index == 0) {
            try {
                Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, this));
                sz.z(Unit.INSTANCE, continuation);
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
            throw new m7();
        }
        Object result;
        try {
            CoroutineContext context = this.context;
            Object updated = m5.B(context, null);
            try {
                // Runs block on the calling thread; m5.x receives B's return in a finally, so it
                // runs even when block throws.
                sz.c(2, block);
                result = block.e(receiver, this);
            } finally {
                m5.x(context, updated);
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
