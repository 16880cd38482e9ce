/*
 * Bridges a platform method channel to Google Play Billing. onMethodCall dispatches calls by name,
 * checks their arguments and wraps them in task objects, which withBillingReady runs once the
 * lazily connected client is ready. Replies go back directly or through postResult on the main
 * looper. Failures the caller can handle come back as maps with status, errorCode and errorMessage
 * instead of channel errors. Only one purchase may be pending at a time, and it is failed as
 * unavailable when the activity or engine detaches. The static helpers choose a subscription or
 * one-time offer for a query and turn billing results into error maps.
 */
package dev.renvavia.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import unnamed.AcknowledgeTask;
import unnamed.ActivityBinding;
import unnamed.ActivityBindingImpl;
import unnamed.ActivityLifecycleListener;
import unnamed.ActivityProvider;
import unnamed.ArrayBackedList;
import unnamed.BillingClientBuilder;
import unnamed.BillingListener;
import unnamed.BillingMethod;
import unnamed.BillingResponseListener;
import unnamed.BillingResult;
import unnamed.BillingTask;
import unnamed.BiometricPlugin;
import unnamed.BoolCallback;
import unnamed.CallArguments;
import unnamed.CallChannel;
import unnamed.CallHandler;
import unnamed.ChannelCompat;
import unnamed.Checks;
import unnamed.CollectionUtils;
import unnamed.EmptyLists;
import unnamed.EngineBinding;
import unnamed.EnginePlugin;
import unnamed.Errors;
import unnamed.ExtendedBillingClient;
import unnamed.ListCallback;
import unnamed.ListConstant;
import unnamed.ListUtils;
import unnamed.MapUtils;
import unnamed.MethodCall;
import unnamed.MethodResult;
import unnamed.OneTimeOffer;
import unnamed.Pair;
import unnamed.PlayBillingClient;
import unnamed.ProductBuilder;
import unnamed.ProductDetails;
import unnamed.ProductQuery;
import unnamed.ProductsTask;
import unnamed.PurchaseQueryTask;
import unnamed.PurchaseTask;
import unnamed.QueryProduct;
import unnamed.ResultHolder;
import unnamed.ResultPoster;
import unnamed.Settings2;
import unnamed.SettingsHolder;
import unnamed.SubscriptionOffer;
import unnamed.TimeoutTask;

public final class RenvaviaBillingPlugin implements EnginePlugin, CallHandler, ActivityLifecycleListener {

    /**
     * Only "cancelled" and "unavailable" pass through as the status, and every other code gives
     * the status "failed" while errorCode keeps the exact code. For example,
     * errorMap("item_already_owned", m) yields status failed with errorCode item_already_owned.
     */
    public static Map<String, Object> errorMap(String code, String message) {
        String errorStatus = "failed";
        if (code.equals("cancelled")) {
            errorStatus = "cancelled";
        } else if (code.equals("unavailable")) {
            errorStatus = "unavailable";
        }
        Pair[] pairs = new Pair[3];
        pairs[0] = new Pair("status", errorStatus);
        pairs[1] = new Pair("errorCode", code);
        pairs[2] = new Pair("errorMessage", message);
        return MapUtils.mapOf(pairs);
    }

    /**
     * Response code 7 becomes item_already_owned. Codes 2, 3 and 12 become unavailable, and all
     * others become failed. debugMessage must not be null, since its length is read. An empty
     * message is replaced by a text built from the response code.
     */
    public static Map<String, Object> billingErrorToMap(BillingResult result) {
        int responseCode = result.responseCode;
        if (responseCode == 7) {
            String message = result.debugMessage;
            return errorMap("item_already_owned", message.length() == 0 ? "Item already owned" : message);
        }
        String code = responseCode == 2 || responseCode == 3 || responseCode == 12 ? "unavailable" : "failed";
        String message = result.debugMessage;
        return errorMap(code, message.length() == 0
            ? ChannelCompat.concat("Google Play Billing error ", result.responseCode)
            : message);
    }

    // Prefers an offer matching both base plan and offer id, then the base plan alone, then the first offer.
    public static SubscriptionOffer findProductDetails(ProductDetails productDetails, ProductQuery query) {
        // A null offer list returns null at once. An empty list matches nothing in either loop and
        // falls through to firstOrNull.
        String basePlanId = query.basePlanId;
        ArrayList<SubscriptionOffer> offers = productDetails.subscriptionOffers;
        if (offers == null) {
            return null;
        }
        String offerId = query.offerId;
        SubscriptionOffer offer = null;
        for (SubscriptionOffer o : offers) {
            // A null base plan or offer id in the query matches anything, so a query with both
            // null takes the first offer here.
            boolean matchBase = basePlanId == null || Checks.areEqual(o.basePlanId, basePlanId);
            boolean matchOffer = offerId == null || Checks.areEqual(o.offerId, offerId);
            if (matchBase && matchOffer) {
                offer = o;
                break;
            }
        }
        if (offer != null) {
            return offer;
        }
        // Example: offers A(base m, offer x) and B(base m, no offer) with a query for base m and
        // offer y. The first loop finds nothing, and this loop returns A.
        for (SubscriptionOffer o : offers) {
            if (basePlanId == null || Checks.areEqual(o.basePlanId, basePlanId)) {
                offer = o;
                break;
            }
        }
        if (offer != null) {
            return offer;
        }
        // Reached only when the query names a base plan that no offer carries.
        return (SubscriptionOffer) ListUtils.firstOrNull(offers);
    }

    // Prefers the offer with the requested id, then an offer without id, then the first offer.
    public static OneTimeOffer findPricingOffer(ProductDetails productDetails, ProductQuery query) {
        // With no one-time offer list, or an empty one, the product's single
        // oneTimePurchaseOffer() is used instead.
        ArrayList<OneTimeOffer> offers = productDetails.oneTimeOffers;
        if (offers == null || offers.isEmpty()) {
            return productDetails.oneTimePurchaseOffer();
        }
        String offerId = query.offerId;
        OneTimeOffer offer = null;
        for (OneTimeOffer o : offers) {
            // A null requested id never matches here, so such a query goes straight to the first
            // offer without an id.
            if (offerId != null && Checks.areEqual(o.offerId, offerId)) {
                offer = o;
                break;
            }
        }
        if (offer != null) {
            return offer;
        }
        for (OneTimeOffer o : offers) {
            if (o.offerId == null) {
                offer = o;
                break;
            }
        }
        if (offer != null) {
            return offer;
        }
        // Example: offers with ids p and q and a query for r. Neither loop matches, so p is
        // returned.
        return (OneTimeOffer) ListUtils.firstOrNull(offers);
    }

    public Context context;
    public CallChannel methodChannel;
    public MethodCall eventChannel;
    public ActivityProvider activity;
    public PlayBillingClient billingClient;
    /**
     * Set just before startConnection so that queued callers do not start a second connection;
     * within withBillingReady it is cleared only when startConnection throws.
     */
    public boolean billingConnecting;
    /**
     * Tasks waiting for a connection. Each one is invoked with TRUE or FALSE, and the failure path
     * in withBillingReady runs and empties the whole queue.
     */
    public final ArrayList<ListCallback> pendingConnectTasks = new ArrayList<ListCallback>();
    /**
     * Non-null while a purchase is in flight. startPurchase refuses new purchases while it is set,
     * and both detach paths clear it together with pendingProductId and pendingOfferToken before
     * failing it.
     */
    public MethodResult pendingPurchaseResult;
    public ResultHolder pendingResultHolder;
    public String pendingProductId;
    public String pendingOfferToken;
    public final LinkedHashMap<String, String> productTypes = new LinkedHashMap<>();
    /**
     * Kind per product id, which buildPurchaseMaps prefers over its own kind argument.
     */
    public final LinkedHashMap<String, String> productKinds = new LinkedHashMap<>();
    /**
     * Looked up in purchaseToMap by the same value that map reports as purchaseToken.
     */
    public final LinkedHashMap<String, String> basePlanIds = new LinkedHashMap<>();
    public String defaultProductKind = "subscription";
    /**
     * postResult uses this handler so that replies reach the channel on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final BillingListener purchaseListener = new BillingListener(this);

    @Override
    public final void onAttachedToActivity(ActivityBinding binding) {
        ActivityProvider act;
        act = (ActivityProvider) ((ActivityBindingImpl) binding).activity;
        this.activity = act;
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        // Only drops the reference. Unlike onDetachedFromActivity, it leaves a pending purchase
        // alive so that it can finish after reattachment.
        this.activity = null;
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityBinding binding) {
        ActivityProvider act;
        act = (ActivityProvider) ((ActivityBindingImpl) binding).activity;
        this.activity = act;
    }

    @Override
    public final void onDetachedFromActivity() {
        this.activity = null;
        // The pending state is cleared before posting, so the result is answered once and a new
        // purchase can start.
        Map<String, Object> error = errorMap("unavailable", "Purchase flow lost its activity");
        MethodResult result = this.pendingPurchaseResult;
        if (result != null) {
            this.pendingPurchaseResult = null;
            this.pendingProductId = null;
            this.pendingOfferToken = null;
            this.postResult(result, error);
        }
    }

    @Override
    public final void onAttachedToEngine(EngineBinding binding) {
        this.context = binding.applicationContext;
        this.methodChannel = new CallChannel(binding.messenger, "dev.renvavia/billing");
        this.methodChannel.setHandler(this);
        this.eventChannel = new MethodCall(binding.messenger);
        this.eventChannel.setStreamHandler(this);
        // The client is built here but not connected; withBillingReady connects it on first use.
        Context app = this.context;
        if (app == null) {
            Checks.throwUninitialized("applicationContext");
            throw null;
        }
        BillingClientBuilder builder = new BillingClientBuilder(app);
        builder.listener = this.purchaseListener;
        builder.pendingPurchasesParams = new BiometricPlugin(19);
        // The builder's listener is the shared purchaseListener, which receives purchase updates;
        // auto reconnect is enabled on the builder.
        builder.autoReconnect = true;
        if (builder.listener != null) {
            if (builder.pendingPurchasesParams != null) {
                builder.pendingPurchasesParams.getClass();
                PlayBillingClient connectedClient;
                if (builder.listener != null) {
                    BillingListener listener = builder.listener;
                    BiometricPlugin billingClientLifecycleManager = builder.pendingPurchasesParams;
                    // needsExtendedClient decides whether the builder gets the extended client
                    // class or the plain one.
                    if (builder.needsExtendedClient()) {
                        connectedClient = new ExtendedBillingClient(billingClientLifecycleManager, app, listener, builder);
                    } else {
                        connectedClient = new PlayBillingClient(billingClientLifecycleManager, app, listener, builder);
                    }
                } else if (builder.needsExtendedClient()) {
                    connectedClient = new ExtendedBillingClient(builder.pendingPurchasesParams, app, builder);
                } else {
                    connectedClient = new PlayBillingClient(builder.pendingPurchasesParams, app, builder);
                }
                this.billingClient = connectedClient;
                return;
            }
            Errors.illegalArgument("Pending purchases for one-time products must be supported.");
            return;
        }
        Errors.illegalArgument("Please provide a valid listener for purchases updates.");
    }

    @Override
    public final void onDetachedFromEngine(EngineBinding binding) {
        // Throws when onAttachedToEngine has not run first, since the channels are then unset.
        CallChannel methodChannel = this.methodChannel;
        if (methodChannel == null) {
            Checks.throwUninitialized("methodChannel");
            throw null;
        }
        methodChannel.setHandler(null);
        MethodCall eventChannel = this.eventChannel;
        if (eventChannel == null) {
            Checks.throwUninitialized("eventChannel");
            throw null;
        }
        eventChannel.setStreamHandler(null);
        // A pending purchase is failed as unavailable here, just as when the activity is lost.
        Map<String, Object> error = errorMap("unavailable", "Billing engine detached");
        MethodResult result = this.pendingPurchaseResult;
        if (result != null) {
            this.pendingPurchaseResult = null;
            this.pendingProductId = null;
            this.pendingOfferToken = null;
            this.postResult(result, error);
        }
        PlayBillingClient client = this.billingClient;
        if (client != null) {
            // ready is checked first and isConnected() only when ready is false. The connection is
            // ended only when one of them reports connected, and a missing client throws instead
            // of being skipped.
            boolean connected = client.ready;
            boolean really = connected;
            if (!connected) {
                really = client.isConnected();
            }
            if (really) {
                PlayBillingClient client2 = this.billingClient;
                if (client2 == null) {
                    Checks.throwUninitialized("billingClient");
                    throw null;
                }
                client2.endConnection();
            }
        } else {
            Checks.throwUninitialized("billingClient");
            throw null;
        }
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodResult result) {
        try {
            // Unknown method names reply notImplemented. An IllegalArgumentException becomes
            // invalid_argument, and any other exception becomes platform_error.
            BillingMethod method = (BillingMethod) BillingMethod.BY_NAME.get((String) call.method);
            if (method == null) {
                result.notImplemented();
                return;
            }
            switch (method) {
                case IS_READY:
                    this.withBillingReady(new BillingTask(this, result, 0));
                    break;
                case QUERY_PRODUCTS:
                    this.queryProducts(call, result);
                    break;
                case QUERY_PURCHASES:
                    // Query and restore build the identical task, so both calls behave the same.
                    this.withBillingReady(new BillingTask(this, result, 1));
                    break;
                case RESTORE_PURCHASES:
                    this.withBillingReady(new BillingTask(this, result, 1));
                    break;
                case PURCHASE:
                    this.startPurchase(call, result);
                    break;
                case ACKNOWLEDGE_PURCHASE:
                    this.acknowledgePurchase(call, result);
                    break;
            }
        } catch (IllegalArgumentException ex) {
            result.error("invalid_argument", ex.getMessage(), null);
        } catch (Exception ex) {
            result.error("platform_error", ex.getMessage(), null);
        }
    }

    public final void postResult(MethodResult result, Object value) {
        // Wraps the reply in a ResultPoster and queues it on the main looper instead of answering
        // on the current thread.
        ResultPoster poster = new ResultPoster(result, value, 0);
        mainHandler.post(poster);
    }

    public final void acknowledgePurchase(MethodCall call, MethodResult result) {
        // A missing, non-string or empty token is answered with false rather than an error, and
        // billing is never contacted.
        Map args = call.arguments instanceof Map ? (Map) call.arguments : null;
        Object tokenValue = null;
        if (args != null) {
            tokenValue = args.get("purchaseToken");
        }
        String token = tokenValue instanceof String ? (String) tokenValue : null;
        if (token != null && token.length() != 0) {
            this.withBillingReady(new AcknowledgeTask(this, result, token));
        } else {
            result.success(Boolean.FALSE);
        }
    }

    public final void startPurchase(MethodCall call, MethodResult result) {
        // productId is the only required field. kind defaults to subscription, while basePlanId
        // and offerId stay null when absent or not strings.
        CallArguments extractor = new CallArguments(1, call.arguments);
        Map values = extractor.map;
        Object productIdValue = null;
        if (values != null) {
            productIdValue = values.get("productId");
        }
        String productId = productIdValue instanceof String ? (String) productIdValue : null;
        if (productId != null && productId.length() != 0) {
            Object kindValue = null;
            if (values != null) {
                kindValue = values.get("kind");
            }
            String kind = kindValue instanceof String ? (String) kindValue : null;
            String actualKind = kind == null ? "subscription" : kind;
            Object basePlanValue = null;
            if (values != null) {
                basePlanValue = values.get("basePlanId");
            }
            String basePlanId = basePlanValue instanceof String ? (String) basePlanValue : null;
            Object offerValue = null;
            if (values != null) {
                offerValue = values.get("offerId");
            }
            String offerId = offerValue instanceof String ? (String) offerValue : null;
            ProductQuery spec = new ProductQuery(productId, actualKind, basePlanId, offerId);
            ActivityProvider currentActivity = this.activity;
            // A missing activity and an already pending purchase are both sent as successful
            // replies carrying an error map, not as channel errors.
            if (currentActivity == null) {
                Map<String, Object> err = errorMap("unavailable", "No foreground activity");
                result.success(err);
            } else if (this.pendingPurchaseResult != null) {
                Map<String, Object> err = errorMap("failed", "Another purchase is already in progress");
                result.success(err);
            } else {
                // The task gets the activity captured at this point, so a later reattachment does
                // not change which activity it holds.
                this.withBillingReady(new PurchaseTask(this, result, productId, spec, extractor, currentActivity));
            }
        } else {
            result.error("invalid_argument", "productId is required", null);
        }
    }

    public final void queryProducts(MethodCall call, MethodResult result) {
        // A missing or non-list products value becomes an empty list. Entries that are not maps or
        // lack a string productId are skipped without notice.
        Map args = call.arguments instanceof Map ? (Map) call.arguments : null;
        Object productsValue = null;
        if (args != null) {
            productsValue = args.get("products");
        }
        List products = productsValue instanceof List ? (List) productsValue : null;
        List parsedProducts;
        if (products == null) {
            parsedProducts = EmptyLists.EMPTY;
        } else {
            ArrayList<ProductQuery> parsed = new ArrayList<ProductQuery>();
            Iterator<Object> iter = products.iterator();
            while (iter.hasNext()) {
                Object mapObj;
                Map item = (mapObj = iter.next()) instanceof Map ? (Map) mapObj : null;
                Object pidValue = null;
                if (item != null) {
                    pidValue = item.get("productId");
                }
                String pid = pidValue instanceof String ? (String) pidValue : null;
                if (pid != null) {
                    Object kindValue = null;
                    if (item != null) {
                        kindValue = item.get("kind");
                    }
                    String k = kindValue instanceof String ? (String) kindValue : null;
                    String kk = k == null ? "subscription" : k;
                    Object basePlanValue = null;
                    if (item != null) {
                        basePlanValue = item.get("basePlanId");
                    }
                    String b = basePlanValue instanceof String ? (String) basePlanValue : null;
                    Object offerValue = null;
                    if (item != null) {
                        offerValue = item.get("offerId");
                    }
                    String o = offerValue instanceof String ? (String) offerValue : null;
                    // Example: the entry {productId: a} becomes ProductQuery(a, subscription,
                    // null, null).
                    ProductQuery spec = new ProductQuery(pid, kk, b, o);
                    parsed.add(spec);
                }
            }
            parsedProducts = parsed;
        }
        this.withBillingReady(new ProductsTask(this, result, parsedProducts, 1));
    }

    // Runs the task at once when connected, otherwise queues it until the connection attempt finishes.
    public final void withBillingReady(ListCallback resultTake) {
        // Throws when onAttachedToEngine has not created the client.
        PlayBillingClient client = this.billingClient;
        if (client == null) {
            Checks.throwUninitialized("billingClient");
            throw null;
        }
        boolean connected = client.ready;
        boolean really = connected;
        if (!connected) {
            really = client.isConnected();
        }
        if (really) {
            // Each task gets a Boolean that says whether billing is usable, so a task must also
            // handle FALSE.
            resultTake.invoke(Boolean.TRUE);
        } else {
            this.pendingConnectTasks.add(resultTake);
            // Only the first waiting caller starts a connection. Later callers just queue while
            // billingConnecting is true.
            if (!this.billingConnecting) {
                this.billingConnecting = true;
                try {
                    PlayBillingClient c = this.billingClient;
                    if (c != null) {
                        c.startConnection(new BillingListener(this));
                    } else {
                        Checks.throwUninitialized("billingClient");
                        throw null;
                    }
                } catch (Exception ex) {
                    // If startConnection throws, the flag is reset and every queued task gets
                    // FALSE. The queue is copied and cleared before the loop, so a callback that
                    // queues again starts from an empty queue.
                    this.billingConnecting = false;
                    Iterable<ListCallback> tasks = (Iterable<ListCallback>) ListUtils.toList(this.pendingConnectTasks);
                    this.pendingConnectTasks.clear();
                    Iterator<ListCallback> iter = tasks.iterator();
                    while (iter.hasNext()) {
                        ListCallback cb = iter.next();
                        cb.invoke(Boolean.FALSE);
                    }
                }
            }
        }
    }

    /**
     * typeStr goes to the purchase query task, while productKind and the callback are handed to
     * the response listener.
     */
    public final void queryPurchases(String typeStr, String productKind, BoolCallback callback) {
        PlayBillingClient client = this.billingClient;
        if (client == null) {
            Checks.throwUninitialized("billingClient");
            throw null;
        }
        final BillingResponseListener listener = new BillingResponseListener(this, callback, productKind, 2);
        PurchaseQueryTask querierTask = new PurchaseQueryTask(client, listener, typeStr);
        // The query runs with a 30000 ms timeout on the client's handler and executor. A null
        // return makes the listener answer at once with the client's timeout result and an empty
        // list, so the callback still fires.
        Object result = PlayBillingClient.submit(querierTask, 30000L, new TimeoutTask(client, 11, listener),
            client.handler(), client.executor());
        if (result == null) {
            BillingResult err = client.timeoutResult();
            client.logFailure(25, 9, err);
            ListConstant type = Settings2.SHARED;
            listener.onResponse(err, ArrayBackedList.EMPTY);
        }
    }

    public final Map<String, Object> purchaseToMap(Purchase purchase, String productId, String kind) {
        // Only purchaseState 4 counts as pending. A missing state reads as 1, and every
        // non-pending value is reported as purchased.
        boolean pending = purchase.c.optInt("purchaseState", 1) == 4;
        int stateNum = pending ? 2 : 1;
        String stateStr = stateNum == 1 ? "purchased" : stateNum == 2 ? "pending" : "unspecified";
        Pair[] purchasePairs = new Pair[11];
        purchasePairs[0] = new Pair("productId", productId);
        purchasePairs[1] = new Pair("purchaseToken", purchase.a());
        String rawOrderId = purchase.c.optString("orderId");
        // An empty orderId is sent as null rather than an empty string.
        String orderId = !TextUtils.isEmpty(rawOrderId) ? rawOrderId : null;
        purchasePairs[2] = new Pair("orderId", orderId);
        purchasePairs[3] = new Pair("kind", kind);
        purchasePairs[4] = new Pair("source", "googlePlay");
        purchasePairs[5] = new Pair("state", stateStr);
        // A missing acknowledged field reads as true, while missing autoRenewing and purchaseTime
        // read as false and 0.
        purchasePairs[6] = new Pair("acknowledged", purchase.c.optBoolean("acknowledged", true));
        purchasePairs[7] = new Pair("autoRenewing", purchase.c.optBoolean("autoRenewing"));
        purchasePairs[8] = new Pair("purchaseTime", purchase.c.optLong("purchaseTime"));
        purchasePairs[9] = new Pair("basePlanId", basePlanIds.get(purchase.a()));
        purchasePairs[10] = new Pair("rawPayload", purchase.a);
        return MapUtils.mapOf(purchasePairs);
    }

    /**
     * Emits one map per product id of each purchase, so a purchase that covers two ids yields two
     * maps with the same token. Example: with kind subscription and productKinds {a: x}, ids a and
     * b get the kinds x and subscription.
     */
    public final ArrayList<Map<String, Object>> buildPurchaseMaps(String kind, List<? extends Purchase> purchases) {
        ArrayList<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        Iterator<? extends Purchase> iter = purchases.iterator();
        while (iter.hasNext()) {
            Purchase purchase = iter.next();
            ArrayList<String> ids = purchase.b();
            Iterator<String> idIter = ids.iterator();
            while (idIter.hasNext()) {
                String id = idIter.next();
                String mappedKind = (String) this.productKinds.get(id);
                String actualKind = mappedKind == null ? kind : mappedKind;
                Map<String, Object> map2 = this.purchaseToMap(purchase, id, actualKind);
                result.add(map2);
            }
        }
        return result;
    }

    public final void queryProductDetails(ArrayList<ProductQuery> products, String productType, ListCallback callback) {
        // An empty query list answers the callback at once with an empty list and makes no billing
        // call.
        if (products.isEmpty()) {
            callback.invoke(EmptyLists.EMPTY);
            return;
        }
        ArrayList<String> rawIds = new ArrayList<String>(CollectionUtils.sizeOrDefault(products));
        Iterator<ProductQuery> iter = products.iterator();
        while (iter.hasNext()) {
            ProductQuery spec = iter.next();
            rawIds.add(spec.productId);
        }
        // Duplicate ids are dropped while keeping first-seen order, so a, b, a queries a and b.
        // The response listener still receives the full original list.
        Iterable<String> uniqueIds = (Iterable<String>) ListUtils.toList(new LinkedHashSet<String>(rawIds));
        ArrayList<QueryProduct> params = new ArrayList<QueryProduct>(CollectionUtils.sizeOrDefault(uniqueIds));
        Iterator<String> idIter = uniqueIds.iterator();
        while (idIter.hasNext()) {
            String id = idIter.next();
            ProductBuilder docBuilder = new ProductBuilder();
            docBuilder.productId = id;
            docBuilder.productType = productType;
            // Every id shares the same productType, so first_party rejects the whole request.
            if (!"first_party".equals(productType)) {
                String key = (String) docBuilder.productId;
                if (key == null) {
                    Errors.illegalArgument("Product id must be provided.");
                    return;
                }
                QueryProduct sp = new QueryProduct(docBuilder);
                params.add(sp);
                continue;
            } else {
                Errors.illegalArgument("Serialized doc id must be provided for first party products.");
                return;
            }
        }
        SettingsHolder idh = new SettingsHolder();
        if (!params.isEmpty()) {
            HashSet<String> typeSet = new HashSet<String>();
            Iterator<QueryProduct> psIter = params.iterator();
            while (psIter.hasNext()) {
                QueryProduct p = psIter.next();
                // play_pass_subs is left out of the same-type check.
                if (!"play_pass_subs".equals(p.productType)) {
                    typeSet.add(p.productType);
                }
            }
            if (typeSet.size() > 1) {
                Errors.illegalArgument("All products should be of the same product type.");
                return;
            }
            idh.settings = Settings2.copyOf(params);
            if (idh.settings == null) {
                Errors.illegalArgument("Product list must be set to a non empty list.");
                return;
            }
            SettingsHolder req = new SettingsHolder();
            req.settings = idh.settings;
            PlayBillingClient client = this.billingClient;
            if (client == null) {
                Checks.throwUninitialized("billingClient");
                throw null;
            }
            // The response listener gets the original query list along with the callback.
            client.queryProductDetails(req, new BillingResponseListener(this, callback, products, 1));
        } else {
            Errors.illegalArgument("Product list cannot be empty.");
            return;
        }
    }
}
