/*
 * The state machine of a suspending function: Kotlin's ContinuationImpl, whose step g runs on each
 * resume; what g returns, unless it is the suspended marker, resumes the completion.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class p8 extends ContinuationImpl {
    public p8(Continuation completion) {
        super(completion);
    }

    public abstract Object g(Object result);

    @Override
    protected final Object invokeSuspend(Object result) {
        return g(result);
    }
}
