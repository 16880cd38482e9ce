/*
 * A billing channel call waiting for the connection. kind 0 (isReady) answers whether billing is
 * ready; kind 1 (queryPurchases, restorePurchases) answers the purchase maps of both kinds,
 * subscriptions first, or an error map when billing is unavailable or a query fails.
 */
package unnamed;

import dev.renvavia.billing.RenvaviaBillingPlugin;

import java.util.ArrayList;
import java.util.List;

public final class BillingTask implements ListCallback {
    public final RenvaviaBillingPlugin billing;
    public final MethodResult result;
    public final int kind;

    public BillingTask(RenvaviaBillingPlugin billing, MethodResult result, int kind) {
        this.billing = billing;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object ready) {
        if (kind == 0) {
            result.success(ready);
        } else if (!Boolean.TRUE.equals(ready)) {
            result.success(RenvaviaBillingPlugin.errorMap("unavailable", "Google Play Billing is not available"));
        } else {
            billing.queryPurchases("subs", "subscription", (subsFound, subs) -> {
                billing.queryPurchases("inapp", "oneTime", (oneTimeFound, oneTime) -> {
                    if (Boolean.TRUE.equals(subsFound) && Boolean.TRUE.equals(oneTimeFound)) {
                        ArrayList<Object> all = new ArrayList<Object>((List) subs);
                        all.addAll((List) oneTime);
                        result.success(all);
                    } else {
                        result.success(RenvaviaBillingPlugin.errorMap("failed", "Purchases could not be queried"));
                    }
                    return null;
                });
                return null;
            });
        }
        return null;
    }
}
