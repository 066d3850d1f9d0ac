// Stand-in for the Google Play Billing library, which is not served (nor is the Play store). The
// client connects at once, lists every product asked for (the n-th product of a query costs
// 9.99, 23.99, 39.99, 59.99 USD, then again from the start), owns no purchases, and answers every
// purchase flow unpaid (an error result), so nothing is ever paid. No licence key is involved.
// Test hook: answerPaidForTests(true), called by test code only (nothing in the app calls it),
// makes the next flows answer a paid, unacknowledged purchase; isPaidPurchaseToken stands in for
// the store's own check the app's server makes of a purchase token.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BillingClient {

    private static final long[] PRICE_MICROS = {9_990_000L, 23_990_000L, 39_990_000L, 59_990_000L};

    private static volatile boolean answerPaid;

    private static final Set<String> PAID_TOKENS = ConcurrentHashMap.newKeySet();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final PurchasesUpdatedListener listener;

    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener l) {
        final List<ProductDetails> list = new ArrayList<>();
        List<QueryProductDetailsParams.Product> products = params.getProductList();
        for (int i = 0; i < products.size(); i++) {
            QueryProductDetailsParams.Product p = products.get(i);
            list.add(new ProductDetails(p.getProductId(), p.getProductType(), PRICE_MICROS[i % PRICE_MICROS.length], "USD"));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onProductDetailsResponse(result(), list);
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener l) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onQueryPurchasesResponse(result(), Collections.<Purchase>emptyList());
            }
        });
    }

    /** Test hook, for test code only: while true, purchase flows answer a paid purchase. */
    public static void answerPaidForTests(boolean paid) {
        answerPaid = paid;
    }

    /** The store's answer to a server checking a purchase token: paid only if this stand-in sold it. */
    public static boolean isPaidPurchaseToken(String token) {
        return token != null && PAID_TOKENS.contains(token);
    }

    /** Opens nothing: the purchase is reported unpaid, or paid while the test hook says so. */
    public BillingResult launchBillingFlow(final Activity activity, final BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing is not connected");
        }
        final boolean paid = answerPaid;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!paid) {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ERROR, "Not paid"), null);
                    return;
                }
                String token = UUID.randomUUID().toString();
                PAID_TOKENS.add(token);
                Purchase p = new Purchase(activity.getPackageName(),
                        Collections.singletonList(params.getProductDetailsParamsList().get(0).getProductDetails().getProductId()),
                        token, "GPA." + token.substring(0, 8), Purchase.PurchaseState.PURCHASED, false,
                        params.getObfuscatedAccountId());
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(p));
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener l) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onConsumeResponse(owned(params.getPurchaseToken()), params.getPurchaseToken());
            }
        });
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener l) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onAcknowledgePurchaseResponse(owned(params.getPurchaseToken()));
            }
        });
    }

    private static BillingResult owned(String token) {
        return isPaidPurchaseToken(token) ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
    }

    private BillingResult result() {
        return ready ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing is not connected");
    }
}
