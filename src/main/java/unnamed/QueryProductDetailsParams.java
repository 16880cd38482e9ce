/*
 * The parameters of a product details query: the list of products to look up, null until it is
 * assigned.
 */
package unnamed;

public final class QueryProductDetailsParams {
    public ImmutableList productList;
}
