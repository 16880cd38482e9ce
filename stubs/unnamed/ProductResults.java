/*
 * Stand-in for Google Play Billing's answer to a details query: the details of the products found.
 */
package unnamed;

import java.util.List;

public final class ProductResults {
    public final List<ProductDetails> products;

    public ProductResults(List<ProductDetails> products) {
        this.products = products;
    }
}
