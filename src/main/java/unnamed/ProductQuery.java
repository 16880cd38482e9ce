/*
 * One product the Dart side asks about or buys: its id, its kind ("subscription" or "oneTime"),
 * and the base plan and offer it prefers, each null when not given.
 */
package unnamed;

public final class ProductQuery {
    public final String productId;
    public final String productType;
    public final String basePlanId;
    public final String offerId;

    public ProductQuery(String productId, String productType, String basePlanId, String offerId) {
        this.productId = productId;
        this.productType = productType;
        this.basePlanId = basePlanId;
        this.offerId = offerId;
    }
}
