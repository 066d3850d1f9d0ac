/*
 * Connects to Play Billing, shows the products configured for the subclass's payment mode, and
 * carries each purchase through server verification and then consumption or acknowledgement. The
 * constructor reads comma-separated product IDs from string resources and connects. The setup
 * listener then queries subscription details, then one-time details in gold_coins mode, or
 * one-time details alone in coins mode. It turns them into price-sorted display beans and posts
 * message 110, whose handler hands the lists to the subclass. New and restored purchases go
 * through handlePurchase. selectedIndex points into the sorted detail lists, and coins holds the
 * last known balance for computing credited amounts.
 */
package android.core.compat.app;

import android.app.Activity;
import android.core.compat.bean.ResponseBean;
import android.core.compat.bean.SkuShowTextBean;
import android.core.compat.bean.UserBasicBean;
import android.core.compat.dialog.SweetAlertDialog;
import android.core.compat.view.UILoadingView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.common.MessageCodes;
import app.common.ServerConfig;
import app.net.ApiCallback2;
import app.net.UserApi;
import app.util.AppPrefs;
import app.util.StringCleaner;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.common.GoogleApiAvailability;
import com.facebook.common.internal.ImmutableList;
import com.telritix.hookupsapp.R;

import payment.PaymentType;

import event.CoinsPurchasedEvent;
import event.UpgradeSuccessEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;

/**
 * google 支付结合
 */
public abstract class BasePayment {

    private String                   tag            = "BasePaymentActivity";
    /**
     * Created only when at least one product list was configured, so it stays null for an
     * unrecognised payment type; destroy sets it back to null.
     */
    private BillingClient              billingClient  = null;
    /**
     * Sorted in place by onSubsDetails; launchPurchaseFlow reads it by selectedIndex, and
     * subsItems is built from it in the same order.
     */
    private List<ProductDetails>    subsDetails;
    /**
     * Sorted in place by onInAppDetails; launchPurchaseFlow reads it by selectedIndex for one-time
     * purchases.
     */
    private List<ProductDetails>  inAppDetails;
    boolean                           billingReady         = false;
    /**
     * Filled from resources in the constructor; used both to build the details query and to
     * classify a purchase in getPurchaseType.
     */
    private List<String>             subsSkuIds           = new ArrayList<>();
    private List<String>             inAppSkuIds          = new ArrayList<>();
    /**
     * Index into the sorted subsDetails or inAppDetails list chosen in launchPurchaseFlow; it is
     * not range-checked here.
     */
    private int                      selectedIndex        = 0; //选择支付的下标
    /**
     * Written by launchPurchaseFlow, while handlePurchase receives its type from getPurchaseType,
     * which matches on product ID.
     */
    private String                   purchaseType         = ""; // "inapp" or "subs"
    /**
     * addSubsItem and addInAppItem only append to these lists, and the handler checks them for
     * emptiness before showing them.
     */
    List<SkuShowTextBean> subsItems            = new ArrayList<>();
    List<SkuShowTextBean> inAppItems           = new ArrayList<>();
    /**
     * Baseline price of the cheapest product (index 0 after sorting), against which later items'
     * savings are computed; addInAppItem overwrites the value set by addSubsItem.
     */
    private float                    firstMonthPrice      = 0F;
    /**
     * Snapshot of the user's coin balance; after a purchase the new balance minus this snapshot is
     * reported through updateCoins, and the snapshot is then refreshed.
     */
    private int                      coins                = 0; //初始存量
    private Activity                 activity;
    /**
     * The last message posted to handler; destroy uses its what value to remove it.
     */
    private Message                  pendingMessage;

    public BasePayment(Activity activity) {
        this.activity = activity;
        // getPaymentType is called from the superclass constructor, before subclass field
        // initialisers run, so implementations must not depend on subclass fields.
        if (getPaymentType() == null) {
            throw new IllegalStateException("没有初始化请求付费模式，PaymentType   true  fasle");
        }
        String[] strSkuDetails     = null;//订阅为gold
        String[] strInAppSkuDetail = null;//单次购买为coins
        if(getPaymentType().toString().equals(PaymentType.gold.toString())){
            String google_play_sku;
            // In gold mode, the men's product list is used only when the resource flag is set, a
            // user is logged in and that user's gender is 1; otherwise the default list is used.
            if(activity.getResources().getBoolean(R.bool.app_is_sdm)&& App.getCurrentUser() != null && App.getCurrentUser().getGender() == 1){
                google_play_sku  = activity.getString(R.string.google_play_sku_man);
            }else{
                google_play_sku  = activity.getString(R.string.google_play_sku);
            }
            // String.split keeps inner empty entries, so "a,,b" yields three elements; the loops
            // below drop the empty one.
            strSkuDetails = google_play_sku.split(",");
        }else if(getPaymentType().toString().equals(PaymentType.coins.toString())){
            String coins_sku = activity.getString(R.string.google_play_coins_sku);
            strInAppSkuDetail = coins_sku.split(",");
        }else if(getPaymentType().toString().equals(PaymentType.gold_coins.toString())){
            String google_play_sku = activity.getString(R.string.google_play_sku);
            strSkuDetails = google_play_sku.split(",");
            String coins_sku = activity.getString(R.string.google_play_coins_sku);
            strInAppSkuDetail = coins_sku.split(",");
        }
        // No list was set for this payment type, so the billing client is never created and no
        // loading view is shown.
        if (strSkuDetails == null && strInAppSkuDetail == null) return;
        if (strSkuDetails != null) {
            for (int i = 0; i < strSkuDetails.length; i++) {
                if (!TextUtils.isEmpty(strSkuDetails[i])) {
                    subsSkuIds.add(strSkuDetails[i]);
                }
            }
        }

        if (strInAppSkuDetail != null) {
            for (int i = 0; i < strInAppSkuDetail.length; i++) {
                if (!TextUtils.isEmpty(strInAppSkuDetail[i])) {
                    inAppSkuIds.add(strInAppSkuDetail[i]);
                }
            }
        }
        // Starting balance for the coin-delta calculation in handlePurchase and
        // handleInAppPurchase.
        if (App.getCurrentUser() != null) {
            coins = App.getCurrentUser().getNcoins();
        }
        // Field initialisers run before the constructor body whatever their position in the
        // source, so purchasesUpdatedListener, billingStateListener and handler are already
        // assigned here.
        billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        // The loading state stays until the handler calls showContent or a callback replaces it
        // with a retryable network error.
        getLoadingView().showLoading();
        startConnection();
    }

    /**
     * Every purchase result from the billing flow, whether success, cancel or error, is routed to
     * onPurchaseUpdated.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> onPurchaseUpdated(billingResult, purchases);

    /**
     * Setup result handler: response code 0 is OK, and only then are product details loaded; every
     * failure path offers a retry that reconnects the same client.
     */
    private BillingClientStateListener billingStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            LogUtil.i("初始化完成");
            if (billingResult.getResponseCode() == 0) {
                billingReady = true;
                LogUtil.i("Google初始化成功.");
                if (billingReady) {
                    loadDetailsAsync();
                } else {
                    getLoadingView().showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getLoadingView().showLoading();
                            startConnection();
                        }
                    });
                    LogUtil.i("Google Play初始化失败,当前无法进行支付，请确定您所在地区支持Google Play支付！");
                }
            } else {
                // Setup failed, so the retry reconnects rather than reloading details.
                getLoadingView().showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getLoadingView().showLoading();
                        startConnection();
                    }
                });
                LogUtil.i("Problem setting up in-app billing:" + "初始化失败 " + billingResult.getDebugMessage());
            }
        }
        @Override
        public void onBillingServiceDisconnected() {
            // The service link was lost, so a retry calls startConnection again with this same
            // listener.
            getLoadingView().showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getLoadingView().showLoading();
                    startConnection();
                }
            });
        }
    };

    /**
     * Built without an explicit Looper, so it is bound to the thread that constructs this object;
     * all display work triggered by message 110 runs there, whichever thread delivered the details
     * callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Checks that every list the payment mode needs is loaded. For example, in gold_coins
            // mode with three subscription beans but no coin beans, an error is shown, and its
            // retry reloads starting from the subscription query.
            if (getPaymentType().toString().equals(PaymentType.gold_coins.toString()) &&
                    (subsItems.isEmpty() || inAppItems.isEmpty())) {
                getLoadingView().showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getLoadingView().showLoading();
                        loadDetailsAsync();
                    }
                });
                return;
            }
            if (getPaymentType().toString().equals(PaymentType.gold.toString()) && (subsItems.isEmpty())) {
                getLoadingView().showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getLoadingView().showLoading();
                        loadDetailsAsync();
                    }
                });
                return;
            }
            if (getPaymentType().toString().equals(PaymentType.coins.toString()) && (inAppItems.isEmpty())) {
                getLoadingView().showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getLoadingView().showLoading();
                        loadDetailsAsync();
                    }
                });
                return;
            }

            // All required lists are non-empty here, so each is passed to the subclass before the
            // content view is shown.
            if (getPaymentType().toString().equals(PaymentType.gold_coins.toString())) {
                showSubsItems(subsItems);
                showInAppItems(inAppItems);
            } else if (getPaymentType().toString().equals(PaymentType.gold.toString())) {
                showSubsItems(subsItems);
            } else if (getPaymentType().toString().equals(PaymentType.coins.toString())) {
                showInAppItems(inAppItems);
            }
            getLoadingView().showContent();
        }
    };

    /**
     * 订阅返回
     * @param billingResult
     * @param dets
     */
    private void onSubsDetails(BillingResult billingResult, List<ProductDetails> dets) {
        // On a non-OK result nothing is stored and a retry is offered that reloads details from
        // the start.
        if (billingResult.getResponseCode() != 0) {
            // 拿不到服务器反应就认定网络错误
            getLoadingView().showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryLoadSubs(v);
                }
            });
            return;
        }
        // The list is kept by reference and reordered ascending by price, so bean index i and
        // subsDetails index i refer to the same product.
        subsDetails = dets;
        sortSubsByPrice(subsDetails); // 对订阅类型排序
        for (int i = 0; i < subsDetails.size(); i++) {
            addSubsItem(subsDetails.get(i), i);
        }
        LogUtil.i("获取商品详情结束");
        // In gold_coins mode the one-time query is chained here, so message 110 is posted only
        // after both lists have loaded; other modes post it at once.
        if (getPaymentType().toString().equals(PaymentType.gold_coins.toString())) {
            queryInAppDetails();
        } else {
            pendingMessage = new Message();
            // handleMessage does not inspect what; the value only lets destroy remove the pending
            // message.
            pendingMessage.what = 110;
            // destroy sets handler to null, which stops a late details callback from posting.
            if (handler != null) {
                handler.sendMessage(pendingMessage);
            }
        }
    }

    /**
     * inapp 返回
     * @param billingResult
     * @param dets
     */
    private void onInAppDetails(BillingResult billingResult, List<ProductDetails> dets) {
        // A failed one-time details query offers the same full reload as the subscription path.
        if (billingResult.getResponseCode() != 0) {
            getLoadingView().showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryLoadInApp(v);
                }
            });
            return;
        }
        // Sorted ascending by one-time price so the cheapest coin pack becomes the savings
        // baseline at index 0.
        inAppDetails = dets;
        sortInAppByPrice(inAppDetails);
        for (int i = 0; i < inAppDetails.size(); i++) {
            addInAppItem(inAppDetails.get(i), i);
        }
        LogUtil.i("获取商品详情结束");
        // This is the final load step in both coins and gold_coins modes, so the message is always
        // posted here.
        pendingMessage = new Message();
        pendingMessage.what = 110;
        if (handler != null) {
            handler.sendMessage(pendingMessage);
        }
    }

    /**
     * 订阅查库存
     * @param billingResult
     * @param purchases
     */
    private void onSubsPurchasesRestored(BillingResult billingResult, List<Purchase> purchases) {
        // check for errors
        if (billingResult == null || billingResult.getResponseCode() != 0) {
            return;
        }

        // no results
        if (purchases == null || purchases.size() <= 0) {
            return;
        }
        // process each purchase
        for (int i = 0; i < purchases.size(); i++) {
            Purchase p = purchases.get(i);
            if (p == null) {
                LogUtil.i("初始库存查询完成；启用主用户界面.");
            } else {
                String  accountId = p.getAccountIdentifiers().getObfuscatedAccountId();
                if (accountId.equals(App.getCurrentUser().getUsercode())) {
                    handlePurchase(p,  "subs");
                } else {
                    LogUtil.i("初始库存查询完成；启用主用户界面.");
                }
            }
        }

    }
    /**
     * inapp 查库存
     * @param billingResult
     * @param purchases
     */
    private void onInAppPurchasesRestored(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult == null || billingResult.getResponseCode() != 0) {
            return;
        }
        if (purchases == null || purchases.size() <= 0) {
            return;
        }

        // Owned one-time purchases that have not been consumed appear here, so a purchase whose
        // verification or consumption did not finish is retried on the next load.
        for (int i = 0; i < purchases.size(); i++) {
            Purchase p = purchases.get(i);
            if (p == null) {
                LogUtil.i("初始库存查询完成；启用主用户界面.");
            } else {
                String accountId = p.getAccountIdentifiers().getObfuscatedAccountId();
                if (accountId.equals(App.getCurrentUser().getUsercode())) {
                    handlePurchase(p,  "inapp");
                } else {
                    LogUtil.i("初始库存查询完成；启用主用户界面.");
                }
            }
        }

    }

    /**
     * 当购物完成后，更新应用的时候回来的监听方法
     * @param billingResult
     * @param purchases
     */
    private void onPurchaseUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Code 1 is USER_CANCELED, which returns quietly; any other failure shows an error dialog.
        if (billingResult.getResponseCode() != 0) {
            if (billingResult.getResponseCode() != 1) {
                showErrorToast(R.string.sys_request_failed);
            }
            return;
        }
        // Only the first purchase in the list is processed.
        LogUtil.i("Purchase finished: " + billingResult.getResponseCode()
                + ", purchase: " + purchases.get(0).toString());
        // A purchase whose product ID is in neither configured list gets an empty type and is not
        // sent for verification.
        String pur_type = getPurchaseType(purchases.get(0));
        if (!TextUtils.isEmpty(pur_type)) {
            handlePurchase(purchases.get(0), pur_type);
        }
        LogUtil.i("购买完成.");
        LogUtil.i("购买的是" + purchases.get(0).getProducts().get(0));
    }

    /**
     * Reloads every required list, not just subscriptions, because loadDetailsAsync starts from
     * the mode's first query.
     */
    private void retryLoadSubs(View v) {
        getLoadingView().showLoading();
        loadDetailsAsync();
    }

    private void retryLoadInApp(View v) {
        getLoadingView().showLoading();
        loadDetailsAsync();
    }

    /**
     * Reads the price from the first pricing phase of the first offer, so every subscription
     * product must have at least one offer.
     */
    private void addSubsItem(ProductDetails sd, int index) {
        if (sd == null) return;
        SkuShowTextBean item     = new SkuShowTextBean();
        String                    id       = ((ProductDetails.PricingPhase)((ProductDetails.SubscriptionOfferDetails)sd.getSubscriptionOfferDetails().get(0)).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice();
        // Micros are divided by one million; for example, 9990000 becomes 9.99, which is then
        // rounded half-up to two decimals.
        float price    = ((ProductDetails.PricingPhase)((ProductDetails.SubscriptionOfferDetails)sd.getSubscriptionOfferDetails().get(0)).getPricingPhases().getPricingPhaseList().get(0)).getPriceAmountMicros() / 1000000f;
        price = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        // The label joins the currency code, the formatted price passed through
        // StringCleaner.stripNumeric, and the rounded numeric price.
        String    pMsg     = String.format(activity.getString(R.string.payment_item_time_mo_price),
                ((ProductDetails.PricingPhase)((ProductDetails.SubscriptionOfferDetails)sd.getSubscriptionOfferDetails().get(0)).getPricingPhases().getPricingPhaseList().get(0)).getPriceCurrencyCode() + StringCleaner.stripNumeric(id), price+"");
        // The cheapest plan sets the baseline, and its monthly label is its full price.
        if (index == 0) {
            firstMonthPrice = price;
            item.setPayMoPrice(pMsg);
        }
        item.setSku(sd.getProductId());
        item.setPaySumPrice(pMsg);
        item.setSub(sd.getProductType().equalsIgnoreCase("subs"));
        if (index != 0) {
            // For example, with a baseline of 9.99, SUBS_MONTHS[index] = 3 and a price of 24.99:
            // (29.97 − 24.99) / 29.97 × 100 ≈ 16.6. SUBS_MONTHS needs an entry for every product
            // index.
            float saveMonthPrice = ((firstMonthPrice* ServerConfig.SUBS_MONTHS[index] - price) / (firstMonthPrice * ServerConfig.SUBS_MONTHS[index])) * 100;
            // 按首档月价折算后与售价的差额，作为节省的百分比
            item.setPaySave(String.format(activity.getString(R.string.paymenm_item_save), saveMonthPrice, "%"));
            item.setPayTime(String.format(activity.getString(R.string.payment_item_time), ServerConfig.SUBS_MONTHS[index]));
            // The monthly label uses the plan price divided by its months; for example, 24.99 / 3
            // = 8.33 after rounding.
            price = price / ServerConfig.SUBS_MONTHS[index];
            price = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            pMsg  = String.format(activity.getString(R.string.payment_item_time_mo_price),
                    ((ProductDetails.PricingPhase)((ProductDetails.SubscriptionOfferDetails)sd.getSubscriptionOfferDetails().get(0)).getPricingPhases().getPricingPhaseList().get(0)).getPriceCurrencyCode() + StringCleaner.stripNumeric(id), price + "");
            item.setPayMoPrice(pMsg);
        }
        subsItems.add(item);
    }

    /**
     * Uses the one-time offer, so every product queried as inapp must carry one.
     */
    private void addInAppItem(ProductDetails sd, int index) {
        if (sd == null) return;
        SkuShowTextBean item = new SkuShowTextBean();
        String                    id = sd.getOneTimePurchaseOfferDetails().getFormattedPrice();
        float price = sd.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000f;
        price = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        String pMsg = String.format(activity.getString(R.string.payment_item_time_mo_price),
                sd.getOneTimePurchaseOfferDetails().getPriceCurrencyCode() + StringCleaner.stripNumeric(id), price + "");
        // The cheapest pack becomes the baseline for the savings of the other packs.
        if (index == 0) {
            firstMonthPrice = price;
            item.setPayMoPrice(pMsg);
        }
        item.setSku(sd.getProductId());
        item.setPaySumPrice(pMsg);
        item.setSub(sd.getProductType().equalsIgnoreCase("subs"));
        if (index != 0) {
            // For example, with a baseline of 0.99, COINS_MULTIPLES[index] = 5 and a price of
            // 3.99: (4.95 − 3.99) / 4.95 × 100 ≈ 19.4. No per-month price is derived for coins.
            float saveMonthPrice = ((firstMonthPrice * ServerConfig.COINS_MULTIPLES[index] - price) / (firstMonthPrice * ServerConfig.COINS_MULTIPLES[index])) * 100;
            item.setPaySave(String.format(activity.getString(R.string.paymenm_item_save), saveMonthPrice, "%"));
        }

        inAppItems.add(item);
    }


    /**
     * 订阅排序
     * @param items
     */
    private void sortSubsByPrice(List<ProductDetails> items) {
        // Bubble sort, ascending by first-phase price in micros. Swapping only on a strictly
        // greater price keeps equal-priced products in their original order, and lists of zero or
        // one element are left unchanged.
        for (int j = 0; j < items.size() - 1; j++) {
            for (int i = 1; i < items.size() - j; i++) {
                if (((ProductDetails.PricingPhase)((ProductDetails.SubscriptionOfferDetails)items.get(i - 1).getSubscriptionOfferDetails().get(0)).getPricingPhases().getPricingPhaseList().get(0)).getPriceAmountMicros() - ((ProductDetails.PricingPhase)((ProductDetails.SubscriptionOfferDetails)items.get(i)
                        .getSubscriptionOfferDetails().get(0)).getPricingPhases().getPricingPhaseList().get(0)).getPriceAmountMicros() > 0) {
                    ProductDetails temp = items.get(i - 1);
                    items.set(i - 1, items.get(i));
                    items.set(i, temp);
                }
            }
        }
    }

    /**
     * 单次购买排序
     * @param items
     */
    private void sortInAppByPrice(List<ProductDetails> items) {
        // Same ascending, stable bubble sort, keyed on the one-time offer price.
        for (int j = 0; j < items.size() - 1; j++) {
            for (int i = 1; i < items.size() - j; i++) {
                if (items.get(i - 1).getOneTimePurchaseOfferDetails().getPriceAmountMicros() - items.get(i).getOneTimePurchaseOfferDetails().getPriceAmountMicros() > 0) {
                    ProductDetails temp = items.get(i - 1);
                    items.set(i - 1, items.get(i));
                    items.set(i, temp);
                }
            }
        }
    }

    private void handlePurchase(Purchase p, String purchase_type) {
        // The progress dialog stays up until a later step calls dismissDialog or one of the error
        // dialogs replaces it.
        showProgressDialog(R.string.please_later);
        // The server checks the package, first product ID, token, type and order ID. Consumption
        // or acknowledgement follows only on the SUCCEED or ORDER_TAKEN replies, so on any other
        // outcome the purchase stays unconsumed or unacknowledged.
        UserApi.verifyGoogleOrder(p.getPackageName(), p.getProducts().get(0),
                p.getPurchaseToken(), purchase_type, p.getOrderId(), new ApiCallback2<ResponseBean>() {
                    @Override
                    public void onSuccess(ResponseBean res) {
                        // The reply carries the refreshed user as JSON; the local password is
                        // copied into it so the stored user keeps it after updateUser.
                        if (res.getStatus() == MessageCodes.SUCCEED) {
                            UserBasicBean basicBean = JSON.parseObject(res.getResult(), UserBasicBean.class);
                            if (App.getCurrentUser() != null && !TextUtils
                                    .isEmpty(App.getCurrentUser().getPassword())) {
                                basicBean.setPassword(App.getCurrentUser().getPassword());
                            }
                            App.updateUser(basicBean);
                            // App.updateUser has already refreshed the coin balance, so
                            // handleInAppPurchase computes the credited amount from the new value.
                            if (purchase_type.equals("inapp")) {
                                handleInAppPurchase(p);
                            } else {
                                AppPrefs.resetRemainingP();
                                handleSubsPurchase(p);
                            }

                        } else if (res.getStatus() == MessageCodes.ORDER_TAKEN) {
                            if (purchase_type.equals("inapp")) {
                                handleInAppPurchase(p);
                            } else {
                                // In gold mode the stored user is replaced only when the reply has
                                // a non-empty session ID and a local password exists; otherwise a
                                // failure dialog is shown.
                                if(getPaymentType().toString().equals(PaymentType.gold.toString())) {
                                    String result = res.getResult();
                                    if (TextUtils.isEmpty(result)) {
                                        showErrorMessage(res.getStatus());
                                    } else {
                                        UserBasicBean basicBean = JSON.parseObject(result, UserBasicBean.class);
                                        if (App.getCurrentUser() != null &&
                                                !TextUtils.isEmpty(App.getCurrentUser().getPassword())
                                                && basicBean != null && !TextUtils.isEmpty(basicBean.getSessionid())) {
                                            basicBean.setPassword(App.getCurrentUser().getPassword());
                                            App.updateUser(basicBean);
                                            EventBus.getDefault().post(new UpgradeSuccessEvent());
                                            onPurchaseSuccess();
                                        } else {
                                            showErrorToast(R.string.sys_request_failed);
                                        }
                                    }
                                }else {
                                    // In other modes the coin change since the snapshot is
                                    // reported and the snapshot is advanced.
                                    updateCoins(App.getCurrentUser().getNcoins() - coins);
                                    if (App.getCurrentUser() != null) {
                                        coins = App.getCurrentUser().getNcoins();
                                    }
                                }
                            }
                        } else if (res.getStatus() == MessageCodes.ORDER_MISMATCH) {
                            // These three statuses show the localised message for the code,
                            // formatted with the server's result string.
                            showFormattedError(res.getStatus(), res.getResult());
                        } else if (res.getStatus() == MessageCodes.ORDER_PROCESSING) {

                            showFormattedError(res.getStatus(), res.getResult());
                        } else if (res.getStatus() == MessageCodes.GOOGLE_SUBSCRIPTION_ONCE) {
                            showFormattedError(res.getStatus(), res.getResult());
                        } else {
                            showErrorToast(R.string.sys_request_failed);
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Transport or parsing failures show a generic failure dialog, which also
                        // closes the progress dialog.
                        showErrorToast(R.string.sys_request_failed);
                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * Matches the first product ID case-insensitively. Subscription IDs are checked first, so an
     * ID listed in both counts as "subs"; a null purchase or no match gives "".
     */
    private String getPurchaseType(Purchase p) {
        if (p == null) return "";
        if (subsSkuIds != null) {
            for (String skuId : subsSkuIds) {
                if (skuId.equalsIgnoreCase(p.getProducts().get(0))) {
                    return "subs";
                }
            }
        }
        if (inAppSkuIds != null) {
            for (String skuId : inAppSkuIds) {
                if (skuId.equalsIgnoreCase(p.getProducts().get(0))) {
                    return "inapp";
                }
            }
        }
        return "";
    }

    /**
     * Consuming the token lets the same coin pack be bought again and stops it from returning in
     * the owned-purchases query.
     */
    private void handleInAppPurchase(Purchase p) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder().setPurchaseToken(p.getPurchaseToken()).build();

        ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            // 再次确认
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // On a non-OK result nothing is posted and the progress dialog remains open.
                if (billingResult.getResponseCode() == 0) {
                    LogUtil.i("确认成功。handleINAPPPurchase.");
                    dismissDialog();
                    EventBus.getDefault().post(new CoinsPurchasedEvent());
                    // For example, with a snapshot of 100 and a verified balance of 600,
                    // updateCoins receives 500 and the snapshot becomes 600, so the next purchase
                    // reports only its own amount.
                    updateCoins(App.getCurrentUser().getNcoins() - coins);
                    if (App.getCurrentUser() != null) {
                        coins = App.getCurrentUser().getNcoins();
                    }
                }
            }
        };
        billingClient.consumeAsync(consumeParams, onConsumeListener);
    }

    private void handleSubsPurchase(final Purchase p) {
        // State 1 is PURCHASED; a purchase in any other state, such as pending, only closes the
        // dialog.
        if (p.getPurchaseState() == 1) {
            // Play Billing refunds subscriptions that are not acknowledged, so acknowledgement
            // follows server verification; an already acknowledged purchase, such as a restored
            // one, goes straight to success.
            if (!p.isAcknowledged()) {
                AcknowledgePurchaseParams ackPurchase = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(p.getPurchaseToken()).build();
                AcknowledgePurchaseResponseListener ackPurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    // 再次确认
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        LogUtil.i("确认成功。handleSUBSPurchase.");
                        if (billingResult.getResponseCode() == 0) {
                            EventBus.getDefault().post(new UpgradeSuccessEvent());
                            dismissDialog();
                            onPurchaseSuccess();
                        } else {
                            dismissDialog();
                        }
                    }
                };
                billingClient.acknowledgePurchase(ackPurchase, ackPurchaseResponseListener);
            } else {
                EventBus.getDefault().post(new UpgradeSuccessEvent());
                dismissDialog();
                onPurchaseSuccess();
                dismissDialog();
            }
        } else {
            dismissDialog();
        }
    }

    /**
     * The same listener handles the first connection and every retry.
     */
    private void startConnection() {
        billingClient.startConnection(billingStateListener);
    }

    /**
     * 查询inapp商品
     */
    private void queryInAppDetails() {
        try {
            // Does nothing once the activity is finishing, which leaves the loading view as it is.
            if (activity == null || activity.isFinishing()) return;
            LogUtil.i("开始获取商品详情");
            List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
            for (String sku : inAppSkuIds) {
                skuList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType("inapp").build());
            }
            QueryProductDetailsParams params = QueryProductDetailsParams
                    .newBuilder().setProductList(skuList).build();
            QueryPurchasesParams params3 = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
            // The details and owned-purchase queries are issued together, and their callbacks
            // arrive independently.
            billingClient.queryProductDetailsAsync(params, (billingResult, prodDetList) -> {
                onInAppDetails(billingResult, prodDetList);
            });
            billingClient.queryPurchasesAsync(params3,(billingResult, purchases) -> {
                onInAppPurchasesRestored(billingResult, purchases);
            });
        }catch (Exception e){

        }
    }

    /**
     * 支付查询
     */
    private void querySubsDetails() {
        try {
            // The one-time query in gold_coins mode is started from onSubsDetails, not from here.
            if (activity == null || activity.isFinishing()) return;
            LogUtil.i("开始获取商品详情");
            List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
            for (String sku : subsSkuIds) {
                skuList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType("subs").build());
            }
            QueryProductDetailsParams params = QueryProductDetailsParams
                    .newBuilder().setProductList(skuList).build();
            QueryPurchasesParams params2 = QueryPurchasesParams.newBuilder().setProductType("subs").build();
            billingClient.queryProductDetailsAsync(params, (billingResult, prodDetList) -> {
               onSubsDetails(billingResult, prodDetList);
            });
            billingClient.queryPurchasesAsync(params2,(billingResult, purchases) -> {
                onSubsPurchasesRestored(billingResult, purchases);
            });
        }catch (Exception e){

        }
    }

    private void loadDetailsAsync() {
        // Each call starts a new thread just to issue the query, which is safe because quitSafely
        // lets the posted task finish first.
        HandlerThread handlerThread = new HandlerThread(BasePayment.class.getName());
        handlerThread.start();
        Handler h = new Handler(handlerThread.getLooper());
        h.post(new Runnable() {
            public void run() {
                // gold_coins mode loads subscriptions first; onSubsDetails then chains the
                // one-time query.
                if (getPaymentType().toString().equals(PaymentType.gold_coins.toString()) ||
                        getPaymentType().toString().equals(PaymentType.gold.toString())) {
                    querySubsDetails();
                } else if (getPaymentType().toString().equals(PaymentType.coins.toString())) {
                    queryInAppDetails();
                }
            }
        });
        // The thread still runs the query posted above, then ends.
        handlerThread.quitSafely();
    }

    public void destroy(){
        // Clearing handler makes later details callbacks skip posting, but only if a message was
        // ever posted.
        if(handler != null && pendingMessage != null){
            handler.removeMessages(pendingMessage.what);
            handler = null;
        }
        // The connection is ended only when the client reports ready; otherwise the reference is
        // kept.
        if(billingClient != null && billingClient.isReady()){
            billingClient.endConnection();
            billingClient = null;
        }
    }

    public void checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int                        resultCode               = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        // 0 is ConnectionResult.SUCCESS; for resolvable errors the system dialog is shown with
        // 1002 as its request code.
        if (resultCode != 0) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(activity, resultCode, 1002).show();
            }
            return;
        }
    }

    /**
     * The index must refer to the product's position in the price-sorted list that
     * launchPurchaseFlow will read.
     */
    public void setSelectedIndex(int mSelectedIndex, String type) {
        selectedIndex = mSelectedIndex;
    }

    /**
     * The single progress dialog shared by showProgressDialog and dismissDialog; error alerts are
     * separate instances and are not stored here.
     */
    private SweetAlertDialog dialog = null;
    /**
     * Closes any progress dialog before showing an error alert, and shows nothing once the
     * activity is finishing.
     */
    public void showErrorToast(int stringResource) {
        if(activity != null && !activity.isFinishing()){
            dismissDialog();
            new SweetAlertDialog(activity, 1)
                    .setTitleText(activity.getString(stringResource))
                    .show();
        }
    }

    public void showErrorMessage(int messageCode) {
        if(activity != null && !activity.isFinishing()) {
            dismissDialog();
            new SweetAlertDialog(activity, 1)
                    .setTitleText(MessageCodes.getLocalizedMessage(messageCode))
                    .show();
        }
    }

    /**
     * args fill the placeholders in the localised message for messageCode.
     */
    public void showFormattedError(int messageCode, Object... args) {
        dismissDialog();
        if(activity != null && !activity.isFinishing()) {
            new SweetAlertDialog(activity, 1)
                    .setTitleText(String.format(MessageCodes.getLocalizedMessage(messageCode), args))
                    .show();
        }
    }

    public void launchPurchaseFlow(String type) {
        LogUtil.i("开始购买");
        // A subscription needs the offer token of its first offer; a one-time product needs only
        // its details, and either is chosen by selectedIndex from the sorted list.
        ImmutableList productDetailsParamsList = "subs".equals(type) ?
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(subsDetails.get(selectedIndex))
                                .setOfferToken(((ProductDetails.SubscriptionOfferDetails) subsDetails.get(selectedIndex).getSubscriptionOfferDetails().get(0))
                                        .getOfferToken())
                                .build()
                ) :
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(inAppDetails.get(selectedIndex))
                                .build()
                );

        purchaseType = type;

        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(App.getCurrentUser().getUsercode())
                .setObfuscatedProfileId(App.getCurrentUser().getUsercode())
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        BillingResult launchResult = billingClient.launchBillingFlow(activity, params);
        // Only a failed launch is reported here; the purchase outcome arrives through
        // onPurchaseUpdated.
        if (launchResult != null && launchResult.getResponseCode() != 0) {
            Toast.makeText(activity, launchResult.getDebugMessage(),  Toast.LENGTH_SHORT).show();
        }
    }

    public void dismissDialog() {
        if(activity != null && !activity.isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    /**
     * Reuses the one dialog, updating its title and showing it only if it is hidden.
     */
    public void showProgressDialog(int stringResource) {
        if(activity != null && !activity.isFinishing()) {
            if (dialog == null) {
                dialog = new SweetAlertDialog(activity, 5);
            }
            dialog.setTitleText(activity.getString(stringResource));

            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Called on the handler's thread with the accumulated beans in ascending price order.
     */
    protected abstract void showSubsItems(List<SkuShowTextBean> subsItems);

    protected abstract void onPurchaseSuccess();

    /**
     * Receives the coins credited by the latest purchase, not the total balance.
     */
    protected abstract void updateCoins(int coins);

    /**
     * Called from the constructor and throughout; a null return makes the constructor throw.
     */
    protected abstract PaymentType getPaymentType();

    /**
     * Also called from the constructor, so it must work before subclass fields are initialised.
     */
    protected abstract UILoadingView getLoadingView();

    protected abstract void showInAppItems(List<SkuShowTextBean> inAppItems);

}
