/*
 * Handles the method calls that arrive on a CallChannel.
 */
package unnamed;

public interface CallHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
