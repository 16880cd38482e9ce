/*
 * Contract for handling a Request as a suspending call with an explicit Kotlin Continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface RequestHandler {

  Object handle(Request request, Continuation continuation);
}
