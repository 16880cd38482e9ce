/*
 * Answers a method call with an error code and the failure's message, on the thread whose
 * handler runs it.
 */
package unnamed;

public final class ErrorReply implements Runnable {
    public final MethodResult result;
    public final String code;
    public final Throwable failure;
    public final int kind;

    public ErrorReply(MethodResult result, String code, Throwable failure, int kind) {
        this.result = result;
        this.code = code;
        this.failure = failure;
        this.kind = kind;
    }

    @Override
    public void run() {
        result.error(code, failure.getMessage(), null);
    }
}
