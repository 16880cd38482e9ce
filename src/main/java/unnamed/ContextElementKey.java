/*
 * A singleton coroutine context element that is its own key: get returns it only for itself,
 * minusKey leaves the empty context for its own key, fold applies the operation once, and plus
 * delegates merging to SettingsOpener.
 */
package unnamed;

public final class ContextElementKey implements ContextElement, ContextKey {
    public static final ContextElementKey INSTANCE = new ContextElementKey();

    @Override
    public final Object fold(Object initial, BoolCallback operation) {
        return operation.invoke(initial, this);
    }
    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return SettingsOpener.plusContext(this, context);
    }
    @Override
    public final ContextElement get(ContextKey key) {
        // Calling getClass throws on a null key, so null fails before any comparison.
        key.getClass();
        if (Checks.areEqual(this, key)) {
            return this;
        }
        return null;
    }
    @Override
    public final ContextKey getKey() {
        return this;
    }
    @Override
    public final CoroutineContext minusKey(ContextKey key) {
        key.getClass();
        return Checks.areEqual(this, key) ? EmptyContext.INSTANCE : this;
    }
}
