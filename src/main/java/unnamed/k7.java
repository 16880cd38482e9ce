/*
 * The final state of a job that failed or was cancelled: its cause a, and whether a parent took
 * the failure over, an int flag that readers load by its field offset b.
 */
package unnamed;

public final class k7 {
    public static final long b;
    public final Throwable a;
    private volatile int handled;

    public k7(Throwable cause, boolean handled) {
        this.a = cause;
        this.handled = handled ? 1 : 0;
    }

    public void makeHandled() {
        handled = 1;
    }

    static {
        try {
            b = UnsafeHolder.unsafe.objectFieldOffset(k7.class.getDeclaredField("handled"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
