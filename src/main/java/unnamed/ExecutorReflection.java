/*
 * ScheduledThreadPoolExecutor.setRemoveOnCancelPolicy, looked up once; null where it is missing.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Lets callers enable removal of cancelled tasks only on platforms that have the method.
 */
public final class ExecutorReflection {
    /**
     * Looked up once, when the class is first used.
     */
    public static final Method removeOnCancelMethod = find();

    private ExecutorReflection() {
    }

    private static Method find() {
        try {
            return ScheduledThreadPoolExecutor.class.getMethod("setRemoveOnCancelPolicy", boolean.class);
        } catch (NoSuchMethodException e) {
            // A null value means the caller must skip the call.
            return null;
        }
    }
}
