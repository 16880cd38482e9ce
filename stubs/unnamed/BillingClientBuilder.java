/*
 * Stand-in for Google Play Billing's client builder: the purchases listener, the pending-purchases
 * parameters and whether the client reconnects by itself, which calls for the extended client.
 */
package unnamed;

import android.content.Context;

public final class BillingClientBuilder {
    public final Context context;
    public BillingListener listener;
    public BiometricPlugin pendingPurchasesParams;
    public boolean autoReconnect;

    public BillingClientBuilder(Context context) {
        this.context = context;
    }

    public boolean needsExtendedClient() {
        return autoReconnect;
    }
}
