/*
 * Stand-in for Google Play Billing's product of a details query: an id and a product type
 * ("subs" or "inapp").
 */
package unnamed;

public final class QueryProduct {
    public final String productId;
    public final String productType;

    public QueryProduct(ProductBuilder builder) {
        this.productId = builder.productId;
        this.productType = builder.productType;
    }
}
