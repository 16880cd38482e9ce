/*
 * A continuation that records a resumed value and re-enters coroutine.invoke with itself.
 */
package unnamed;

public final class ContinuationWrapper extends StateMachineContinuation {
    public SuspendFunction scopeRef;
    public ContinuationCaller callerRef;
    public ContinuationState stateRef;
    public JobSupport jobRef;
    public Object savedValue;
    public Object lastValue;
    public int result;
    public final SuspendFunction coroutine;

    public ContinuationWrapper(SuspendFunction coroutine, StateMachineContinuation completion) {
        super(completion);
        this.coroutine = coroutine;
    }

    @Override
    public final Object step(Object value) {
        this.lastValue = value;
        // Only bit 31 of result is set; the lower bits keep their value.
        this.result |= 0x80000000;
        return this.coroutine.invoke(null, this);
    }
}
