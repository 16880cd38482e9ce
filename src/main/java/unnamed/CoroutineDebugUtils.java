/*
 * Static setup that prepares names used in coroutine stack-trace recovery. It builds a synthetic
 * frame element and resolves two class names, each falling back to a fixed name if reading the
 * canonical name throws; version is always 0.
 */
package unnamed;

import kotlin.Result;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public abstract class CoroutineDebugUtils {
    public static final int version;

    // Resolves the class names used when recovering coroutine stack traces
    static {
        version = 0;
        Throwable probe = new Exception();
        String simpleName = CoroutineBoundary.class.getSimpleName();
        StackTraceElement topFrame = probe.getStackTrace()[0];
        // The synthetic frame uses class _COROUTINE. plus CoroutineBoundary's simple name, method
        // _, and the file and line of the probe exception's first frame.
        new StackTraceElement("_COROUTINE.".concat(simpleName), "_", topFrame.getFileName(), topFrame.getLineNumber());
        Object baseContinuationResult;
        try {
            baseContinuationResult = BaseContinuationImpl.class.getCanonicalName();
        } catch (Throwable th) {
            baseContinuationResult = new Result.Failure(th);
        }
        // A failed Result gives the fixed kotlin class name; a successful one gives the canonical
        // name read from the class.
        String baseContinuationImplClass = (String) (baseContinuationResult instanceof Result.Failure
                ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl" : baseContinuationResult);
        Object stackTraceRecoveryResult;
        try {
            stackTraceRecoveryResult = CoroutineDebugUtils.class.getCanonicalName();
        } catch (Throwable th2) {
            stackTraceRecoveryResult = new Result.Failure(th2);
        }
        String stackTraceRecoveryClass = (String) (stackTraceRecoveryResult instanceof Result.Failure
                ? "kotlinx.coroutines.internal.StackTraceRecoveryKt" : stackTraceRecoveryResult);
    }
}
