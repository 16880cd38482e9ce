/*
 * A suspending function of one value: b(value, continuation) answers its result, or Kotlin's
 * suspended marker and resumes the continuation later.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface ix {
    Object b(Object value, Continuation continuation);
}
