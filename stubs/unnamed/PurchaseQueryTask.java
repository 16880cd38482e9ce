/*
 * Stand-in for Google Play Billing's purchases query, run on the client's executor: it answers
 * the listener with the purchases held of one product type ("subs" or "inapp").
 */
package unnamed;

import java.util.concurrent.Callable;

public final class PurchaseQueryTask implements Callable<Object> {
    public final PlayBillingClient client;
    public final BillingResponseListener listener;
    public final String productType;

    public PurchaseQueryTask(PlayBillingClient client, BillingResponseListener listener, String productType) {
        this.client = client;
        this.listener = listener;
        this.productType = productType;
    }

    @Override
    public Object call() {
        if (!client.ready) {
            listener.onResponse(new BillingResult(-1, "Service disconnected"), ArrayBackedList.EMPTY);
        } else {
            listener.onResponse(new BillingResult(0, ""), client.ownedPurchases(productType));
        }
        return null;
    }
}
