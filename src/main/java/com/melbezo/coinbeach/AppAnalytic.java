/*
 * Sends analytics to the AppsFlyer SDK and keeps a text summary of the first install-attribution
 * payload. init registers a conversion listener and starts the SDK, and successful conversion data
 * flows into setInstallData. Script-facing methods take a single string that
 * SDKHandleClass.getAttachParamDic turns into a map, while purchase and ad-revenue helpers build
 * their own maps. Every event is sent through logevent, whose listener only logs the outcome.
 */
package com.melbezo.coinbeach;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class AppAnalytic {
    /**
     * Gate for setInstallData: it is 0 until the first payload is recorded and then 1, so later
     * payloads are ignored.
     */
    public static int sessionCount;
    /**
     * Holds at most one five-line block, because setInstallData appends only while sessionCount is
     * 0.
     */
    public static String InstallConversionData = "";
    private static String tag = "PluginAppsFlyer";
    public static Activity activity;

    //安装数据
    public static void setInstallData(Map<String, Object> dic) {
        // Example: the first callback sees 0, appends the summary and raises the count to 1; a
        // second callback sees 1 and changes nothing.
        if (sessionCount == 0) {
            String appsflyerData = "";
            // A missing key yields null from the map, which string concatenation writes as the
            // text "null".
            appsflyerData = appsflyerData + "Install Type: " + dic.get("af_status") + "\n";
            appsflyerData = appsflyerData + "Media Source: " + dic.get("media_source") + "\n";
            appsflyerData = appsflyerData + "Install Time(GMT): " + dic.get("install_time") + "\n";
            appsflyerData = appsflyerData + "Click Time(GMT): " + dic.get("click_time") + "\n";
            appsflyerData = appsflyerData + "Is First Launch: " + dic.get("is_first_launch") + "\n";
            InstallConversionData += appsflyerData;

            sessionCount++;
        }
    }

    /**
     * The listener is passed to init before start is called, so conversion callbacks are
     * registered before the launch is sent.
     */
    public static void init(final Activity mactivity) {
        activity = mactivity;

        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String key : conversionData.keySet()) {
                    Log.d(tag, "attribute: " + key + " = " + conversionData.get(key));
                }
                // Only the success callback feeds setInstallData; the failure and app-open
                // callbacks just log.
                setInstallData(conversionData);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d(tag, "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String key : attributionData.keySet()) {
                    Log.d(tag, "attribute: " + key + " = " + attributionData.get(key));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(tag, "error onAttributionFailure : " + errorMessage);
            }
        };

        // The dev key comes from a string resource, and the same key is passed to both init and
        // start.
        AppsFlyerLib.getInstance().init(mactivity.getString(R.string.AF_DEV_KEY), conversionListener, mactivity.getApplicationContext());
        AppsFlyerLib.getInstance().start(mactivity.getApplication(), mactivity.getString(R.string.AF_DEV_KEY), new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Log.d(tag, "Launch sent successfully, got 200 response code from server");
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                Log.d(tag, "Launch failed to be sent:" + "\n" +
                        "Error code: " + errorCode + "\n"
                        + "Error description: " + errorDesc);
            }
        });
        AppsFlyerLib.getInstance().setDebugLog(true);
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    //userID登陆
    public static void setUserId(String param) {
        // A map without "userId" gives null here, and that null is passed straight to
        // setCustomerUserId.
        Map<String, Object> dic = SDKHandleClass.getAttachParamDic(param);
        String userId = (String) dic.get("userId");

        AppsFlyerLib.getInstance().setCustomerUserId(userId);
    }

    public static void logevent(String eventName, Map<String, Object> eventValue) {
        AppsFlyerRequestListener listener = new AppsFlyerRequestListener() {

            @Override
            public void onSuccess() {
                Log.d(tag, "js trackEvent输出发送成功");
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                Log.d(tag, "js trackEvent 失败=" + errorDesc);
            }
        };
        // Uses Cocos2dxHelper.getActivity() rather than the activity field stored by init.
        AppsFlyerLib.getInstance().logEvent(Cocos2dxHelper.getActivity(), eventName, eventValue, listener);
    }

    public static void logEvent(String param) {
        Map<String, Object> dic = SDKHandleClass.getAttachParamDic(param);

        // Expects "eventName" as a String and "parameters" as a JSONObject; a value of another
        // type makes the cast throw ClassCastException.
        String eventName = (String) dic.get("eventName");
        JSONObject parameters = (JSONObject) dic.get("parameters");

        Map<String, Object> eventValue = new HashMap<String, Object>();
        try {
            // An event without parameters is logged with none.
            Iterator<String> keys = parameters == null ? Collections.<String>emptyIterator() : parameters.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // If get throws, the catch keeps the keys copied so far and the event is still
                // sent with that partial map.
                eventValue.put(key, parameters.get(key));
            }
        } catch (JSONException e) {
        }
        logevent(eventName, eventValue);
        //回调逻辑
        SDKHandleClass.clientCall(dic);


    }

    /**
     * The subscription branch wins when any offer exists; otherwise the one-time price is used. If
     * neither is present, revenue stays 0.0 and currency stays null.
     */
    public static void logPurchase(ProductDetails productDetails) {
        float revenue = 0.0f;
        String currency = null;
        if (productDetails.getSubscriptionOfferDetails() != null && productDetails.getSubscriptionOfferDetails().size() > 0) {
            // subscription: price of the first pricing phase of the first offer
            ProductDetails.PricingPhase pricingPhase = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
            // Micros are divided by one million, so 4990000 becomes 4.99. The float cast makes
            // this a floating-point division.
            revenue = (float) pricingPhase.getPriceAmountMicros() / 1000000.0f;
            currency = pricingPhase.getPriceCurrencyCode();
        } else if (productDetails.getOneTimePurchaseOfferDetails() != null) {
            revenue = (float) productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000.0f;
            currency = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();

        }

        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_content_id", productDetails.getProductId());
        eventValue.put("af_content_type", productDetails.getProductType());
        // Stores the price under "af_price", while logPurchaseOver uses "af_revenue"; both send
        // the event name "af_purchase".
        eventValue.put("af_price", revenue);
        eventValue.put("af_currency", currency);
        logevent("af_purchase", eventValue);
    }

    public static void logPurchase(SkuDetails productDetails) {
        // The long micros value divided by a float literal gives a float, so 1990000 becomes 1.99.
        float revenue = productDetails.getPriceAmountMicros() / 1000000.0f;
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_content_id", productDetails.getSku());
        eventValue.put("af_content_type", productDetails.getType());
        eventValue.put("af_price", revenue);
        eventValue.put("af_currency", productDetails.getPriceCurrencyCode());
        logevent("af_purchase", eventValue);
    }

    /**
     * Picks the price the same way as logPurchase(ProductDetails), but reports it under
     * "af_revenue".
     */
    public static void logPurchaseOver(ProductDetails productDetails) {
        float revenue = 0.0f;
        String currency = null;
        if (productDetails.getSubscriptionOfferDetails() != null && productDetails.getSubscriptionOfferDetails().size() > 0) {
            // subscription: price of the first pricing phase of the first offer
            ProductDetails.PricingPhase pricingPhase = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
            revenue = (float) pricingPhase.getPriceAmountMicros() / 1000000.0f;
            currency = pricingPhase.getPriceCurrencyCode();
        } else if (productDetails.getOneTimePurchaseOfferDetails() != null) {
            revenue = (float) productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000.0f;
            currency = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();

        }

        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_content_id", productDetails.getProductId());
        eventValue.put("af_content_type", productDetails.getProductType());
        eventValue.put("af_revenue", revenue);
        eventValue.put("af_currency", currency);
        logevent("af_purchase", eventValue);
    }

    public static void logPurchaseOver(SkuDetails productDetails) {
        // Same micros-to-units conversion as logPurchase(SkuDetails), with the price stored under
        // "af_revenue".
        float revenue = productDetails.getPriceAmountMicros() / 1000000.0f;
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_content_id", productDetails.getSku());
        eventValue.put("af_content_type", productDetails.getType());
        eventValue.put("af_revenue", revenue);
        eventValue.put("af_currency", productDetails.getPriceCurrencyCode());
        logevent("af_purchase", eventValue);
    }
    public static void logPurchase(double a, String b) {

    }

    public static void iadview(String s) {

    }

    public static void iadclick(String s) {

    }

    public static void radview(String s) {

    }

    public static void radclick(String s) {

    }

    public static void badclick(String s) {

    }

    public static void logADView(String a, String b) {

    }

    /**
     * The revenue is tagged as USD, and ecpm is revenue times 1000, so 0.002 gives 2.0. The map is
     * sent as "ad_max_impression".
     */
    public static void trackEventMax(double revenue,String adNetwork) {
        Log.e("MAX","获取到数据trackEventMax");
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", revenue);
        eventValue.put("af_currency", "USD");
        eventValue.put("ecpm",revenue*1000);
        eventValue.put("adNetwork",adNetwork);
        Log.d(tag,"java调js clientCallshuad_impression_max="+eventValue);
        logevent("ad_max_impression", eventValue);
    }

    public static void trackEventAdmob(double revenue,String adNetwork) {
        // Same map as trackEventMax, sent as "ad_admob_impression"; this log line also reuses the
        // trackEventMax wording.
        Log.e("admob","获取到数据trackEventMax");
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", revenue);
        eventValue.put("af_currency", "USD");
        eventValue.put("ecpm",revenue*1000);
        eventValue.put("adNetwork",adNetwork);
        Log.d(tag,"java调js clientCallshuad_impression_admob="+eventValue);
        logevent("ad_admob_impression", eventValue);
    }

}
