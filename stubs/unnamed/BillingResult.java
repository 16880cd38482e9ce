/*
 * Stand-in for Google Play Billing's result of a billing call: a response code (0 ok, 1 cancelled
 * by the user, 2 service unavailable, 3 billing unavailable, 7 item already owned, 8 item not
 * owned, 12 network error, -1 service disconnected, -3 timeout) and a debug message.
 */
package unnamed;

public final class BillingResult {
    public final int responseCode;
    public final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
