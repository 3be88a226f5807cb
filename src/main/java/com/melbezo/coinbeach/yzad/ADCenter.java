/*
 * Runs a single ad hub that turns JSON requests from SDKHandleClass into calls on a list of ad
 * providers and sends the results back the same way. init stores the Activity, and initAd parses a
 * request, loads the config and rebuilds the providers through setup; only providers whose config
 * entry was found stay in the list. A show request sorts the ready providers by their current
 * price and shows from the first one that accepts. It holds the caller's promise in a one-shot
 * callback, which the provider fires later through sendShowIADResult or sendShowRADResult. Banner
 * views are added to the activity at most once per setup, tracked by bannerPlat, and the static
 * lifecycle methods forward resume, pause and destroy to each provider.
 */
package com.melbezo.coinbeach.yzad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.melbezo.coinbeach.SDKHandleClass;
import com.melbezo.coinbeach.yzad.core.ICallBack;
import com.melbezo.coinbeach.yzad.core.Promise;
import com.melbezo.coinbeach.yzad.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class ADCenter {
    /**
     * Must run before setup, onBannerLoaded or getDeviceId, which all use this static Activity;
     * onBannerLoaded and getDeviceId call it without a null check.
     */
    public static void init(Activity _activity){
        activity = _activity;
    }

    public static Activity activity;
    private static final String TAG = "示例Ads";
    private static ADCenter ins;

    private ADCenter() {}

    /**
     * Creates the one instance on the first call; later calls return the same object.
     */
    public static ADCenter getIns() {
        if (ins == null) {
            ins = new ADCenter();
        }
        return ins;
    }

    /**
     * Holds the platform name of the banner already added; null means no banner, and setup resets
     * it to null so the next banner can be placed.
     */
    private static AtomicReference< String> bannerPlat = new AtomicReference<>();

    /**
     * Returns false before getIns has created the instance or when a banner is already set;
     * otherwise it adds the view to the activity's content, records plat and returns true. For
     * example, a first call with plat "x" returns true and a second returns false, but a null plat
     * leaves the slot open for another add.
     */
    public static boolean onBannerLoaded(View view, ViewGroup.LayoutParams layoutParams ,String plat) {
        if(ins == null){
            return false;
        }
       if(!isBannerSeted()) {
           activity.addContentView(view,layoutParams);
           bannerPlat.set(plat);
           return true;
        }
        return false;
    }

    public static boolean isBannerSeted() {
        return bannerPlat.get() != null;
    }

    private List<AdAdapter> providers = new ArrayList<>();

    /**
     * Sorts by interstitial price, highest first, then by ascending order on a tie. Example:
     * prices 5 and 3 give 3 - 5 = -2, so the price-5 adapter comes first; equal prices with order
     * 1 and 10 give 1 - 10 = -9, so order 1 comes first.
     */
    private Comparator<AdAdapter> iadComparator = new Comparator<AdAdapter>() {
        @Override
        public int compare(AdAdapter o1, AdAdapter o2) {
            int r = o2.getIadPrice() - o1.getIadPrice();
            return r == 0 ? o1.order - o2.order : r;
        }
    };

    /**
     * Same rule as iadComparator, applied to the rewarded price.
     */
    private Comparator<AdAdapter> radComparator = new Comparator<AdAdapter>() {
        @Override
        public int compare(AdAdapter o1, AdAdapter o2) {
            int r = o2.getRadPrice() - o1.getRadPrice();
            return r == 0 ? o1.order - o2.order : r;
        }
    };

    /**
     * One-shot holders for the pending show's promise; showIAD or showRAD sets each one, and it is
     * cleared after its first result.
     */
    private ICallBack interstitial_showed_callback;
    private ICallBack rewardview_showed_callback;

    /**
     * Does nothing when no show is pending; clearing the callback after it runs drops any later
     * result from the same display.
     */
    public void sendShowIADResult(boolean show){
        if(interstitial_showed_callback!=null){
            interstitial_showed_callback.run(show);
            interstitial_showed_callback = null;
        }
    }

    public void sendShowRADResult(boolean show){
        if(rewardview_showed_callback!=null){
            rewardview_showed_callback.run(show);
            rewardview_showed_callback = null;
        }
    }

    public void log(String message) {
    }

    public void log(String format, Object... args) {
    }

    /**
     * The steps run in order: reset bannerPlat, destroy and clear the old providers, then build
     * new ones from the config and call setup on each. A provider whose config entry was missing
     * has plat null and is removed, and the promise still gets true even if every provider was
     * removed. Any exception resolves the promise with false.
     */
    public boolean setup(String confJson, Promise promise) {
        Logger.d(TAG, "set ads" + confJson);
        bannerPlat.set(null);
        try {
            if (providers.size() > 0) {
                for (IADProvider provider : providers) {
                    provider.onDestroy(activity);
                }
                providers.clear();
            }

            initPlats(confJson);
            Iterator<AdAdapter> itr = providers.iterator();
            while (itr.hasNext()) {
                AdAdapter provider = itr.next();
                provider.setup(activity);
                if (provider.plat == null) {
                    itr.remove();
                }
            }
           if(promise!=null)  promise.resolve(true);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            if(promise!=null)  promise.resolve(false);
            return false;
        }
    }

    public String getName() {
        return "ADCenter";
    }

    /**
     * The config helper must be loaded before the provider is constructed, because AdAdapter reads
     * its settings from the helper inside its constructor.
     */
    public void initPlats(String confJson) {
        AdsConfigHelper.getInstance().init(confJson);
        providers.clear();
        providers.add(new AdApplovinProvider());
    }

    /**
     * Resolves and returns true as soon as one provider has an interstitial ready; an empty list
     * gives false.
     */
    public boolean hasIAD(Promise promise) {
        for (IADProvider provider : providers) {
            if (provider.hasIAD()) {
                if(promise!=null)  promise.resolve(true);
                return true;
            }
        }
        if(promise!=null)  promise.resolve(false);
        return false;
    }

    /**
     * Collects the ready adapters, orders them by current price and tries each in turn,
     * re-checking readiness. The first adapter that accepts the show keeps the promise in
     * interstitial_showed_callback and returns true, and sendShowIADResult resolves the promise
     * later. A second show before that result replaces the held callback. If no adapter accepts,
     * the promise gets false at once.
     */
    public boolean showIAD(Promise promise) {
        List<AdAdapter> list = new ArrayList<>();
        for (IADProvider provider : providers) {
            if (provider.hasIAD()) {
                list.add((AdAdapter) provider);
            }
        }
        Collections.sort(list, iadComparator);
        for (AdAdapter adapter : list) {
            if(adapter.hasIAD()) {
                if(adapter.showIAD()){
                    interstitial_showed_callback = new ICallBack() {
                        @Override
                        public void run(boolean success) {
                            if(promise!=null){
                                promise.resolve(success);
                            }
                        }
                    };
                    return true;
                }
            }
        }
        if(promise!=null)  promise.resolve(false);
        return false;
    }

    /**
     * Same rule as hasIAD, for rewarded ads.
     */
    public boolean hasRAD(Promise promise) {
        for (IADProvider provider : providers) {
            if (provider.hasRAD()) {
                if(promise!=null)  promise.resolve(true);
                return true;
            }
        }
        if(promise!=null)  promise.resolve(false);
        return false;
    }

    /**
     * Same flow as showIAD, using the rewarded price order and rewardview_showed_callback.
     */
    public boolean showRAD(Promise promise) {
        List<AdAdapter> list = new ArrayList<>();
        for (IADProvider provider : providers) {
            if (provider.hasRAD()) {
                list.add((AdAdapter) provider);
            }
        }
        Collections.sort(list, radComparator);
        for (AdAdapter adapter : list) {
            if(adapter.hasRAD()) {
                if(adapter.showRAD()){
                    rewardview_showed_callback = new ICallBack() {
                        @Override
                        public void run(boolean success) {
                            if(promise!=null){
                                promise.resolve(success);
                            }
                        }
                    };
                    return true;
                }
            }
        }
        if(promise!=null)  promise.resolve(false);
        return false;
    }

    /**
     * Always reports false.
     */
    public boolean isDev(Promise promise) {
        if(promise!=null)
            promise.resolve(false);
        return false;
    }

    /**
     * Gives null when the telephony service is absent, READ_PHONE_STATE is not granted or the call
     * throws; whatever the value, it is logged, resolved and returned.
     */
    public String getDeviceId(Promise promise) {
        String deviceId = null;
        Object obj = activity.getSystemService(Context.TELEPHONY_SERVICE);
        if(obj!=null) {
            TelephonyManager telephonyManager = (TelephonyManager)obj;
            try {
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    deviceId = telephonyManager.getDeviceId();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        Logger.d(TAG, "getDeviceId:"+deviceId);
        if (promise != null) {
            promise.resolve(deviceId);
        }
        return deviceId;
    }

    /**
     * Passes the stored activity to each provider; calling any of these three methods also creates
     * the singleton if it does not exist yet.
     */
    public static void onResume(){
        for(IADProvider provider : getIns().providers){
            provider.onResume(activity);
        }
    }

    public static void onPause(){
        for(IADProvider provider : getIns().providers){
            provider.onPause(activity);
        }
    }

    public static void onDestroy(){
        for(IADProvider provider : getIns().providers){
            provider.onDestroy(activity);
        }
    }

    /**
     * Reads "configJson" from the parsed request, runs setup without a promise, then hands the
     * same map to SDKHandleClass.clientCall; the reply goes out whether or not setup succeeded.
     */
    public static void initAd(String json){
        Map<String,Object> dic = SDKHandleClass.getAttachParamDic(json);
        String configJson = (String) dic.get("configJson");
        getIns().setup(configJson,null);
        SDKHandleClass.clientCall(dic);
    }

    /**
     * Returns at once the string that clientCallDirect builds from the readiness flag; the parsed
     * map plays no part in the result.
     */
    public static String isVideoPrepared(String json){
        Map<String,Object> dic = SDKHandleClass.getAttachParamDic(json);
        boolean prepared = getIns().hasRAD(null);
        return SDKHandleClass.clientCallDirect(prepared);
    }

    public static void showVideo(String json){
        Map<String,Object> dic = SDKHandleClass.getAttachParamDic(json);
        // The result is written into the request map as "success" and sent back through
        // clientCall; any result other than Boolean true counts as false.
        getIns().showRAD(new Promise() {
            @Override
            public void resolve(Object result) {
                if(result.equals(true)){
                    dic.put("success",true);
                }else{
                    dic.put("success",false);
                }

                SDKHandleClass.clientCall(dic);
            }

            @Override
            public void reject(String reason, String msg) {

            }
        });
    }

    public static String isInterstitialPrepared(String json){
        Map<String,Object> dic = SDKHandleClass.getAttachParamDic(json);
        boolean prepared = getIns().hasIAD(null);
        return SDKHandleClass.clientCallDirect(prepared);
    }

    public static void showInterstitial(String json){
        Map<String,Object> dic = SDKHandleClass.getAttachParamDic(json);
        // Same reply flow as showVideo, for interstitials.
        getIns().showIAD(new Promise() {
            @Override
            public void resolve(Object result) {
                if(result.equals(true)){
                    dic.put("success",true);
                }else{
                    dic.put("success",false);
                }

                SDKHandleClass.clientCall(dic);
            }

            @Override
            public void reject(String reason, String msg) {

            }
        });
    }
}
