/*
 * A suspending function of one value: invoke(value, continuation) answers its result, or Kotlin's
 * suspended marker and resumes the continuation later.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendFunction {
    Object invoke(Object value, Continuation continuation);
}
