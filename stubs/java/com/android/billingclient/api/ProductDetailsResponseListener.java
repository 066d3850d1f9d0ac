// Stand-in for the Google Play Billing library, which is not served (nor is the Play store): see BillingClient.
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {

    void onProductDetailsResponse(BillingResult billingResult, java.util.List<ProductDetails> productDetailsList);
}
