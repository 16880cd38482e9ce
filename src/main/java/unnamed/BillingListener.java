/*
 * The billing plug-in's listener for the client's connection and purchase updates. When setup
 * finishes it runs the tasks queued for the connection, each with whether billing is ready. A
 * purchase update answers the pending purchase: the purchased product's map, or an error map
 * (cancelled when the user left the flow).
 */
package unnamed;

import com.android.billingclient.api.Purchase;

import dev.renvavia.billing.RenvaviaBillingPlugin;

import java.util.List;
import java.util.Map;

public final class BillingListener {
    public final RenvaviaBillingPlugin billing;

    public BillingListener(RenvaviaBillingPlugin billing) {
        this.billing = billing;
    }

    public void onSetupFinished(BillingResult result) {
        billing.billingConnecting = false;
        List<ListCallback> tasks = ListUtils.toList(billing.pendingConnectTasks);
        billing.pendingConnectTasks.clear();
        for (ListCallback task : tasks) {
            task.invoke(result.responseCode == 0);
        }
    }

    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        MethodResult pending = billing.pendingPurchaseResult;
        if (pending == null) {
            return;
        }
        String productId = billing.pendingProductId;
        String offerToken = billing.pendingOfferToken;
        billing.pendingPurchaseResult = null;
        billing.pendingProductId = null;
        billing.pendingOfferToken = null;
        if (result.responseCode == 1) {
            pending.success(RenvaviaBillingPlugin.errorMap("cancelled",
                result.debugMessage.length() == 0 ? "Purchase cancelled" : result.debugMessage));
            return;
        }
        if (result.responseCode != 0 || purchases == null || purchases.isEmpty()) {
            pending.success(RenvaviaBillingPlugin.billingErrorToMap(result));
            return;
        }
        // The base plan of the offer bought is kept by purchase token for purchaseToMap.
        Object details = billing.productTypes.get(productId);
        if (details instanceof ProductDetails && ((ProductDetails) details).subscriptionOffers != null) {
            for (SubscriptionOffer offer : ((ProductDetails) details).subscriptionOffers) {
                if (Checks.areEqual(offer.offerToken, offerToken)) {
                    for (Purchase purchase : purchases) {
                        billing.basePlanIds.put(purchase.a(), offer.basePlanId);
                    }
                }
            }
        }
        List<Map<String, Object>> maps = billing.buildPurchaseMaps(billing.defaultProductKind, purchases);
        Map<String, Object> bought = maps.get(0);
        for (Map<String, Object> map : maps) {
            if (Checks.areEqual(map.get("productId"), productId)) {
                bought = map;
            }
        }
        pending.success(bought);
    }
}
