/*
 * The state machine of a suspending function: Kotlin's ContinuationImpl, whose step runs on each
 * resume; what step returns, unless it is the suspended marker, resumes the completion.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class StateMachineContinuation extends ContinuationImpl {
    public StateMachineContinuation(Continuation completion) {
        super(completion);
    }

    public abstract Object step(Object result);

    @Override
    protected final Object invokeSuspend(Object result) {
        return step(result);
    }
}
