/*
 * Reads one pricing phase from a JSON object into final fields. optString and optLong return an
 * empty string or 0 for a missing key instead of throwing.
 */
package unnamed;

import org.json.JSONObject;

public final class ProductPrice {

    public final String billingPeriod;
    public final String priceCurrencyCode;
    public final String formattedPrice;
    public final long priceAmountMicros;


    public ProductPrice(JSONObject price) {
        this.billingPeriod = price.optString("billingPeriod");
        this.priceCurrencyCode = price.optString("priceCurrencyCode");
        this.formattedPrice = price.optString("formattedPrice");
        this.priceAmountMicros = price.optLong("priceAmountMicros");
        price.optInt("recurrenceMode");
        price.optInt("billingCycleCount");
    }
}
