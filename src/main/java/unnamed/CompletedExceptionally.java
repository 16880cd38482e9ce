/*
 * The final state of a job that failed or was cancelled: its cause, and whether a parent took
 * the failure over, an int flag that readers load by its field offset HANDLED_OFFSET.
 */
package unnamed;

public final class CompletedExceptionally {
    public static final long HANDLED_OFFSET;
    public final Throwable cause;
    private volatile int handled;

    public CompletedExceptionally(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled ? 1 : 0;
    }

    public void makeHandled() {
        handled = 1;
    }

    static {
        try {
            HANDLED_OFFSET = UnsafeHolder.unsafe.objectFieldOffset(CompletedExceptionally.class.getDeclaredField("handled"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
