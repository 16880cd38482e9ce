/*
 * Stand-in for Google Play Billing's client that reconnects by itself. The stand-in service never
 * drops a connection, so it is the plain client.
 */
package unnamed;

import android.content.Context;

public final class ExtendedBillingClient extends PlayBillingClient {
    public ExtendedBillingClient(BiometricPlugin pendingPurchasesParams, Context context, BillingListener listener,
            BillingClientBuilder builder) {
        super(pendingPurchasesParams, context, listener, builder);
    }

    public ExtendedBillingClient(BiometricPlugin pendingPurchasesParams, Context context, BillingClientBuilder builder) {
        super(pendingPurchasesParams, context, null, builder);
    }
}
