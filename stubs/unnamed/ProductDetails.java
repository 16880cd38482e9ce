/*
 * Stand-in for Google Play Billing's product details, read from a catalogue entry: id, title,
 * name, description, and the subscription offers, one-time offers or single one-time purchase
 * offer it has (each list null when the entry has none).
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProductDetails {
    public final String productId;
    public final String title;
    public final String name;
    public final String description;
    public final ArrayList<SubscriptionOffer> subscriptionOffers;
    public final ArrayList<OneTimeOffer> oneTimeOffers;
    private final OneTimeOffer oneTimePurchaseOffer;

    public ProductDetails(JSONObject json) {
        productId = json.optString("productId");
        title = json.optString("title");
        name = json.optString("name");
        description = json.optString("description");
        JSONArray subscriptions = json.optJSONArray("subscriptionOffers");
        JSONArray oneTime = json.optJSONArray("oneTimeOffers");
        subscriptionOffers = subscriptions == null ? null : new ArrayList<>();
        oneTimeOffers = oneTime == null ? null : new ArrayList<>();
        for (int i = 0; subscriptions != null && i < subscriptions.length(); i++) {
            subscriptionOffers.add(new SubscriptionOffer(subscriptions.optJSONObject(i)));
        }
        for (int i = 0; oneTime != null && i < oneTime.length(); i++) {
            oneTimeOffers.add(new OneTimeOffer(oneTime.optJSONObject(i)));
        }
        JSONObject single = json.optJSONObject("oneTimePurchaseOffer");
        oneTimePurchaseOffer = single == null ? null : new OneTimeOffer(single);
    }

    public OneTimeOffer oneTimePurchaseOffer() {
        return oneTimePurchaseOffer;
    }

    /** The text under key, null when it is absent or null. */
    static String textOrNull(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }
}
