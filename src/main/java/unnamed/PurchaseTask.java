/*
 * A purchase call waiting for the connection. It marks the purchase pending, queries the
 * product's details (which choose the offer) and opens the billing flow on the activity it was
 * given; the purchase update then answers it (BillingListener). An unavailable billing, an unknown
 * product or a flow that does not open is answered with an error map at once.
 */
package unnamed;

import dev.renvavia.billing.RenvaviaBillingPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PurchaseTask implements ListCallback {
    public final RenvaviaBillingPlugin billing;
    public final MethodResult result;
    public final String productId;
    public final ProductQuery query;
    public final CallArguments arguments;
    public final ActivityProvider activity;

    public PurchaseTask(RenvaviaBillingPlugin billing, MethodResult result, String productId, ProductQuery query,
            CallArguments arguments, ActivityProvider activity) {
        this.billing = billing;
        this.result = result;
        this.productId = productId;
        this.query = query;
        this.arguments = arguments;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object ready) {
        if (!Boolean.TRUE.equals(ready)) {
            result.success(RenvaviaBillingPlugin.errorMap("unavailable", "Google Play Billing is not available"));
            return null;
        }
        billing.pendingPurchaseResult = result;
        billing.pendingProductId = productId;
        ArrayList<ProductQuery> queries = new ArrayList<>();
        queries.add(query);
        billing.queryProductDetails(queries, query.productType.equals("oneTime") ? "inapp" : "subs", maps -> {
            // A detach may have answered this purchase meanwhile.
            if (billing.pendingPurchaseResult == result) {
                launch((List) maps);
            }
            return null;
        });
        return null;
    }

    private void launch(List maps) {
        Object details = billing.productTypes.get(productId);
        if (maps.isEmpty()) {
            fail(RenvaviaBillingPlugin.errorMap("failed", "Product " + productId + " was not found"));
            return;
        }
        billing.pendingOfferToken = (String) ((Map) maps.get(0)).get("offerToken");
        BillingResult launched = billing.billingClient.launchBillingFlow(activity, (ProductDetails) details,
            billing.pendingOfferToken);
        if (launched.responseCode != 0) {
            fail(RenvaviaBillingPlugin.billingErrorToMap(launched));
        }
    }

    private void fail(Map<String, Object> error) {
        billing.pendingPurchaseResult = null;
        billing.pendingProductId = null;
        billing.pendingOfferToken = null;
        result.success(error);
    }
}
