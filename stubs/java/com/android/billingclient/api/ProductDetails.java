// Stand-in for the Google Play Billing library, which is not served (nor is the Play store): see BillingClient.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ProductDetails {

    private final String productId;

    private final String productType;

    private final PricingPhase price;

    ProductDetails(String productId, String productType, long priceMicros, String currency) {
        this.productId = productId;
        this.productType = productType;
        this.price = new PricingPhase(priceMicros, currency);
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    /** For a subscription, one offer with one pricing phase; null for an in-app product. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        if (!"subs".equals(productType)) {
            return null;
        }
        // The one offer is made up: its token is the product id plus ":offer", and its only phase
        // has the same price. The Play library instead returns the offers and phases set up in the
        // store.
        return Collections.singletonList(new SubscriptionOfferDetails(productId + ":offer", price));
    }

    /** For an in-app product its one price; null for a subscription. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return "subs".equals(productType) ? null : new OneTimePurchaseOfferDetails(price);
    }

    public static class SubscriptionOfferDetails {

        private final String offerToken;

        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhase phase) {
            this.offerToken = offerToken;
            List<PricingPhase> list = new ArrayList<>();
            list.add(phase);
            this.pricingPhases = new PricingPhases(list);
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {

        private final List<PricingPhase> list;

        PricingPhases(List<PricingPhase> list) {
            this.list = list;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return list;
        }
    }

    public static class PricingPhase {

        private final long priceMicros;

        private final String currency;

        PricingPhase(long priceMicros, String currency) {
            this.priceMicros = priceMicros;
            this.currency = currency;
        }

        /**
         * The result always uses a dollar sign and two decimals in US form, whatever the currency
         * code: 23990000 micros gives $23.99. The Play library gives the store's price text,
         * formatted for the user.
         */
        public String getFormattedPrice() {
            return String.format(Locale.US, "$%.2f", priceMicros / 1000000.0);
        }

        public long getPriceAmountMicros() {
            return priceMicros;
        }

        public String getPriceCurrencyCode() {
            return currency;
        }
    }

    public static class OneTimePurchaseOfferDetails {

        private final PricingPhase price;

        OneTimePurchaseOfferDetails(PricingPhase price) {
            this.price = price;
        }

        public String getFormattedPrice() {
            return price.getFormattedPrice();
        }

        public long getPriceAmountMicros() {
            return price.getPriceAmountMicros();
        }

        public String getPriceCurrencyCode() {
            return price.getPriceCurrencyCode();
        }
    }
}
