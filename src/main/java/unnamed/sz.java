/*
 * Starting helpers: z resumes a continuation with a result (no dispatcher intercepts it, so it runs
 * at once), c checks through Kotlin's TypeIntrinsics that a block is a function of the given arity.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.TypeIntrinsics;

public final class sz {
    private sz() {
    }

    public static void z(Object result, Continuation continuation) {
        continuation.resumeWith(result);
    }

    public static void c(int arity, Object block) {
        TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, arity);
    }
}
