/*
 * The methods of the billing channel, found by their name on the channel.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public enum BillingMethod {
    IS_READY("isReady"),
    QUERY_PRODUCTS("queryProducts"),
    QUERY_PURCHASES("queryPurchases"),
    RESTORE_PURCHASES("restorePurchases"),
    PURCHASE("purchase"),
    ACKNOWLEDGE_PURCHASE("acknowledgePurchase");

    /**
     * Looked up by the name a channel call carries; a name that no constant has gives null from
     * get.
     */
    public static final Map<String, BillingMethod> BY_NAME = new HashMap<>();

    static {
        // Runs after every constant exists, so each of the six distinct names gets its own key.
        for (BillingMethod method : values()) {
            BY_NAME.put(method.methodName, method);
        }
    }

    public final String methodName;

    BillingMethod(String methodName) {
        this.methodName = methodName;
    }
}
