/*
 * The coroutine context with no elements.
 */
package unnamed;

/**
 * The identity of context combination. Looking up any key finds nothing, and folding returns the
 * initial value unchanged.
 */
public final class EmptyContext implements CoroutineContext {
    /**
     * The only instance, since the constructor is private.
     */
    public static final EmptyContext INSTANCE = new EmptyContext();

    private EmptyContext() {
    }

    @Override
    public ContextElement get(ContextKey key) {
        return null;
    }

    @Override
    public Object fold(Object initial, BoolCallback operation) {
        return initial;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        // Adding anything to the empty context gives that context itself, so
        // EmptyContext.INSTANCE.plus(c) returns c.
        return context;
    }

    @Override
    public CoroutineContext minusKey(ContextKey key) {
        return this;
    }

    @Override
    public String toString() {
        return "EmptyContext";
    }
}
