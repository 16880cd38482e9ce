/*
 * Runnable that delivers a billing query outcome to a callback, in one of two modes fixed by the
 * constructor used. Mode 0 reports a purchase lookup: false with an empty list when the
 * BillingResult code is nonzero, otherwise true with the maps built by billing.buildPurchaseMaps.
 * Mode 1 turns product details into one map per requested query, in query order, and records
 * details and kinds on the billing plugin along the way. Fields are typed loosely and cast back in
 * run according to mode.
 */
package unnamed;

import dev.renvavia.billing.RenvaviaBillingPlugin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public final class ProductDetailsTask implements Runnable {
  /**
   * Set to 0 by the purchase constructor and 1 by the product-details constructor; run treats any
   * nonzero value as mode 1.
   */
  public final int mode;
  public final BillingResult result;
  public final Callback2 callback;
  /**
   * Holds a List in mode 0 and a ProductResults in mode 1; extra likewise holds the product type
   * String or the ArrayList of ProductQuery objects.
   */
  public final Object input;
  public final RenvaviaBillingPlugin billing;
  public final Serializable extra;

  public ProductDetailsTask(
      BillingResult result,
      BoolCallback callback,
      RenvaviaBillingPlugin billing,
      List input,
      String extra) {
    this.mode = 0;
    this.result = result;
    this.callback = callback;
    this.billing = billing;
    this.input = input;
    this.extra = extra;
  }

  public ProductDetailsTask(
      BillingResult result,
      ListCallback callback,
      ProductResults input,
      RenvaviaBillingPlugin billing,
      ArrayList extra) {
    this.mode = 1;
    this.result = result;
    this.callback = callback;
    this.input = input;
    this.billing = billing;
    this.extra = extra;
  }

  @Override
  public void run() {
    switch (this.mode) {
      case 0:
        BoolCallback boolCallback = (BoolCallback) this.callback;
        BillingResult br = this.result;
        List pl = (List) this.input;
        String type = (String) this.extra;
        // Any nonzero response code counts as failure; only 0 proceeds.
        if (br.responseCode != 0) {
          boolCallback.onResult(Boolean.valueOf(false), EmptyLists.EMPTY);
        } else {
          boolCallback.onResult(Boolean.valueOf(true),
              this.billing.buildPurchaseMaps(type, pl));
        }
        return;
      default:
        ListCallback listCallback = (ListCallback) this.callback;
        BillingResult s = this.result;
        ProductResults productResults = (ProductResults) this.input;
        ArrayList queries = (ArrayList) this.extra;

        if (s.responseCode != 0) {
          listCallback.onResult(EmptyLists.EMPTY);
        } else {
          Iterable products = (List) productResults.products;
          // Capacity comes from MapUtils.mapCapacity on the product count, never below 16.
          int capacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(products));
          if (capacity < 16) {
            capacity = 16;
          }

          // Keyed by productId in encounter order; a later product with a duplicate id replaces
          // the earlier one.
          LinkedHashMap details = new LinkedHashMap<>(capacity);
          for (Object product : products) {
            details.put(((ProductDetails) product).productId, product);
          }

          // Merges into the plugin's productTypes map before results are built; existing entries
          // with the same id are overwritten.
          this.billing.productTypes.putAll(details);

          int queryCount = queries.size();
          for (int index = 0; index < queryCount; index++) {
            ProductQuery query = (ProductQuery) queries.get(index);
            // Records each query's type by product id; for duplicate ids the last query wins.
            this.billing.productKinds.put(query.productId, query.productType);
          }

          ArrayList list = new ArrayList<>();
          int resultCount = queries.size();

          for (int index = 0; index < resultCount; index++) {
            ProductQuery q = (ProductQuery) queries.get(index);
            // Queries whose productId has no details give null here and are skipped, so the result
            // list can be shorter than the query list.
            ProductDetails pd = (ProductDetails) details.get(q.productId);
            Map mapOf;
            if (pd != null) {
              String fallbackName = pd.title;
              String mapHash = pd.description;
              String mapName = pd.productId;
              // Falls back to pd.name when the title is empty by StringUtils.isEmpty.
              if (StringUtils.isEmpty(fallbackName)) {
                fallbackName = pd.name;
              }
              long priceAmountMicros = 0L;

              // Any productType other than exactly "oneTime" is treated as a subscription.
              if (q.productType.equals("oneTime")) {
                OneTimeOffer oneTimeOffer = RenvaviaBillingPlugin.findPricingOffer(pd, q);
                String formattedPrice;
                // A missing offer or null fields become an empty string and 0 micros, while
                // offerId and offerToken stay null.
                if (oneTimeOffer == null || (formattedPrice = oneTimeOffer.formattedPrice) == null) {
                  formattedPrice = "";
                }
                if (oneTimeOffer != null) {
                  priceAmountMicros = oneTimeOffer.priceAmountMicros;
                }
                String currencyCode;
                if (oneTimeOffer == null || (currencyCode = oneTimeOffer.priceCurrencyCode) == null) {
                  currencyCode = "";
                }
                Pair[] mapItems = new Pair[]{
                    new Pair("productId", mapName),
                    new Pair("kind", "oneTime"),
                    new Pair("title", fallbackName),
                    new Pair("description", mapHash),
                    new Pair("formattedPrice", formattedPrice),
                    new Pair("priceAmountMicros", Long.valueOf(priceAmountMicros)),
                    new Pair("currencyCode", currencyCode),
                    new Pair("offerId", oneTimeOffer != null ? oneTimeOffer.offerId : null),
                    new Pair("offerToken", oneTimeOffer != null ? oneTimeOffer.offerToken : null)};
                mapOf = MapUtils.mapOf(mapItems);
              } else {
                SubscriptionOffer offer =
                    RenvaviaBillingPlugin.findProductDetails(pd, q);

                // Without an offer the phase list is empty, so price, period and trial fields fall
                // back to their defaults.
                List phases;
                if (offer != null) {
                  phases = (ArrayList) offer.pricingPhases.phaseList;
                } else {
                  phases = EmptyLists.EMPTY;
                }

                // last phase with a positive price
                ListIterator backward = phases.listIterator(phases.size());
                Object candidate;
                do {
                  if (!backward.hasPrevious()) {
                    candidate = null;
                    break;
                  }
                  candidate = backward.previous();
                } while (((ProductPrice) candidate).priceAmountMicros <= 0L);

                ProductPrice current = (ProductPrice) candidate;
                if (current == null) {
                  current = (ProductPrice) (phases.isEmpty() ? null : phases.get(phases.size() - 1));
                }

                // first free phase
                Iterator forward = phases.iterator();
                Object trialCandidate;
                do {
                  if (!forward.hasNext()) {
                    trialCandidate = null;
                    break;
                  }
                  trialCandidate = forward.next();
                } while (((ProductPrice) trialCandidate).priceAmountMicros != 0L);

                ProductPrice freeTrial = (ProductPrice) trialCandidate;
                String formattedPrice;
                if (current == null || (formattedPrice = current.formattedPrice) == null) {
                  formattedPrice = "";
                }
                if (current != null) {
                  // priceAmountMicros stays 0 when no phase exists.
                  priceAmountMicros = current.priceAmountMicros;
                }
                String currencyCode;
                if (current == null || (currencyCode = current.priceCurrencyCode) == null) {
                  currencyCode = "";
                }
                Pair[] mapItems = new Pair[]{
                    new Pair("productId", mapName),
                    new Pair("kind", "subscription"),
                    new Pair("title", fallbackName),
                    new Pair("description", mapHash),
                    new Pair("formattedPrice", formattedPrice),
                    new Pair("priceAmountMicros", Long.valueOf(priceAmountMicros)),
                    new Pair("currencyCode", currencyCode),
                    new Pair("basePlanId", offer != null ? offer.basePlanId : null),
                    new Pair("offerId", offer != null ? offer.offerId : null),
                    new Pair("offerToken", offer != null ? offer.offerToken : null),
                    new Pair("billingPeriodIso", current != null ? current.billingPeriod : null),
                    new Pair("freeTrialPeriodIso", freeTrial != null ? freeTrial.billingPeriod : null)};
                mapOf = MapUtils.mapOf(mapItems);
              }
            } else {
              mapOf = null;
            }

            if (mapOf != null) {
              list.add(mapOf);
            }
          }

          // With response code 0 the callback always receives the list, possibly empty.
          listCallback.onResult(list);
        }
        return;
    }
  }
}
