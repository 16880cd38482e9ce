/*
 * A queryProducts call waiting for the connection: it queries the subscriptions and then the
 * one-time products among the ProductQuery list and answers their maps, subscriptions first, or
 * an error map when billing is unavailable. kind 1 is a product query, the only kind.
 */
package unnamed;

import dev.renvavia.billing.RenvaviaBillingPlugin;

import java.util.ArrayList;
import java.util.List;

public final class ProductsTask implements ListCallback {
    public final RenvaviaBillingPlugin billing;
    public final MethodResult result;
    public final List queries;
    public final int kind;

    public ProductsTask(RenvaviaBillingPlugin billing, MethodResult result, List queries, int kind) {
        this.billing = billing;
        this.result = result;
        this.queries = queries;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object ready) {
        if (!Boolean.TRUE.equals(ready)) {
            result.success(RenvaviaBillingPlugin.errorMap("unavailable", "Google Play Billing is not available"));
            return null;
        }
        ArrayList<ProductQuery> subscriptions = new ArrayList<>();
        ArrayList<ProductQuery> oneTime = new ArrayList<>();
        for (Object query : queries) {
            (((ProductQuery) query).productType.equals("oneTime") ? oneTime : subscriptions).add((ProductQuery) query);
        }
        billing.queryProductDetails(subscriptions, "subs", subscriptionMaps -> {
            billing.queryProductDetails(oneTime, "inapp", oneTimeMaps -> {
                ArrayList<Object> all = new ArrayList<Object>((List) subscriptionMaps);
                all.addAll((List) oneTimeMaps);
                result.success(all);
                return null;
            });
            return null;
        });
        return null;
    }
}
