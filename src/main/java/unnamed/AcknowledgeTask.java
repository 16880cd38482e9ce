/*
 * An acknowledgePurchase call waiting for the connection: answers whether the purchase with the
 * token was acknowledged; false when billing is unavailable or the token is unknown.
 */
package unnamed;

import dev.renvavia.billing.RenvaviaBillingPlugin;

public final class AcknowledgeTask implements ListCallback {
    public final RenvaviaBillingPlugin billing;
    public final MethodResult result;
    public final String purchaseToken;

    public AcknowledgeTask(RenvaviaBillingPlugin billing, MethodResult result, String purchaseToken) {
        this.billing = billing;
        this.result = result;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public Object invoke(Object ready) {
        boolean acknowledged = Boolean.TRUE.equals(ready)
            && billing.billingClient.acknowledgePurchase(purchaseToken).responseCode == 0;
        result.success(acknowledged);
        return null;
    }
}
