/*
 * Stand-in for Google Play Billing's answer to a purchases query that timed out: the client's
 * timeout result and no purchases, logged with reason.
 */
package unnamed;

public final class TimeoutTask implements Runnable {
    public final PlayBillingClient client;
    public final int reason;
    public final BillingResponseListener listener;

    public TimeoutTask(PlayBillingClient client, int reason, BillingResponseListener listener) {
        this.client = client;
        this.reason = reason;
        this.listener = listener;
    }

    @Override
    public void run() {
        BillingResult result = client.timeoutResult();
        client.logFailure(reason, 9, result);
        listener.onResponse(result, ArrayBackedList.EMPTY);
    }
}
