/*
 * Answers a method call with a value, on the thread whose handler runs it.
 */
package unnamed;

public final class ResultRunnable implements Runnable {
    public final MethodResult result;
    public final Object value;
    public final int kind;

    public ResultRunnable(MethodResult result, Object value, int kind) {
        this.result = result;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        result.success(value);
    }
}
