/*
 * Answers a method result with a value when run, so that a reply can be posted to the main
 * looper. kind tells the poster (0 billing, 1 the document picker); either way it is a success.
 */
package unnamed;

public final class ResultPoster implements Runnable {
    public final MethodResult result;
    public final Object value;
    public final int kind;

    public ResultPoster(MethodResult result, Object value, int kind) {
        this.result = result;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        result.success(value);
    }
}
