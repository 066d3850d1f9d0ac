// Stand-in for the Google Play Billing library, which is not served (nor is the Play store): see BillingClient.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class BillingFlowParams {

    private final String obfuscatedAccountId;

    private final String obfuscatedProfileId;

    private final List<ProductDetailsParams> productDetailsParamsList;

    private BillingFlowParams(String accountId, String profileId, List<ProductDetailsParams> list) {
        this.obfuscatedAccountId = accountId;
        this.obfuscatedProfileId = profileId;
        this.productDetailsParamsList = list;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    List<ProductDetailsParams> getProductDetailsParamsList() {
        return productDetailsParamsList;
    }

    public static class Builder {

        private String accountId;

        private String profileId;

        private List<ProductDetailsParams> list = new ArrayList<>();

        public Builder setObfuscatedAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String profileId) {
            this.profileId = profileId;
            return this;
        }

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            this.list = list;
            return this;
        }

        /**
         * Builds without any check, so an empty or null product list is accepted here, whereas the
         * Play Billing library's build() throws IllegalArgumentException when no product details
         * are given.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(accountId, profileId, list);
        }
    }

    public static class ProductDetailsParams {

        private final ProductDetails productDetails;

        /**
         * This stub stores the offer token but never reads it. The Play library uses it to choose
         * which subscription offer is bought.
         */
        private final String offerToken;

        private ProductDetailsParams(ProductDetails productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        ProductDetails getProductDetails() {
            return productDetails;
        }

        public static class Builder {

            private ProductDetails productDetails;

            private String offerToken;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                this.offerToken = offerToken;
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails, offerToken);
            }
        }
    }
}
