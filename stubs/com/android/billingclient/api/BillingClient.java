/*
 * Stand-in for Google Play Billing's client. No store is reached: the catalogue is empty and
 * nothing is bought or owned unless a test's own call adds catalogue entries (addToCatalogue),
 * sets the next purchase (setNextPurchase) or an owned one (setOwnedPurchase). Without one, a billing flow is answered USER_CANCELED, so the
 * app stays unpaid. Every answer comes on the main looper.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    private static final String TAG = "PlayBilling";
    private static final Map<String, SkuDetails> skuCatalogue = new HashMap<>();
    private static final Map<String, ProductDetails> productCatalogue = new HashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static Purchase nextPurchase;

    private final PurchasesUpdatedListener listener;
    private static final BillingResult RESULT_OK = new BillingResult(BillingResponseCode.OK, "");
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** A test's own call: the store offers this product. */
    public static void addToCatalogue(SkuDetails details) {
        skuCatalogue.put(details.getSku(), details);
    }

    /** A test's own call: the store offers this product. */
    public static void addToCatalogue(ProductDetails details) {
        productCatalogue.put(details.getProductId(), details);
    }

    /** A test's own call: the next billing flow ends with this purchase. */
    public static void setNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    /** A test's own call: the store owns this purchase now, in place of an owned one with its token. */
    public static void setOwnedPurchase(Purchase purchase) {
        owned.removeIf(p -> p.getPurchaseToken().equals(purchase.getPurchaseToken()));
        owned.add(purchase);
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds even with no listener, unlike the real builder, which throws
         * IllegalArgumentException without one.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Always succeeds and is ready at once, while the real client binds to the Play service and
     * becomes ready only when connected.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(RESULT_OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        Log.d(TAG, "endConnection");
        ready = false;
    }

    /**
     * Reports every feature as supported, whatever is asked.
     */
    public BillingResult isFeatureSupported(String feature) {
        return RESULT_OK;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            SkuDetails details = skuCatalogue.get(sku);
            if (details != null && details.getType().equals(params.type)) {
                found.add(details);
            }
        }
        main.post(() -> responseListener.onSkuDetailsResponse(RESULT_OK, found));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            ProductDetails details = productCatalogue.get(product.productId);
            if (details != null && details.getProductType().equals(product.productType)) {
                found.add(details);
            }
        }
        main.post(() -> responseListener.onProductDetailsResponse(RESULT_OK, found));
    }

    /**
     * No purchase screen is shown. The real client opens Play's purchase UI, while this one
     * answers the listener from the preset purchase and returns OK.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.d(TAG, "launchBillingFlow " + params.productId());
        Purchase purchase = nextPurchase;
        nextPurchase = null;
        main.post(() -> {
            if (purchase == null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            } else {
                owned.add(purchase);
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                listener.onPurchasesUpdated(RESULT_OK, purchases);
            }
        });
        return RESULT_OK;
    }

    private static String typeOf(String productId) {
        if (productCatalogue.containsKey(productId)) {
            return productCatalogue.get(productId).getProductType();
        }
        return skuCatalogue.containsKey(productId) ? skuCatalogue.get(productId).getType() : null;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (params.productType.equals(typeOf(purchase.getProducts().get(0)))) {
                found.add(purchase);
            }
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(RESULT_OK, found));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        Log.d(TAG, "consumed " + params.purchaseToken);
        main.post(() -> responseListener.onConsumeResponse(RESULT_OK, params.purchaseToken));
    }
}
