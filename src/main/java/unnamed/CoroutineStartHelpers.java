/*
 * Starting helpers: resume resumes a continuation with a result (no dispatcher intercepts it, so it runs
 * at once), checkArity checks through Kotlin's TypeIntrinsics that a block is a function of the given arity.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.TypeIntrinsics;

public final class CoroutineStartHelpers {
    private CoroutineStartHelpers() {
    }

    public static void resume(Object result, Continuation continuation) {
        continuation.resumeWith(result);
    }

    public static void checkArity(int arity, Object block) {
        TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, arity);
    }
}
