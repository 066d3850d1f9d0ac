// Stand-in for the Google Play Billing library, which is not served (nor is the Play store): see BillingClient.
// The app's own runs never get a Purchase (every flow answers unpaid); only the test hook of
// BillingClient makes one. The type carries the members the app reads from one.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String packageName;

    private final List<String> products;

    private final String purchaseToken;

    private final String orderId;

    private final int purchaseState;

    private final boolean acknowledged;

    private final AccountIdentifiers accountIdentifiers;

    Purchase(String packageName, List<String> products, String purchaseToken, String orderId,
             int purchaseState, boolean acknowledged, String obfuscatedAccountId) {
        this.packageName = packageName;
        this.products = products;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
        this.accountIdentifiers = new AccountIdentifiers(obfuscatedAccountId);
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
