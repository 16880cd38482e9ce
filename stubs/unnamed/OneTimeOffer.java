/*
 * Stand-in for Google Play Billing's one-time purchase offer: its offer id (null for the
 * product's own offer), token and price.
 */
package unnamed;

import org.json.JSONObject;

public final class OneTimeOffer {
    public final String offerId;
    public final String offerToken;
    public final String formattedPrice;
    public final long priceAmountMicros;
    public final String priceCurrencyCode;

    public OneTimeOffer(JSONObject json) {
        offerId = ProductDetails.textOrNull(json, "offerId");
        offerToken = ProductDetails.textOrNull(json, "offerToken");
        formattedPrice = json.optString("formattedPrice");
        priceAmountMicros = json.optLong("priceAmountMicros");
        priceCurrencyCode = json.optString("priceCurrencyCode");
    }
}
