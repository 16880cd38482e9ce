/*
 * One element of a coroutine context, which is a context by itself: it holds only itself, under
 * its key.
 */
package unnamed;

public interface ContextElement extends CoroutineContext {
    ContextKey getKey();

    @Override
    default ContextElement get(ContextKey key) {
        return Checks.areEqual(getKey(), key) ? this : null;
    }

    @Override
    default Object fold(Object initial, BoolCallback operation) {
        return operation.invoke(initial, this);
    }

    @Override
    default CoroutineContext plus(CoroutineContext context) {
        return SettingsOpener.plusContext(this, context);
    }

    @Override
    default CoroutineContext minusKey(ContextKey key) {
        return Checks.areEqual(getKey(), key) ? EmptyContext.INSTANCE : this;
    }
}
