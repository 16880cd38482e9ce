/*
 * Stand-in for Google Play Billing's builder of one product of a details query.
 */
package unnamed;

public final class ProductBuilder {
    public String productId;
    public String productType;
}
