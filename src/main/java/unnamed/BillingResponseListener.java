/*
 * Hears the billing client's answer to a query and posts a ProductDetailsTask to the main looper
 * to hand it on. kind 1: product details (ProductResults) for the ProductQuery list in request,
 * to a ListCallback; kind 2: purchases (a List) of the product kind in request, to a BoolCallback.
 */
package unnamed;

import dev.renvavia.billing.RenvaviaBillingPlugin;

import java.util.ArrayList;
import java.util.List;

public final class BillingResponseListener {
    public final RenvaviaBillingPlugin billing;
    public final Callback2 callback;
    public final Object request;
    public final int kind;

    public BillingResponseListener(RenvaviaBillingPlugin billing, Callback2 callback, Object request, int kind) {
        this.billing = billing;
        this.callback = callback;
        this.request = request;
        this.kind = kind;
    }

    public void onResponse(BillingResult result, Object value) {
        billing.mainHandler.post(kind == 1
            ? new ProductDetailsTask(result, (ListCallback) callback, (ProductResults) value, billing, (ArrayList) request)
            : new ProductDetailsTask(result, (BoolCallback) callback, billing, (List) value, (String) request));
    }
}
