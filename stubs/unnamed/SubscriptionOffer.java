/*
 * Stand-in for Google Play Billing's subscription offer: its base plan, its offer id (null for
 * the base plan's own offer), the token a purchase names it by, and its pricing phases in order.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SubscriptionOffer {
    public final String basePlanId;
    public final String offerId;
    public final String offerToken;
    public final PricingPhases pricingPhases = new PricingPhases();

    public SubscriptionOffer(JSONObject json) {
        basePlanId = json.optString("basePlanId");
        offerId = ProductDetails.textOrNull(json, "offerId");
        offerToken = json.optString("offerToken");
        JSONArray phases = json.optJSONArray("pricingPhases");
        for (int i = 0; phases != null && i < phases.length(); i++) {
            pricingPhases.phaseList.add(new ProductPrice(phases.optJSONObject(i)));
        }
    }

    public static final class PricingPhases {
        public final ArrayList<ProductPrice> phaseList = new ArrayList<>();
    }
}
