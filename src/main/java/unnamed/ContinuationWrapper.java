/*
 * A continuation that records a resumed value and re-enters coroutine.b with itself.
 */
package unnamed;

public final class ContinuationWrapper extends p8 {
    public ix scopeRef;
    public we callerRef;
    public jx stateRef;
    public xk jobRef;
    public Object savedValue;
    public Object lastValue;
    public int result;
    public final ix coroutine;

    public ContinuationWrapper(ix coroutine, p8 completion) {
        super(completion);
        this.coroutine = coroutine;
    }

    @Override
    public final Object g(Object value) {
        this.lastValue = value;
        // Only bit 31 of result is set; the lower bits keep their value.
        this.result |= 0x80000000;
        return this.coroutine.b(null, this);
    }
}
