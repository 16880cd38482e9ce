/*
 * Drives RenvaviaBillingPlugin through a simulated Dart side. Each test encodes method calls on
 * the billing channel, lets the engine deliver them, and checks the decoded replies or the
 * plugin's own fields. start picks the plugin out of the activity's registered plugins, so tests
 * can seed its store client with purchases through own and read its pending purchase. Most tests
 * use the blocking dart.call; send is used where the reply only arrives after the looper is idled.
 * The static offer-selection helpers and ProductDetailsTask are also called directly, with
 * fixtures built from JSON.
 */
package dev.renvavia.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.BillingResult;
import unnamed.DartSide;
import unnamed.EnginePlugin;
import unnamed.ListCallback;
import unnamed.MethodCall;
import unnamed.PlayBillingClient;
import unnamed.ProductDetails;
import unnamed.ProductDetailsTask;
import unnamed.ProductQuery;
import unnamed.ProductResults;
import unnamed.StandardCodec;

@RunWith(RobolectricTestRunner.class)
public class BillingPluginTest {
    /**
     * Method channel the plugin answers on; the event stream uses this name plus "/events".
     */
    private static final String BILLING = "dev.renvavia/billing";
    private DartSide dart;
    private RenvaviaBillingPlugin plugin;

    @Before
    public void start() {
        // A fresh DartSide per test gives a new activity and its plugins. If no
        // RenvaviaBillingPlugin is registered, plugin stays null and any test that touches it
        // fails; if several are registered, the last one wins.
        dart = new DartSide();
        for (EnginePlugin each : dart.activity.plugins) {
            if (each instanceof RenvaviaBillingPlugin) {
                plugin = (RenvaviaBillingPlugin) each;
            }
        }
    }

    /**
     * Reads arguments as key, value pairs. An odd count throws on the missing value, a non-String
     * key throws ClassCastException, and a repeated key keeps its later value.
     */
    private static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static JSONObject json(String text) throws Exception {
        // Lets fixtures be written with single quotes inside Java strings. Every apostrophe
        // becomes a double quote, so fixture values cannot contain one.
        return new JSONObject(text.replace('\'', '"'));
    }

    private static ProductDetails product(String text) throws Exception {
        return new ProductDetails(json(text));
    }

    /** A purchase the store holds: only tests make one. */
    private void own(String productId, String token, int state) throws Exception {
        // Seeds the store client directly. The state number is passed through as purchaseState:
        // the tests use 1 for a purchased item and 4 for a pending one. The empty orderId is
        // reported back as null.
        plugin.billingClient.purchases.add(new Purchase(json("{'productIds':['" + productId + "'],'purchaseToken':'"
            + token + "','orderId':'','purchaseState':" + state + ",'acknowledged':false,'purchaseTime':5}").toString()));
    }

    /** Sends a call without waiting; its decoded reply lands in the list. */
    private List<Object> send(String method, Object arguments) {
        // The list stays empty until the engine delivers the reply through the callback, so
        // callers must idle the looper before reading element 0.
        List<Object> replies = new ArrayList<>();
        dart.engine.dartSend(BILLING, StandardCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)),
            reply -> replies.add(StandardCodec.INSTANCE.decodeMessage(reply)));
        return replies;
    }

    @Test
    public void isReadyConnectsTheClient() {
        // Besides isReady, the events channel accepts listen with a null reply, and an unknown
        // method is answered as not implemented rather than as an error.
        assertEquals(true, dart.call(BILLING, "isReady", null));
        assertNull(dart.call(BILLING + "/events", "listen", null));
        assertEquals(DartSide.NOT_IMPLEMENTED, dart.call(BILLING, "isPaid", null));
    }

    @Test
    public void queryProductsAnswersTheCatalogueOffers() {
        // Of the four requested entries, only the two catalogue products come back, in request
        // order: the unknown id and the non-map entry are dropped without an error.
        List<?> products = (List<?>) dart.call(BILLING, "queryProducts", args("products", Arrays.asList(
            args("productId", "premium", "basePlanId", "yearly"), args("productId", "lifetime", "kind", "oneTime"),
            args("productId", "missing"), "not a map")));
        assertEquals(2, products.size());
        Map<?, ?> premium = (Map<?, ?>) products.get(0);
        assertEquals("yearly", premium.get("basePlanId"));
        assertEquals("P1Y", premium.get("billingPeriodIso"));
        // The price is in micros, so 24990000 stands for 24.99.
        assertEquals(24990000L, premium.get("priceAmountMicros"));
        Map<?, ?> lifetime = (Map<?, ?>) products.get(1);
        assertEquals("FileShare Lifetime", lifetime.get("title"));
        assertEquals("oneTime", lifetime.get("kind"));
        assertEquals("€39.99", lifetime.get("formattedPrice"));
        // Null arguments are answered with an empty list, not an error.
        assertEquals(Arrays.asList(), dart.call(BILLING, "queryProducts", null));
    }

    @Test
    public void queryAndRestorePurchasesListWhatTheStoreHolds() throws Exception {
        assertEquals(Arrays.asList(), dart.call(BILLING, "queryPurchases", null));
        own("lifetime", "t1", 1);
        own("premium", "t2", 4);
        // Restore and query return equal lists. t2 comes first although it was seeded second, so
        // the assertions depend on the plugin's ordering.
        List<?> purchases = (List<?>) dart.call(BILLING, "restorePurchases", null);
        assertEquals(purchases, dart.call(BILLING, "queryPurchases", null));
        Map<?, ?> premium = (Map<?, ?>) purchases.get(0);
        assertEquals("t2", premium.get("purchaseToken"));
        assertEquals("subscription", premium.get("kind"));
        assertEquals("pending", premium.get("state"));
        Map<?, ?> lifetime = (Map<?, ?>) purchases.get(1);
        assertEquals("oneTime", lifetime.get("kind"));
        assertEquals("purchased", lifetime.get("state"));
        assertNull(lifetime.get("orderId"));
        assertEquals(false, lifetime.get("acknowledged"));
    }

    @Test
    public void purchaseRunsOneAtATimeAndEndsCancelledOrUnavailable() {
        try {
            // An error reply surfaces from dart.call as IllegalStateException, with the code and
            // message joined by ": ".
            dart.call(BILLING, "purchase", args("kind", "oneTime"));
            fail();
        } catch (IllegalStateException e) {
            assertEquals("invalid_argument: productId is required", e.getMessage());
        }
        // An unknown product is answered with a result map that carries errorMessage, not with a
        // channel error.
        assertEquals("Product missing was not found",
            ((Map<?, ?>) dart.call(BILLING, "purchase", args("productId", "missing"))).get("errorMessage"));
        // The first purchase is left in flight, so the second is refused at once with a failed
        // error map.
        List<Object> first = send("purchase", args("productId", "premium"));
        assertEquals(RenvaviaBillingPlugin.errorMap("failed", "Another purchase is already in progress"),
            dart.call(BILLING, "purchase", args("productId", "lifetime", "kind", "oneTime")));
        // Idling lets the first call run and open the purchase screen for a result; cancelling
        // that screen answers the first call.
        dart.idle();
        Intent screen = shadowOf(dart.activity).getNextStartedActivityForResult().intent;
        assertEquals(PlayBillingClient.PURCHASE_SCREEN, screen.getAction());
        shadowOf(dart.activity).receiveResult(screen, Activity.RESULT_CANCELED, null);
        dart.idle();
        assertEquals("cancelled", ((Map<?, ?>) first.get(0)).get("status"));
        // Clearing the pending result is what lets the next purchase start.
        assertNull(plugin.pendingPurchaseResult);

        // A purchase still open when its activity is destroyed is answered unavailable, so the
        // Dart side is not left waiting.
        List<Object> lost = send("purchase", args("productId", "lifetime", "kind", "oneTime"));
        dart.idle();
        dart.controller.pause().stop().destroy();
        dart.idle();
        assertEquals(RenvaviaBillingPlugin.errorMap("unavailable", "Purchase flow lost its activity"), lost.get(0));
    }

    @Test
    public void acknowledgeOnlyAHeldToken() throws Exception {
        own("lifetime", "t1", 1);
        // An empty token and a token the store does not hold both give false. Only the seeded t1
        // succeeds, after which the stored purchase reports acknowledged.
        assertEquals(false, dart.call(BILLING, "acknowledgePurchase", args("purchaseToken", "")));
        assertEquals(false, dart.call(BILLING, "acknowledgePurchase", args("purchaseToken", "t9")));
        assertEquals(true, dart.call(BILLING, "acknowledgePurchase", args("purchaseToken", "t1")));
        assertEquals(true, ((Map<?, ?>) ((List<?>) dart.call(BILLING, "queryPurchases", null)).get(0)).get("acknowledged"));
    }

    private static String offerToken(ProductDetails details, String basePlanId, String offerId) {
        // Builds a subscription query for product "p" and returns the chosen offer's token. It
        // throws NullPointerException when no offer is chosen.
        return RenvaviaBillingPlugin.findProductDetails(details, new ProductQuery("p", "subscription", basePlanId, offerId))
            .offerToken;
    }

    @Test
    public void findProductDetailsPrefersBaseAndOfferThenBaseThenFirst() throws Exception {
        // Offers in order: y/z gives C, m/x gives A, m with no offer id gives B. So m+x is an
        // exact match (A); null base+x matches on offer id (A); m+w has no such offer and takes
        // the first m offer (A); q matches nothing and takes the first offer (C).
        ProductDetails details = product("{'subscriptionOffers':[{'basePlanId':'y','offerId':'z','offerToken':'C'},"
            + "{'basePlanId':'m','offerId':'x','offerToken':'A'},{'basePlanId':'m','offerToken':'B'}]}");
        assertEquals("A", offerToken(details, "m", "x"));
        assertEquals("A", offerToken(details, null, "x"));
        assertEquals("A", offerToken(details, "m", "w"));
        assertEquals("C", offerToken(details, "q", null));
        // With no offers, or an empty list, the result is null.
        assertNull(RenvaviaBillingPlugin.findProductDetails(product("{}"), new ProductQuery("p", "s", null, null)));
        assertNull(RenvaviaBillingPlugin.findProductDetails(product("{'subscriptionOffers':[]}"),
            new ProductQuery("p", "s", "m", null)));
    }

    @Test
    public void findPricingOfferPrefersIdThenNoIdThenFirstElseTheSingleOffer() throws Exception {
        // The list holds p, an offer with no id (N), and q; S is the single legacy offer. An exact
        // id gives Q. A null or unmatched id gives N, the id-less offer, ahead of the first.
        ProductDetails details = product("{'oneTimeOffers':[{'offerId':'p','offerToken':'P'},{'offerToken':'N'},"
            + "{'offerId':'q','offerToken':'Q'}],'oneTimePurchaseOffer':{'offerToken':'S'}}");
        assertEquals("Q", RenvaviaBillingPlugin.findPricingOffer(details, new ProductQuery("a", "oneTime", null, "q")).offerToken);
        assertEquals("N", RenvaviaBillingPlugin.findPricingOffer(details, new ProductQuery("a", "oneTime", null, null)).offerToken);
        assertEquals("N", RenvaviaBillingPlugin.findPricingOffer(details, new ProductQuery("a", "oneTime", null, "r")).offerToken);
        // Without an id-less offer, an unmatched id falls back to the first offer, P.
        ProductDetails withIds = product("{'oneTimeOffers':[{'offerId':'p','offerToken':'P'},{'offerId':'q','offerToken':'Q'}]}");
        assertEquals("P", RenvaviaBillingPlugin.findPricingOffer(withIds, new ProductQuery("a", "oneTime", null, "r")).offerToken);
        // An empty offer list falls back to the single oneTimePurchaseOffer, even though id q was
        // asked for.
        assertEquals("S", RenvaviaBillingPlugin.findPricingOffer(product("{'oneTimeOffers':[],'oneTimePurchaseOffer':"
            + "{'offerToken':'S'}}"), new ProductQuery("a", "oneTime", null, "q")).offerToken);
    }

    @Test
    public void billingErrorsBecomeErrorMaps() {
        // errorMap does not just copy its first argument into status. item_already_owned yields
        // status failed, while cancelled stays cancelled. Code 7 gets a fixed message even with an
        // empty debug message.
        assertEquals(RenvaviaBillingPlugin.errorMap("item_already_owned", "Item already owned"),
            RenvaviaBillingPlugin.billingErrorToMap(new BillingResult(7, "")));
        assertEquals("failed", RenvaviaBillingPlugin.billingErrorToMap(new BillingResult(7, "")).get("status"));
        // Code 3 with no debug message gets a generic text that embeds the code; code 6 keeps its
        // debug message instead.
        assertEquals(RenvaviaBillingPlugin.errorMap("unavailable", "Google Play Billing error 3"),
            RenvaviaBillingPlugin.billingErrorToMap(new BillingResult(3, "")));
        assertEquals("unavailable", RenvaviaBillingPlugin.billingErrorToMap(new BillingResult(12, "x")).get("status"));
        assertEquals(RenvaviaBillingPlugin.errorMap("failed", "busy"),
            RenvaviaBillingPlugin.billingErrorToMap(new BillingResult(6, "busy")));
        assertEquals("cancelled", RenvaviaBillingPlugin.errorMap("cancelled", "").get("status"));
    }

    private List<?> productMaps(int code, List<ProductDetails> found, ProductQuery... queries) {
        // A one-element array holds the callback's value, because the lambda cannot assign a
        // local. The task runs synchronously here; if it never calls back, null is returned.
        Object[] got = new Object[1];
        ListCallback callback = value -> got[0] = value;
        new ProductDetailsTask(new BillingResult(code, ""), callback, new ProductResults(found), plugin,
            new ArrayList<>(Arrays.asList(queries))).run();
        return (List<?>) got[0];
    }

    @Test
    public void productDetailsTaskMapsEachFoundQueryInOrder() throws Exception {
        ProductDetails sub = product("{'productId':'s','title':'','name':'Sub','subscriptionOffers':[{'basePlanId':'b',"
            + "'pricingPhases':[{'billingPeriod':'P1W','priceAmountMicros':0},{'billingPeriod':'P1M','priceAmountMicros':990000},"
            + "{'billingPeriod':'P1Y','priceAmountMicros':4990000,'formattedPrice':'4.99'},{'billingPeriod':'P3M','priceAmountMicros':0}]}]}");
        ProductDetails free = product("{'productId':'f','subscriptionOffers':[{'basePlanId':'b','pricingPhases':["
            + "{'billingPeriod':'P1M','priceAmountMicros':0,'formattedPrice':'Free'}]}]}");
        ProductDetails bare = product("{'productId':'o','title':'One'}");
        ProductQuery subQuery = new ProductQuery("s", "subscription", null, null);
        // A non-zero response code gives an empty list even though the product was found.
        assertEquals(Arrays.asList(), productMaps(6, Arrays.asList(sub), subQuery));

        // Five queries: o as oneTime, unknown x, s, f as "subs", and o again as "oneTimes". x is
        // dropped, leaving four maps in query order.
        List<?> maps = productMaps(0, Arrays.asList(sub, free, bare), new ProductQuery("o", "oneTime", null, null),
            new ProductQuery("x", "oneTime", null, null), subQuery, new ProductQuery("f", "subs", null, null),
            new ProductQuery("o", "oneTimes", null, null));
        assertEquals(4, maps.size());
        Map<?, ?> oneTime = (Map<?, ?>) maps.get(0);
        // A product with no offers still maps, with an empty price, 0 micros and no offer token.
        assertEquals(Arrays.asList("oneTime", "One", "", 0L, null), Arrays.asList(oneTime.get("kind"), oneTime.get("title"),
            oneTime.get("formattedPrice"), oneTime.get("priceAmountMicros"), oneTime.get("offerToken")));
        Map<?, ?> subscription = (Map<?, ?>) maps.get(1);
        // The empty title falls back to name. The price comes from the P1Y phase rather than the
        // earlier P1M one, and the leading zero-price P1W phase is reported as the free trial.
        assertEquals(Arrays.asList("Sub", "4.99", 4990000L, "P1Y", "P1W"), Arrays.asList(subscription.get("title"),
            subscription.get("formattedPrice"), subscription.get("priceAmountMicros"),
            subscription.get("billingPeriodIso"), subscription.get("freeTrialPeriodIso")));
        Map<?, ?> onlyFree = (Map<?, ?>) maps.get(2);
        // When the only phase is free, it supplies the price, the billing period and the trial
        // period.
        assertEquals(Arrays.asList("Free", 0L, "P1M", "P1M"), Arrays.asList(onlyFree.get("formattedPrice"),
            onlyFree.get("priceAmountMicros"), onlyFree.get("billingPeriodIso"), onlyFree.get("freeTrialPeriodIso")));
        Map<?, ?> noOffer = (Map<?, ?>) maps.get(3);
        // Queried with kind "oneTimes", product o is reported as a subscription with an empty
        // price and no base plan.
        assertEquals(Arrays.asList("subscription", "", 0L, null), Arrays.asList(noOffer.get("kind"),
            noOffer.get("formattedPrice"), noOffer.get("priceAmountMicros"), noOffer.get("basePlanId")));
        // The raw kind of the last query for an id is kept, and the details are stored per product
        // id.
        assertEquals("oneTimes", plugin.productKinds.get("o"));
        assertEquals(sub, (Object) plugin.productTypes.get("s"));
    }
}
