/*
 * Connects a caller, which sends parameter strings parsed by SDKHandleClass.getAttachParamDic, to
 * the Android Play Billing client, and answers each request by filling the same map and passing it
 * to SDKHandleClass.clientCall. init must run first: it sets the static instance that every static
 * entry point uses, opens the connection and then chooses the V4 (SkuDetails) or V5
 * (ProductDetails) path through isV5. GetOnlineList fills the static detail caches, and callPay
 * can only start a purchase for a product already in those caches. Product ids are turned into
 * store form by changeToBeachCoin on the way in and back into caller form by changeToCoinBeach on
 * the way out. The last completed purchase and the set of pending product ids are kept in the
 * activity's private SharedPreferences, where callReorder, callProductPayOver and callRestore read
 * or clear them.
 */
package com.melbezo.coinbeach;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * init registers this object as the PurchasesUpdatedListener of its own BillingClient, so every
 * purchase result from the store arrives at onPurchasesUpdated.
 */
public class PaymentClass implements  PurchasesUpdatedListener {
    /**
     * Set by init and used as the billing context, for runOnUiThread and as the owner of the
     * private SharedPreferences that hold the saved purchase data.
     */
    private AppActivity mActivity;
    /**
     * Prefix carried by store-side product ids; for example, caller id "3" becomes "punkbox.3" in
     * changeToBeachCoin.
     */
    private static final String shopTag = "punkbox";
    /**
     * Assigned in init. Every static entry point dereferences it, so none of them may be called
     * before init has run.
     */
    public static PaymentClass instance;
    /**
     * Sentinel kept in mBillingClientResponseCode until the first setup callback replaces it with
     * a real response code.
     */
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;
    /**
     * Set to null by onDestroy when the client was ready. executeServiceRequest then returns
     * without running anything.
     */
    private BillingClient mBillingClient;
    /**
     * Becomes true when setup returns OK and false on disconnect. executeServiceRequest uses it to
     * choose between running a request at once and reconnecting first.
     */
    private boolean mIsServiceConnected;
    /**
     * Not final: after the feature check, init rewrites it to a _V4 or _V5 variant, so later log
     * lines show which path is in use.
     */
    private static String TAG = "BeachCoinPurchase";

    /**
     * Returns the activity passed to init, or null before init has run.
     */
    public Context getContext(){
        return mActivity;
    }

    private Set<String> mTokensToBeConsumed;
    /**
     * Chooses the query and purchase path. It stays false until the setup callback in init runs,
     * so requests made before then take the V4 path.
     */
    public  static boolean isV5 = false;

    /**
     * Holds the response code of the latest setup attempt, whether or not it succeeded.
     */
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    /**
     * Keyed by store-form id. querySkuDetailsAsyncV4 and GetOnlineListV4 fill it, and a later
     * entry for the same id replaces the earlier one. initiatePurchaseFlow and callPay read it,
     * and an id that is missing here cannot be bought on the V4 path.
     */
    static Map<String, SkuDetails> skudetailsV4 = new HashMap<String, SkuDetails>();
    /**
     * Same role as skudetailsV4 for the V5 path, keyed by getProductId. It is read by
     * initiatePurchaseFlow, by the V5 branch of callPay, and inside callRestore.
     */
    static Map<String, ProductDetails> skudetailsV5 = new HashMap<String, ProductDetails>();

    /**
     * Only one purchase can be awaited at a time. callPay replaces this with a new listener, and
     * onPurchasesUpdated clears it after its first delivery.
     */
    private static SkuPurchaseFinishListener _skuPurchaseFinishListener = null;

    /**
     * Its base onPurchasesUpdated does nothing. callPay subclasses it and sets sku to the
     * store-form id it is waiting for, which onPurchasesUpdated compares against each purchase.
     */
    static class SkuPurchaseFinishListener  {
        String sku = "";
        void onPurchasesUpdated(BillingResult billingResult, Purchase purchases){};
    };

    /**
     * Logs at error level, prefixed so purchase failures stand out from the debug output.
     */
    static void complain(String message) {
        Log.e(TAG, "**** Pay Error: " + message);
    }

    /**
     * Builds the client with pending purchases enabled and this object as the update listener,
     * then connects. The runnable passed to startServiceConnection runs on the UI thread only
     * after setup returns OK. If setup fails, isV5 and TAG keep their previous values.
     */
    public  void init(AppActivity activity){
        instance = this;
        Log.d(TAG, "Creating Billing client.");
        this.mActivity = activity;
        mBillingClient = BillingClient.newBuilder(this.mActivity).enablePendingPurchases().setListener(this).build();
        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        // It also starts to report all the new purchases through onPurchasesUpdated() callback.
        Log.d(TAG, "Starting setup.");
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Setup successful.");

                Log.d(TAG, "Setup successful.");
                // Check whether the product details API is supported
                BillingResult responseCode = instance.mBillingClient.isFeatureSupported("fff");
                // Any response other than OK selects the V4 path, and OK selects V5. The TAG
                // rename makes every later log line carry the chosen path.
                if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    TAG = "BeachCoinPurchase_V4";
                    Log.d(TAG, "product details not surport");
                    // 如果不支持，则退回旧版本使用的方法，即调用querySkuDetailsAsync获取商品信息
                    isV5 = false;
                } else {
                    TAG = "BeachCoinPurchase_V5";
                    Log.d(TAG, "product details surport");
                    isV5 = true;
                }
            }
        });
    }

    /**
     * The connection is ended and the client dropped only when it reports ready. If the client
     * exists but is not ready, it is left in place.
     */
    public void onDestroy() {
        Log.d(TAG, "Destroying the manager.");
        if (mBillingClient != null) {
            if (mBillingClient.isReady()) {
                mBillingClient.endConnection();
                mBillingClient = null;
            }
        }
    }
    /**
     * Returns BILLING_MANAGER_NOT_INITIALIZED (-1) until the first setup callback, and afterwards
     * the code from the latest setup.
     */
    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }


    /**
     * Connects asynchronously. On OK it marks the client connected and posts executeOnSuccess to
     * the UI thread. On any other code the runnable is not run and only the code is recorded. A
     * later disconnect clears mIsServiceConnected, so the next executeServiceRequest reconnects
     * before running its request.
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResponseCode) {
                Log.d(TAG, "Setup finished. Response code: " + billingResponseCode.getResponseCode());

                if (billingResponseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        mActivity.runOnUiThread( executeOnSuccess);
                    }
                }
                // Recorded for both success and failure, after the runnable has been posted.
                mBillingClientResponseCode = billingResponseCode.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag changes here. Reconnection happens lazily, on the next request
                // that goes through executeServiceRequest.
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * Every billing request goes through here. When connected, the request runs on the UI thread.
     * Otherwise a new connection is started, and the request runs only if that setup returns OK,
     * so a failed reconnect drops the request with no callback to the caller.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mBillingClient == null ) {
            return;
        }
        if (mIsServiceConnected) {
            mActivity.runOnUiThread(runnable);
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }


    /**
     * Returns true only when the feature check answers OK, and logs any other code. It reads
     * mBillingClient directly, so it needs init to have run and onDestroy not to have cleared the
     * client.
     */
    public boolean areSubscriptionsSupported() {
        BillingResult billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Returns null for an id that no query has cached yet.
     */
    public static SkuDetails getSkuDetailsV4(String sku) {
        return skudetailsV4.get(sku);
    }

    public static  ProductDetails getSkuDetailsV5(String sku) {
        return skudetailsV5.get(sku);
    }

    /**
     * Chains two queries: in-app details first, then subscription details from inside the first
     * callback. The listener is therefore called once, with one list holding the in-app entries
     * followed by the subscription entries. A null list from either query counts as empty, and
     * every returned entry is cached in skudetailsV4 by its sku.
     */
    public void querySkuDetailsAsyncV4(final List<String> inappSkuList, final List<String> subSkuList, final SkuDetailsResponseListener listener) {
        this.executeServiceRequest(new Runnable() {
            public void run() {
                Log.d(TAG, "querySkuDetailsAsync = inapp num=" + inappSkuList.size());
                Log.d(TAG, "querySkuDetailsAsync = subs num=" + subSkuList.size());

                final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(inappSkuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {
                            List<SkuDetails> result = new ArrayList<SkuDetails>();
                            if(skuDetailsList==null)
                                skuDetailsList= new ArrayList<SkuDetails>(){};
                            // result is shared with the inner listener, which appends the
                            // subscription entries before reporting.
                            result.addAll(skuDetailsList);
                            for (SkuDetails skudetails : skuDetailsList) {
                                skudetailsV4.put(skudetails.getSku(),skudetails);
                            }
                                Log.d(TAG, "onSkuDetailsResponse = inapp num=" + skuDetailsList.size());
                                final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                                params.setSkusList(subSkuList).setType(BillingClient.SkuType.SUBS);
                                mBillingClient.querySkuDetailsAsync(params.build(),
                                        new SkuDetailsResponseListener() {
                                            @Override
                                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                                             List<SkuDetails> sub) {
                                                if(sub==null)
                                                    sub = new ArrayList<>();
                                                result.addAll(sub);
                                                Log.d(TAG, "onSkuDetailsResponse = sub num=" + sub.size());
                                                for (SkuDetails skudetails : sub) {
                                                    skudetailsV4.put(skudetails.getSku(),skudetails);
                                                }
                                                // The BillingResult passed on is the one from the
                                                // subscription query, so the caller's success check
                                                // reflects that second query.
                                                listener.onSkuDetailsResponse(billingResult, result);
                                            }
                                        });
                            }
                        });

            }
        });
    }

    /**
     * Mirrors querySkuDetailsAsyncV4 with the ProductDetails API. The in-app Product list is
     * queried first, then the subscription list. Each returned entry is cached in skudetailsV5 by
     * getProductId, and the listener gets one combined list once.
     */
    public void querySkuDetailsAsyncV5(final ArrayList<QueryProductDetailsParams.Product> inappSkuList, final ArrayList<QueryProductDetailsParams.Product> subSkuList, final ProductDetailsResponseListener listener) {
        this.executeServiceRequest(new Runnable() {
            public void run() {
                Log.d(TAG, "querySkuDetailsAsync = inapp num=" + inappSkuList.size());
                Log.d(TAG, "querySkuDetailsAsync = subs num=" + subSkuList.size());
                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(inappSkuList)
                                .build();
                mBillingClient.queryProductDetailsAsync(
                        queryProductDetailsParams,
                        new ProductDetailsResponseListener() {
                            @Override
                            public void onProductDetailsResponse(BillingResult billingResult,
                                                                 List<ProductDetails> skuDetailsList) {
                                List<ProductDetails> all = new ArrayList<ProductDetails>();
                                if(skuDetailsList==null)
                                    skuDetailsList= new ArrayList<ProductDetails>(){};
                                // all is captured by the inner listener, which appends the
                                // subscription entries to it.
                                all.addAll(skuDetailsList);
                                Log.d(TAG, "onSkuDetailsResponse = inapp num=" + skuDetailsList.size());
                                for (ProductDetails skudetails : skuDetailsList) {
                                    skudetailsV5.put(skudetails.getProductId(),skudetails);
                                }
                                QueryProductDetailsParams queryProductDetailsParams =
                                        QueryProductDetailsParams.newBuilder()
                                                .setProductList(subSkuList)
                                                .build();
                                mBillingClient.queryProductDetailsAsync(
                                        queryProductDetailsParams,
                                        new ProductDetailsResponseListener() {
                                            public void onProductDetailsResponse(BillingResult billingResult,
                                                                                 List<ProductDetails> sub) {
                                                if(sub==null)
                                                    sub = new ArrayList<>();
                                                all.addAll(sub);
                                                Log.d(TAG, "onSkuDetailsResponse = sub num=" + sub.size());
                                                for (ProductDetails skudetails : sub) {
                                                    skudetailsV5.put(skudetails.getProductId(),skudetails);
                                                }
                                                // As on the V4 path, the result passed on is the one
                                                // from the second, subscription query.
                                                listener.onProductDetailsResponse(billingResult, all);
                                            }
                                        });
                            }
                        }
                );
            }
        });
    }


    /**
     * Results are forwarded only to a pending listener; with none installed, the update is
     * ignored. On OK, the first purchase whose first sku equals the listener's sku is delivered.
     * If none matches, the listener is still cleared without being called. On any other code, the
     * listener gets the result with a null purchase.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK){
            if(_skuPurchaseFinishListener!=null){
                for (Purchase purchase : purchases) {
                    // Only the first sku of each purchase is compared. For example, a purchase for
                    // ["punkbox.2"] matches a listener whose sku is "punkbox.2".
                    if(purchase.getSkus().get(0).equals(_skuPurchaseFinishListener.sku)) {
                        _skuPurchaseFinishListener.onPurchasesUpdated(billingResult, purchase);
                        break;
                    }
                }
                // Cleared even when nothing matched, so a later update for the same product no
                // longer reaches this listener.
                _skuPurchaseFinishListener = null;
            }
        } else {
            // Any error is reported to the pending purchase listener
            if(_skuPurchaseFinishListener!=null){
                _skuPurchaseFinishListener.onPurchasesUpdated(billingResult, null);
                _skuPurchaseFinishListener = null;
            }
        }
    }

    /**
     * Launches the store purchase screen using cached details only. When the id has not been
     * cached, it logs and launches nothing, and the pending listener from callPay gets no
     * callback. The purchase outcome arrives later through onPurchasesUpdated.
     */
    public void initiatePurchaseFlow(final String skuId){
        this.executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Launching in-app purchase flow =" + skuId);
                if(isV5){
                    ProductDetails productDetails=getSkuDetailsV5(skuId);
                    if(productDetails!=null)
                    {
                        // For a subscription this becomes the first non-empty offer token among
                        // its offers. For example, offers with tokens "" and "abc" give "abc". It
                        // stays empty for a product with no subscription offers, and then no token
                        // is set on the flow params.
                        String offerToken="";
                        if(productDetails.getSubscriptionOfferDetails()!=null)
                        {
                            for(int i=0;i<productDetails.getSubscriptionOfferDetails().size();i++) {
                                offerToken=productDetails.getSubscriptionOfferDetails().get(i).getOfferToken();
                                if (!offerToken.isEmpty()) break;
                            }
                        }
                        ImmutableList<BillingFlowParams.ProductDetailsParams> productsList = offerToken.isEmpty()?
                                ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .build()):
                                ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .setOfferToken(offerToken)
                                        .build()
                                );
                        BillingFlowParams billingFlowParams =
                                 BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productsList)
                                        .build();
                        BillingResult billingResult =mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
                    }
                    else {
                        Log.d(TAG, "Launching in-app purchase 没有获取到商品信息 Error ="+skuId);
                    }
                }
                else {
                    Log.d(TAG, "Launching in-app purchase flow"+skuId);
                    // The V4 path needs only the cached SkuDetails. The product type comes from
                    // those details.
                    if(getSkuDetailsV4(skuId)!=null) {
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(getSkuDetailsV4(skuId))
                                .build();
                        BillingResult billingResult =mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
                    }
                    else {
                        Log.d(TAG, "Launching in-app purchase 没有获取到商品信息 Error ="+skuId);
                    }
                }
            }
        });
    }

    /**
     * Copies both id lists into fresh lists. A null list throws inside its try block, and the
     * catch leaves that list empty. On a successful query, the reply holds "success" true and a
     * "products" JSON object keyed by store-form id, for example
     * {"punkbox.1":{"price":…,"priceCurrencySymbol":""}}. On failure, only "success" false is
     * added.
     */
    public static void GetOnlineListV4(List<String> ids, final List<String> subIds,final Map<String, Object> paramDic){
        List<String> skus = new ArrayList<String>();
        try {
            for (int i = 0; i < ids.size(); i++) {
                skus.add(ids.get(i));
            }
        }
        catch (Exception e){}
        List<String> subs = new ArrayList<String>();
        try {
            for (int i = 0; i < subIds.size(); i++) {
                subs.add(subIds.get(i));
            }
        }
        catch (Exception e){}

        Log.d(TAG, "GetList: 1skus=" + skus+skus.size());
        Log.d(TAG, "GetList: 2subs=" + subs+subs.size());

        instance.querySkuDetailsAsyncV4(skus, subs,new SkuDetailsResponseListener() {
            public void onSkuDetailsResponse(final BillingResult billingResult, List<SkuDetails> detailsList) {
                Log.d(TAG, "GetList: Query inventory finished.");
                // 0 is BillingResponseCode.OK, so this and the next check split on success.
                if (billingResult.getResponseCode() == 0){
                    Log.d(TAG, "获取服务器内购商品成功 数量="+detailsList.size());
                }

                if (billingResult.getResponseCode() != 0) {
                    Log.e(TAG, "GetOnlineList fail"+billingResult.getDebugMessage());
                    if(paramDic!=null){
                        paramDic.put("success",false);
                        SDKHandleClass.clientCall(paramDic);
                    }
                }
                else {
                    JSONObject products = new JSONObject();
                    try {
                        for (SkuDetails sku : detailsList) {
                            // Caches each entry again here, alongside the caching already done in
                            // querySkuDetailsAsyncV4.
                            skudetailsV4.put(sku.getSku(),sku);
                            JSONObject product = new JSONObject();
                            product.put("price",  sku.getPrice());
                            product.put("priceCurrencySymbol","");
                            products.put(sku.getSku(),product);
                        }
                    } catch (JSONException e1) {
                        Log.d(TAG, "Getlist error: "+e1.toString());}
                    if(paramDic!=null){
                        paramDic.put("success",true);
                        paramDic.put("products",products);
                        SDKHandleClass.clientCall(paramDic);
                    }
                    Log.d(TAG, "Initial inventory query finished; enabling main UI.");
                }
            }
        });
    }

    /**
     * V5 counterpart of GetOnlineListV4. Each id is wrapped in a Product entry typed INAPP or
     * SUBS. Prices come from the one-time offer, or from the first pricing phase of the first
     * subscription offer. The reply has the same shape, with keys in store form.
     */
    public static void GetOnlineListV5(List<String> ids, final List<String> subIds,final Map<String, Object> paramDic){
        ArrayList<QueryProductDetailsParams.Product> skus = new ArrayList<QueryProductDetailsParams.Product>();
        try {
            for (int i = 0; i < ids.size(); i++) {
                skus.add(QueryProductDetailsParams.Product.newBuilder().setProductId(ids.get(i)).setProductType(BillingClient.ProductType.INAPP).build());
            }
        }
        catch (Exception e){}
        ArrayList<QueryProductDetailsParams.Product> subs = new ArrayList<QueryProductDetailsParams.Product>();
        try {
            for (int i = 0; i < subIds.size(); i++) {
                subs.add(QueryProductDetailsParams.Product.newBuilder().setProductId(subIds.get(i)).setProductType(BillingClient.ProductType.SUBS).build());
            }
        }
        catch (Exception e){}

        Log.d(TAG, "GetList: 1skus=" + skus.size());
        Log.d(TAG, "GetList: 2subs=" + subs.size());

        instance.querySkuDetailsAsyncV5(skus, subs,new ProductDetailsResponseListener() {
            public void onProductDetailsResponse(final BillingResult billingResult, List<ProductDetails> detailsList) {
                Log.d(TAG, "GetList: Query inventory finished.");
                if (billingResult.getResponseCode() == 0){
                    Log.d(TAG, "获取服务器内购商品成功 数量="+detailsList.size());
                }

                if (billingResult.getResponseCode() != 0) {
                    Log.e(TAG, "GetOnlineList failMsg="+billingResult.getDebugMessage());
                    Log.e(TAG, "GetOnlineList failCode="+billingResult.getResponseCode());
                    if(paramDic!=null){
                        paramDic.put("success",false);
                        SDKHandleClass.clientCall(paramDic);
                    }
                }
                else {

                    // Keys are the store-form product ids. They are not turned back into caller
                    // form by changeToCoinBeach.
                    JSONObject products = new JSONObject();
                    try {
                        for (ProductDetails sku : detailsList) {
                            skudetailsV5.put(sku.getProductId(),sku);
                            JSONObject product = new JSONObject();
                            // A subscription has no one-time offer: its entry carries the price of
                            // the first pricing phase of its first offer.
                            product.put("price",  sku.getOneTimePurchaseOfferDetails() != null ? sku.getOneTimePurchaseOfferDetails().getFormattedPrice()
                                    : sku.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                            product.put("priceCurrencySymbol","");
                            products.put(sku.getProductId(),product);
                        }
                    } catch (JSONException e1) {
                        // As on the V4 path, entries built before a JSONException are still
                        // reported with "success" true.
                        Log.d(TAG, "Getlist error: "+e1.toString());}
                    if(paramDic!=null){
                        paramDic.put("success",true);
                        paramDic.put("products",products);
                        SDKHandleClass.clientCall(paramDic);
                    }
                    Log.d(TAG, "Initial inventory query finished; enabling main UI.");
                }
            }
        });
    }

    /**
     * Entry point for a product list request. The param must decode to a map that holds both "ids"
     * and "subIds" as JSONArrays. When both are empty, it replies at once with an empty "products"
     * object and no "success" key. Otherwise each id is mapped to store form and the request goes
     * to the V4 or V5 variant according to isV5.
     */
    public static void GetOnlineList(String  param){
        Log.d("BeachCoinPurchase", "GetOnlineList: "+param.toString());
        Map<String, Object>  paramDic = SDKHandleClass.getAttachParamDic(param);
        JSONArray ids = (JSONArray) paramDic.get("ids");
        JSONArray subIds = (JSONArray) paramDic.get("subIds");
        // Both lists must be empty to take the early reply. A single non-empty list still runs
        // both queries, one of them with an empty list.
        if(ids.length()<=0&& subIds.length()<=0){
            paramDic.put("products", new JSONObject());
            SDKHandleClass.clientCall(paramDic);
            return;
        }

        List<String> skus = new ArrayList<String>();
        try {
            // A JSONException on one element stops this loop and keeps the ids already added.
            for (int i = 0; i < ids.length(); i++) {
                String sku = (String) ids.get(i);
                skus.add(instance.changeToBeachCoin(sku));
            }
        }
        catch (JSONException e){}
        List<String> subs = new ArrayList<String>();
        try {
            for (int i = 0; i < subIds.length(); i++) {
                String sku = (String) subIds.get(i);
                subs.add(instance.changeToBeachCoin(sku));
            }
        }
        catch (JSONException e){}

        if(!isV5)
          GetOnlineListV4(skus,subs,paramDic);
        else
            GetOnlineListV5(skus,subs,paramDic);
    }


    /**
     * Converts productId to store form and writes it back into paramDic. It then installs a new
     * pending listener, replacing any earlier one, and starts the purchase flow. The listener
     * sends exactly one reply, except when the flow cannot start because the product details were
     * never cached; then no reply is sent.
     */
    public static void callPay(String param) {
        final Map<String, Object> paramDic = SDKHandleClass.getAttachParamDic(param);
        final String sku = instance.changeToBeachCoin((String) paramDic.get("productId"));
        paramDic.put("productId",sku);
        Log.d(TAG, "开始购买商品="+paramDic);
        _skuPurchaseFinishListener = new SkuPurchaseFinishListener(){
            @Override
            public void onPurchasesUpdated(final BillingResult billingResult, final Purchase purchases){
                Log.d(TAG, "Purchase finished: " + billingResult.getResponseCode());

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "Purchase successful.");
                    int index = purchases.getProducts().size();
                    String sku = purchases.getProducts().get(0);
                    // The reply uses caller form; for example, "punkbox.2" becomes "2".
                    sku = instance.changeToCoinBeach(sku);
                    if (purchases.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        String orderId = purchases.getOrderId();
                        String PurchaseData = purchases.getOriginalJson();
                        String DataSignature = purchases.getSignature();
                        String Token = purchases.getPurchaseToken();

                        // The saved product id is in store form, and callReorder converts it back.
                        // commit writes synchronously, so the data is stored before the reply is
                        // sent.
                        SharedPreferences.Editor editor = instance.mActivity.getPreferences(Context.MODE_PRIVATE).edit();
                        editor.putString("PayMentLastProductId", (String) purchases.getProducts().get(0));
                        editor.putString("PayMentLastOrderId",orderId);
                        editor.putString("PayMentLastPurchaseData",PurchaseData);
                        editor.putString("PayMentLastDataSignature",DataSignature);
                        editor.putString("PayMentLastToken",Token);
                        editor.commit();

                        // Only in-app products are consumed, which lets them be bought again;
                        // subscriptions are left unconsumed. Consumption is asynchronous, and the
                        // reply below is sent without waiting for its result.
                        if(isV5){
                            ProductDetails skuDetails=getSkuDetailsV5((String) purchases.getProducts().get(0));
                            String pt=skuDetails.getProductType();
                            if(pt.equals(BillingClient.ProductType.INAPP)){
                                ConsumeParams consumeParams =
                                        ConsumeParams.newBuilder()
                                                .setPurchaseToken(purchases.getPurchaseToken())
                                                .build();
                                instance.mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                    @Override
                                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                        if(billingResult!=null)
                                               Log.d(TAG, "Consumption finished. Purchase: ConsumeResponseListener" + billingResult.getResponseCode());
                                    }
                                });
                            }
                            // The same success fields are sent on both the V5 and the V4 paths,
                            // with productId in caller form.
                            if (paramDic != null) {
                                paramDic.put("success", true);
                                paramDic.put("productId", sku);
                                paramDic.put("OrderId", orderId);
                                paramDic.put("PurchaseData", PurchaseData);
                                paramDic.put("DataSignature", DataSignature);
                                paramDic.put("Token", Token);
                                paramDic.put("code", billingResult.getResponseCode());
                                paramDic.put("msg", billingResult.getDebugMessage());

                                Log.d(TAG,"callPay="+purchases.getPurchaseState()+" 是否支付成功回调PURCHASED="+paramDic);
                                SDKHandleClass.clientCall(paramDic);
                            }
                        }
                        else{
                            // Product type comes from the cached SkuDetails for the purchased
                            // store-form id.
                            if(getSkuDetailsV4((String) purchases.getProducts().get(0)).getType().equals(BillingClient.SkuType.INAPP)){
                                ConsumeParams consumeParams =
                                        ConsumeParams.newBuilder()
                                                .setPurchaseToken(purchases.getPurchaseToken())
                                                .build();
                                instance.mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                        if(billingResult!=null)
                                            Log.d(TAG, "Consumption finished. Purchase: ConsumeResponseListener" + billingResult.getResponseCode());
                                    }
                                });
                            }
                            if (paramDic != null) {
                                paramDic.put("success", true);
                                paramDic.put("productId", sku);
                                paramDic.put("OrderId", orderId);
                                paramDic.put("PurchaseData", PurchaseData);
                                paramDic.put("DataSignature", DataSignature);
                                paramDic.put("Token", Token);
                                paramDic.put("code", billingResult.getResponseCode());
                                paramDic.put("msg", billingResult.getDebugMessage());
                                Log.d(TAG, "callPay=" + purchases.getPurchaseState() + " 支付成功回调PURCHASED=" + paramDic);
                                SDKHandleClass.clientCall(paramDic);
                            }
                        }
                    }
                    else if (purchases.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        if(paramDic!=null){
                            paramDic.put("success",false);
                            paramDic.put("code","PENDING");
                            paramDic.put("msg","purchase pending");

                            // Remember pending products so they can be resolved on restore
                            SharedPreferences preferences = instance.mActivity.getPreferences(Context.MODE_PRIVATE);
                            // Edits a copy, because Android requires that the set returned by
                            // getStringSet not be modified.
                            Set<String> pendingIds = new HashSet<>(preferences.getStringSet("PayMentLastPending", new HashSet<>()));
                            // Stored in caller form, for example "2" rather than "punkbox.2".
                            // callRestore also converts to caller form before checking this set.
                            pendingIds.add(sku);
                            SharedPreferences.Editor editor = instance.mActivity.getPreferences(Context.MODE_PRIVATE).edit();
                            editor.putStringSet("PayMentLastPending",pendingIds);
                            editor.commit();

                            Log.d(TAG, "callPay=" + purchases.getPurchaseState() + " 是否支付成功回调PENDING=" + paramDic );
                            SDKHandleClass.clientCall(paramDic);
                        }
                    }
                    else {
                        // Any other purchase state.
                        complain("Error purchasing: purchase.getPurchaseState(): " +  purchases.getPurchaseState());
                        if(paramDic!=null){
                            paramDic.put("success",false);
                            // Here code is the numeric purchase state, not a billing response
                            // code.
                            paramDic.put("code",purchases.getPurchaseState());
                            paramDic.put("msg","wrong pruchase state");
                            Log.d(TAG, "callPay=" + purchases.getPurchaseState() + " 是否支付成功回调=" + paramDic );
                            SDKHandleClass.clientCall(paramDic);
                        }
                    }
                }
                else {
                    // Handle any other error codes.
                    complain("Error purchasing: " + billingResult.getDebugMessage());
                    if(paramDic!=null){
                        paramDic.put("success",false);
                        paramDic.put("code",billingResult.getResponseCode());
                        paramDic.put("msg",billingResult.getDebugMessage());
                        // A user cancellation replaces the numeric code with the string
                        // "USER_INPUT". Every other error keeps its response code.
                        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED )
                            paramDic.put("code","USER_INPUT");
                        SDKHandleClass.clientCall(paramDic);
                    }
                }
            }
        };

        // Set before the flow starts, so onPurchasesUpdated can match the purchase against this
        // store-form id.
        _skuPurchaseFinishListener.sku = sku;
        instance.initiatePurchaseFlow(sku);
    }

    /**
     * Clears the saved last-purchase data so callReorder answers "No product" afterwards. Two of
     * these keys are never written in this class, and removing an absent key has no effect. The
     * pending set is left untouched. It always replies with success.
     */
    public  static void callProductPayOver(String param) {
        Map<String, Object>  paramDic = SDKHandleClass.getAttachParamDic(param);
        SharedPreferences.Editor editor = instance.mActivity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.remove("PayMentLastProductId");
        editor.remove("PayMentLastOrderId");
        editor.remove("PayMentLastPurchaseData");
        editor.remove("PayMentLastDataSignature");
        editor.remove("PayMentLastToken");
        editor.remove("PayMentLastPurchasePrice");
        editor.remove("PayMentLastPruchaseCurrency");
        editor.commit();

        paramDic.put("success",true);
        SDKHandleClass.clientCall(paramDic);
    }

    /**
     * Replays the last saved purchase from preferences, with productId in caller form and code 0.
     * When no product id is stored, changeToCoinBeach("") returns "", and the "No product" reply
     * is sent instead.
     */
    public  static void callReorder(String param) {
        Map<String, Object>  paramDic = SDKHandleClass.getAttachParamDic(param);


        SharedPreferences preferences = instance.mActivity.getPreferences(Context.MODE_PRIVATE);
        String lastProductId = preferences.getString("PayMentLastProductId", "");
        String productId = instance.changeToCoinBeach(lastProductId);
        String OrderId = preferences.getString("PayMentLastOrderId", "");
        String PurchaseData = preferences.getString("PayMentLastPurchaseData", "");
        String DataSignature = preferences.getString( "PayMentLastDataSignature", "");
        String Token = preferences.getString( "PayMentLastToken", "");
        Log.d(TAG, "callReorder="+paramDic+"xx"+productId);

        if(productId!=null && !productId .isEmpty() && paramDic!=null){
            paramDic.put("success",true);
            paramDic.put("productId", productId);
            paramDic.put("OrderId", OrderId);
            paramDic.put("PurchaseData", PurchaseData);
            paramDic.put("DataSignature", DataSignature);
            paramDic.put("Token", Token);
            paramDic.put("code",0);
            paramDic.put("msg","success");
            Log.d(TAG, "callReorder=上一次购买数据1："+paramDic);
            SDKHandleClass.clientCall(paramDic);
            // Clearing the map here stops the "No product" block below, so the caller gets exactly
            // one reply.
            paramDic=null;
        }

        if(paramDic!=null){
            paramDic.put("success",false);
            paramDic.put("code", "No product");
            paramDic.put("msg","No product");
            Log.d(TAG, "callReorder=上一次购买数据2："+paramDic);
            SDKHandleClass.clientCall(paramDic);
        }
    }


    /**
     * Queries owned in-app purchases through executeServiceRequest. A product in the pending set
     * that is still not PURCHASED is skipped and left unconsumed. A product in the pending set
     * that is now PURCHASED is added to "pids". Every purchase that is not skipped is consumed,
     * including ones outside the pending set, which are not reported. The pending set itself is
     * not changed.
     */
    public static void callRestore(String param){
        final Map<String, Object>  paramDic = SDKHandleClass.getAttachParamDic(param);
        Runnable queryToExecute = new Runnable() {
            // inapp：消耗品和非消耗类； subs:订阅类
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                instance.mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                                Log.i(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - time)+ "ms");
                            // On a failed query, it replies with the response code and stops
                            // before reading the purchases.
                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                    Log.w(TAG,"Billing client was null or result code (" + billingResult.getResponseCode()
                                            + ") was bad - quitting");
                                    paramDic.put("success",false);
                                    paramDic.put("code", billingResult.getResponseCode());
                                    paramDic.put("msg", billingResult.getDebugMessage());
                                    SDKHandleClass.clientCall(paramDic);
                                    return;
                                }

                              Log.d(TAG, "Query inventory was successful." + purchases.size());
                              try{
                                  SharedPreferences preferences = instance.mActivity.getPreferences(Context.MODE_PRIVATE);
                                  Set<String> pendingIds = preferences.getStringSet("PayMentLastPending",new HashSet<>());
                                  Set<String> timeoutids = new HashSet<>();
                                  JSONArray pids = new JSONArray();
                                  for (Purchase purchase: purchases){

                                      Log.d(TAG, "purchase1="+purchase );
                                      Log.d(TAG, "purchase2="+purchase.getProducts() );
                                      String productId = purchase.getProducts().get(0);
                                      productId = instance.changeToCoinBeach(productId);
                                      // For example, with "2" in the pending set, a purchase of
                                      // "punkbox.2" in the PENDING state is skipped here and is
                                      // looked at again on the next restore.
                                      if(pendingIds.contains(productId) &&purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED){
                                          // Still pending: keep it and do not consume
                                          timeoutids.add(productId);
                                          continue;
                                      }
                                      else  if(pendingIds.contains(productId) &&purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                                            JSONObject pdata = new JSONObject();
                                            pdata.put("productId", productId);
                                            pdata.put("OrderId", purchase.getOrderId());
                                            pdata.put("PurchaseData", purchase.getOriginalJson());
                                            pdata.put("DataSignature", purchase.getSignature());
                                            pdata.put("Token", purchase.getPurchaseToken());

                                            pids.put(pdata);
                                            ProductDetails skuDetails=getSkuDetailsV5((String) purchase.getProducts().get(0));
                                        }

                                      // This point is reached by every purchase that was not
                                      // skipped above, whether or not its product was pending.
                                      String Token = purchase.getPurchaseToken();
                                      ConsumeParams consumeParams =
                                              ConsumeParams.newBuilder()
                                                      .setPurchaseToken(Token)
                                                      .build();
                                      instance.mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                          @Override
                                          public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                              if(billingResult!=null)
                                                  Log.d(TAG, "Consumption finished. Purchase: ConsumeResponseListener" + billingResult.getResponseCode());
                                          }
                                      });
                                  }

                                  SharedPreferences.Editor editor = instance.mActivity.getPreferences(Context.MODE_PRIVATE).edit();
                                  editor.commit();
                                  // The reply always carries "pids", as an empty array when no
                                  // pending purchase has completed. An exception inside the loop
                                  // is only logged, and then no reply is sent.
                                  if (paramDic != null) {
                                      paramDic.put("success", true);
                                      paramDic.put("pids", pids);
                                      paramDic.put("code",0);
                                      paramDic.put("msg","success");
                                      Log.d(TAG, "callRestore:"+String.valueOf(paramDic));
                                      SDKHandleClass.clientCall(paramDic);
                                  }
                              }
                              catch (Exception e){
                                  Log.d(TAG, "Consumption fail."+e.getMessage());
                            }
                        }
                    });
                // The subscription query's result is not used, so callRestore reports only in-app
                // purchases.
                instance.mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                        new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {

                        }
                    }
                );
            }
        };
        instance.executeServiceRequest(queryToExecute);
    }

    /**
     * Maps caller ids to store ids. "1", "2" and "3" become "punkbox.1" and so on. Any other id
     * has every "is" replaced with "punkbox", for example "is.gold" becomes "punkbox.gold". An id
     * with no "is" is returned unchanged.
     */
    private String changeToBeachCoin(String id){
        if(id.equals("1")||id.equals("2")||id.equals("3")){
            return shopTag + "." + id;
        }
        return id.replace("is",shopTag);
    }

    /**
     * Inverse of changeToBeachCoin. "punkbox.2" becomes "2", and any other id has every "punkbox"
     * replaced with "is". For example, "punkbox.gold" becomes "is.gold", and "" stays "", which
     * callReorder relies on.
     */
    private String changeToCoinBeach(String id){
        if(id.equals(shopTag + "." + "1")||id.equals(shopTag + "." + "2")||id.equals(shopTag + "." + "3")){
            return   id.replace(shopTag + ".","");
        }
        return id.replace(shopTag,"is");
    }


}
