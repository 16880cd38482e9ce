/*
 * A job in a coroutine context, found there under BiometricPlugin.jobKey, the job key.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface Job extends ContextElement {
    void cancel(CancellationException cause);

    @Override
    default ContextKey getKey() {
        return BiometricPlugin.jobKey;
    }
}
