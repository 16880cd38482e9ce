/*
 * Stand-in for Google Play Billing's client and the Play billing service behind it, which can't be
 * had here. It answers unpaid: it connects, serves product details from billing_catalogue.json
 * beside it, holds no purchase (only tests add to purchases), ends every purchase flow as
 * cancelled by the user when its purchase screen closes, and refuses to acknowledge a token it
 * does not hold. Listeners hear back on the main looper, as from the service.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayBillingClient {
    public static final String PURCHASE_SCREEN = "unnamed.PlayBillingClient.PURCHASE";
    public static final int PURCHASE_REQUEST = 4201;

    public final Context context;
    public final BillingListener purchasesListener;
    public final List<Purchase> purchases = new CopyOnWriteArrayList<>();
    public volatile boolean ready;
    private final JSONArray catalogue;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "billing");
        thread.setDaemon(true);
        return thread;
    });

    public PlayBillingClient(BiometricPlugin pendingPurchasesParams, Context context, BillingListener listener,
            BillingClientBuilder builder) {
        this.context = context;
        this.purchasesListener = listener;
        try (InputStream in = PlayBillingClient.class.getResourceAsStream("billing_catalogue.json")) {
            catalogue = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("billing catalogue unreadable", e);
        }
    }

    public PlayBillingClient(BiometricPlugin pendingPurchasesParams, Context context, BillingClientBuilder builder) {
        this(pendingPurchasesParams, context, null, builder);
    }

    public boolean isConnected() {
        return ready;
    }

    public void startConnection(BillingListener listener) {
        handler.post(() -> {
            ready = true;
            listener.onSetupFinished(new BillingResult(0, ""));
        });
    }

    public void endConnection() {
        ready = false;
        executor.shutdown();
    }

    public Handler handler() {
        return handler;
    }

    public ExecutorService executor() {
        return executor;
    }

    public BillingResult timeoutResult() {
        return new BillingResult(-3, "Timeout communicating with service");
    }

    public void logFailure(int reason, int operation, BillingResult result) {
        Log.w("PlayBillingClient", "operation " + operation + " failed (" + reason + "): " + result.responseCode);
    }

    /**
     * Runs task on executor; onTimeout runs on handler if the task is not done within the time.
     * Null when the executor refuses the task.
     */
    public static Future<?> submit(Callable<?> task, long timeoutMillis, Runnable onTimeout, Handler handler,
            ExecutorService executor) {
        Future<?> future;
        try {
            future = executor.submit(task);
        } catch (RuntimeException e) {
            return null;
        }
        handler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                onTimeout.run();
            }
        }, timeoutMillis);
        return future;
    }

    /** The catalogue's products named in params.settings (QueryProduct) whose type matches. */
    public void queryProductDetails(SettingsHolder params, BillingResponseListener listener) {
        ArrayList<ProductDetails> found = new ArrayList<>();
        if (!ready) {
            listener.onResponse(new BillingResult(-1, "Service disconnected"), new ProductResults(found));
            return;
        }
        for (Object item : params.settings) {
            QueryProduct query = (QueryProduct) item;
            JSONObject product = product(query.productId);
            if (product != null && product.optString("type").equals(query.productType)) {
                found.add(new ProductDetails(product));
            }
        }
        listener.onResponse(new BillingResult(0, ""), new ProductResults(found));
    }

    /** The purchases held whose first product has the type ("subs" or "inapp") in the catalogue. */
    public List<Purchase> ownedPurchases(String productType) {
        ArrayList<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : purchases) {
            JSONObject product = product(purchase.b().get(0));
            if (product != null && product.optString("type").equals(productType)) {
                owned.add(purchase);
            }
        }
        return owned;
    }

    /**
     * Opens the purchase screen on the activity (request PURCHASE_REQUEST). However the user leaves
     * it, the purchases listener hears that the flow was cancelled.
     */
    public BillingResult launchBillingFlow(Activity activity, ProductDetails details, String offerToken) {
        if (!ready) {
            return new BillingResult(-1, "Service disconnected");
        }
        HashSet results = ((ActivityProvider) activity).activityBinding.c;
        results.add(new ActivityResultHandler() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode != PURCHASE_REQUEST) {
                    return false;
                }
                results.remove(this);
                purchasesListener.onPurchasesUpdated(new BillingResult(1, "User canceled the purchase"), null);
                return true;
            }
        });
        activity.startActivityForResult(new Intent(PURCHASE_SCREEN).putExtra("productId", details.productId)
            .putExtra("offerToken", offerToken), PURCHASE_REQUEST);
        return new BillingResult(0, "");
    }

    public BillingResult acknowledgePurchase(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.a().equals(purchaseToken)) {
                try {
                    purchase.c.put("acknowledged", true);
                } catch (Exception e) {
                    return new BillingResult(6, e.getMessage());
                }
                return new BillingResult(0, "");
            }
        }
        return new BillingResult(8, "Purchase token not found");
    }

    private JSONObject product(String productId) {
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject product = catalogue.optJSONObject(i);
            if (product.optString("productId").equals(productId)) {
                return product;
            }
        }
        return null;
    }
}
