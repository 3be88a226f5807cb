/*
 * Bridges requests from the script side to the Facebook SDK. Most public entries take a JSON
 * string and turn it into a parameter map with SDKHandleClass.getAttachParamDic. They then run a
 * login, profile lookup, Graph API query, event log or share dialog, and answer by passing that
 * same map, with result keys added, to SDKHandleClass.clientCall. init must run first, because the
 * other methods use the static activity, loggers, callback managers and dialogs it creates. Login
 * and dialog outcomes arrive through callbacks once the host activity forwards its results to
 * onActivityResult, and Graph requests reply from asynchronous callbacks.
 */
package com.melbezo.coinbeach;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.appevents.InternalAppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field and method besides the constructor is static, so the state set by init is shared by
 * all callers for the life of the process.
 */
public class FBSdk {

    public FBSdk(){ }

    /**
     * Set by init and used as the context for the dialogs, the login, asset reads and the share
     * image cache directory.
     */
    public static Activity activity;
    /**
     * Login results go to this manager; the share and game request dialogs all register on
     * shareCallbackManager.
     */
    static CallbackManager loginCallbackManager;
    static CallbackManager shareCallbackManager;
    static ShareDialog shareDialog;
    static GameRequestDialog requestDialog;
    /**
     * logger serves logEvent, while IntLogger serves the implicit purchase and subscription events
     * in logPurchase.
     */
    static AppEventsLogger logger;
    static InternalAppEventsLogger IntLogger;

    /**
     * Calling this again replaces every shared object, and onActivityResult then feeds only the
     * new managers.
     */
    public static void init(Activity act)
    {
        activity = act;
        logger = AppEventsLogger.newLogger(activity);
        IntLogger = new InternalAppEventsLogger(activity);

        loginCallbackManager = CallbackManager.Factory.create();
        shareCallbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(activity);
        requestDialog = new GameRequestDialog(activity);

    }

    /**
     * Login and dialog callbacks depend on this forwarding, and both managers receive every
     * result.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        shareCallbackManager.onActivityResult(requestCode, resultCode, data);
        loginCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Answers at once from cached SDK state with no network call. With no token or an expired one,
     * the reply holds only the original params. With a token but no cached profile, it adds only
     * userId. Otherwise it also adds name, a 100x100 avatar URI, country and fullName.
     */
    public static void getUserInfo(String paramJson)
    {
        final Map<String,Object> paramDic = SDKHandleClass.getAttachParamDic(paramJson);

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null)
        {
            // The user and app ids are read here only for logging.
            String userID = accessToken.getUserId(); // 用户id
            String ApplicationId = accessToken.getApplicationId();
            accessToken.getGraphDomain();
            Log.d("jswrapper", "facebook getUserInfo sam userID=" + userID.toString());
            Log.d("jswrapper", "facebook getUserInfo sam ApplicationId=" + ApplicationId.toString());
        }

        if (accessToken == null || accessToken.isExpired())
        {
            SDKHandleClass.clientCall(paramDic);
            return;
        }

        paramDic.put("userId", accessToken.getUserId());

        Profile profile = Profile.getCurrentProfile();
        if (profile == null)
        {
            SDKHandleClass.clientCall(paramDic);
            return;
        }

        paramDic.put("name", profile.getFirstName());
        paramDic.put("avatar", profile.getProfilePictureUri(100, 100).toString());
        // country comes from the device's default locale, for example "en_US", and not from the
        // profile.
        paramDic.put("country", Locale.getDefault().toString());
        paramDic.put("fullName", profile.getName());
        SDKHandleClass.clientCall(paramDic);
    }

    /**
     * Logging out first clears the current token, so each call starts a fresh login. The reply
     * comes from the registered callback and not from this method.
     */
    public static void login(String paramJson)
    {
        final Map<String,Object> paramDic = SDKHandleClass.getAttachParamDic(paramJson);

        LoginManager loginManager = LoginManager.getInstance();
        loginManager.logOut();
        Log.d("jswrapper", "log out success");

        // The callback captures this call's paramDic, so the reply carries the caller's original
        // params plus the login fields.
        LoginManager.getInstance().registerCallback(loginCallbackManager, new FacebookCallback<LoginResult>()
        {
            @Override
            public void onSuccess(final LoginResult loginResult)
            {
                Log.d("jswrapper", "login success");

                AccessToken accessToken = loginResult.getAccessToken();
                String userID = accessToken.getUserId(); // 用户id
                String ApplicationId = accessToken.getApplicationId();
                accessToken.getGraphDomain();

                Log.d("jswrapper", "facebook login sam userID=" + userID.toString());
                Log.d("jswrapper", "facebook login sam ApplicationId=" + ApplicationId.toString());

                // userId is set before the profile check, so both profile paths below start with
                // it in the map.
                paramDic.put("userId", loginResult.getAccessToken().getUserId());
                Profile profile = Profile.getCurrentProfile();
                if (profile != null)
                {
                    paramDic.put("name", profile.getFirstName());
                    paramDic.put("avatar", profile.getProfilePictureUri(100, 100).toString());
                    paramDic.put("country", Locale.getDefault().toString());
                    paramDic.put("fullName", profile.getName());
                    SDKHandleClass.clientCall(paramDic);
                }
                else
                {
                    // Right after login the profile may not be loaded yet. The tracker waits for
                    // the first profile change, replies once and then stops tracking.
                    new ProfileTracker()
                    {
                        @Override
                        protected void onCurrentProfileChanged(Profile oldProfile, Profile mProfile)
                        {
                            // Storing the new profile as current lets later getUserInfo calls find
                            // it.
                            Profile.setCurrentProfile(mProfile);
                            if (mProfile != null)
                            {
                                paramDic.put("name", mProfile.getFirstName());
                                paramDic.put("avatar", mProfile.getProfilePictureUri(100, 100).toString());
                                paramDic.put("country", Locale.getDefault().toString());
                                paramDic.put("fullName", mProfile.getName());
                                SDKHandleClass.clientCall(paramDic);
                            }
                            else
                            {
                                // With no profile, userId is removed, so this reply has no userId,
                                // like the cancel and error replies.
                                paramDic.remove("userId");
                                SDKHandleClass.clientCall(paramDic);
                            }
                            stopTracking();
                        }
                    };
                }
            }

            // Cancel and error reply with only the original params, which have no userId.
            @Override
            public void onCancel() {
                Log.d("jswrapper", "log in onCancel");
                SDKHandleClass.clientCall(paramDic);
            }

            @Override
            public void onError(FacebookException exception) {
                Log.d("jswrapper", "log in onError");
                SDKHandleClass.clientCall(paramDic);
            }
        });
        // Requests read access to the public profile, the email and the friend list.
        loginManager.logInWithReadPermissions(activity, Arrays.asList(
                "public_profile",
                "email",
                "user_friends"
        ));
    }

    /**
     * Appends the id of each object in one page's data array to array; for example,
     * [{"id":"1"},{"id":"2"}] appends "1" and "2". A null page adds nothing, and a JSONException,
     * for example a missing id, ends the loop at that element and keeps the ids already appended.
     */
    static void addFriend(JSONArray array, JSONArray friendData)
    {
        if (friendData == null)
        {
            return;
        }

        try
        {
            for (int i = 0; i < friendData.length(); ++i)
            {
                JSONObject jsonObject = (JSONObject)friendData.get(i);
                array.put(jsonObject.get("id"));
            }
        }
        catch (JSONException e)
        {

        }
    }

    /**
     * This follows the NEXT page link recursively, appending ids to the shared array. It answers
     * paramDic exactly once: on error, on an empty response, or after the last page.
     */
    static  void getFriendsNextPaging( final Map<String,Object> paramDic, final JSONArray array,  GraphRequest request)
    {
        // The callback has to be in place before the request executes below. Each page's handler
        // starts the next request, so pages are fetched one after another and never in parallel.
        request.setCallback(new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (response.getError() != null)
                {
                    paramDic.put("ids", array);
                    SDKHandleClass.clientCall(paramDic);
                    return;
                }

                JSONObject jsonObject = response.getJSONObject();
                if (jsonObject != null)
                {
                    addFriend(array, jsonObject.optJSONArray("data"));

                    GraphRequest nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
                    if (nextRequest != null)
                    {
                        // This recursion happens inside an async callback, so the call stack does
                        // not grow with the number of pages.
                        FBSdk.getFriendsNextPaging(paramDic, array, nextRequest);
                    }
                    else
                    {
                        paramDic.put("ids", array);
                        SDKHandleClass.clientCall(paramDic);
                    }
                }
                else
                {
                    paramDic.put("ids", array);
                    SDKHandleClass.clientCall(paramDic);
                }
            }
        });
        request.setHttpMethod(HttpMethod.GET);
        request.executeAsync();
    }

    /**
     * Collects the ids of the user's friends across all Graph API pages and replies once with ids.
     * If the first request fails, ids is empty.
     */
    public static void getFriends(String paramJson)
    {
        Log.d("jswrapper", "facebook getFriends=" + paramJson.toString());

        // The paging callbacks answer through the map handed on to them, so each call gets its own
        // reply.
        final Map<String,Object> paramDic = SDKHandleClass.getAttachParamDic(paramJson);
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        final JSONArray ids = new JSONArray();

        GraphRequest request = GraphRequest.newMyFriendsRequest(accessToken, new GraphRequest.GraphJSONArrayCallback()
        {
            @Override
            public void onCompleted(JSONArray jsonArray, GraphResponse response)
            {
                // The first page is handled in the same way as the later pages in
                // getFriendsNextPaging.
                if (response.getError() != null)
                {
                    paramDic.put("ids", ids);
                    SDKHandleClass.clientCall(paramDic);
                    return;
                }

                JSONObject jsonObject = response.getJSONObject();
                if (jsonObject == null)
                {
                    paramDic.put("ids", ids);
                    SDKHandleClass.clientCall(paramDic);
                    return;
                }
                addFriend(ids, jsonObject.optJSONArray("data"));

                GraphRequest nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
                if (nextRequest != null)
                {
                    // The same map and ids array are handed on, so the single reply comes after
                    // the last page.
                    FBSdk.getFriendsNextPaging(paramDic, ids, nextRequest);
                }
                else
                {
                    paramDic.put("ids", ids);
                    SDKHandleClass.clientCall(paramDic);
                }

                // When more pages follow, this log runs before they arrive, so the map it prints
                // has no ids yet.
                Log.d("jswrapper", "facebook getFriends result=" + paramDic.toString());
            }
        });
        request.setHttpMethod(HttpMethod.GET);
        request.executeAsync();
    }

    /**
     * Sets the user ID that the SDK attaches to app events logged afterwards; no reply is sent.
     */
    public static void setUserId(String userId)
    {
       AppEventsLogger.setUserID(userId);
    }


    /*
    **	@param	Json格式.
    **  @key    eventName :Event Name; 类型:String.
    **  @key    parameters:Event parameters; Value type: String.
    **/
    public static void logEvent(String paramJson)
    {
        Map<String,Object> paramDic = SDKHandleClass.getAttachParamDic(paramJson);

        String eventName = (String)paramDic.get("eventName");
        // parameters must already be a JSONObject in the map, or this cast throws.
        JSONObject parameters = (JSONObject)paramDic.get("parameters");

        Bundle bundle = new Bundle();
        // With no parameters an empty bundle is logged. Each key is copied as a string through
        // optString, so {"level":3} becomes level="3".
        Iterator iterator = parameters == null ? Collections.emptyIterator() : parameters.keys();
        while (iterator.hasNext())
        {
            String key = (String) iterator.next();
            bundle.putString(key, parameters.optString(key));
        }
        logger.logEvent(eventName, bundle);
        // Replies with the original params after the event is handed to the logger.
        SDKHandleClass.clientCall(paramDic);
    }

    /*
    ** @param purchase 购买信息.
    ** @param skuDetails 商品信息.
    **/
    public static void logPurchase(Purchase purchase, SkuDetails skuDetails)
    {
        // Reports a completed billing purchase and sends no reply. Subscriptions become a
        // start-trial or subscribe event that carries price and currency, and other products
        // become a purchase. Any exception, such as a currency code that Currency cannot resolve
        // or an empty sku list, is caught here and nothing is logged.
        try{
            JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
            // purchaseType is read from the raw purchase JSON. A value of 0 returns without
            // logging, while a missing key gives -1 and logging goes on.
            int outerKey = jsonObject.optInt("purchaseType", -1);
            if(outerKey == 0){
                return;
            }
            // Converts micros to units: 4990000 micros becomes the string "4.99" and then the
            // Double 4.99.
            String priceAmountMicros = String.valueOf(skuDetails.getPriceAmountMicros());//商品价格(单位:1/1000000)
            String priceAmountString = String.valueOf(Double.parseDouble(priceAmountMicros)/1000000);
            Double price = Double.parseDouble(priceAmountString);//价格
            String currency = skuDetails.getPriceCurrencyCode();//货币码

             // 将商品相关数据放到Bundle.
            Bundle parameters = new Bundle(1);
             // Only the first sku of the purchase is reported as the product id.
             parameters.putCharSequence("fb_iap_product_id", purchase.getSkus().get(0));
             parameters.putCharSequence("fb_iap_purchase_time", String.valueOf(purchase.getPurchaseTime()));
             parameters.putCharSequence("fb_iap_purchase_token", purchase.getPurchaseToken());
             parameters.putCharSequence("fb_iap_package_name", purchase.getPackageName());
             parameters.putCharSequence("fb_iap_product_title", skuDetails.getTitle());
             parameters.putCharSequence("fb_iap_product_description",
                     skuDetails.getDescription());

             String type = skuDetails.getType();
             parameters.putCharSequence("fb_iap_product_type", type);
             // The subscription fields are added only when the sku type is "subs".
             if (type.equals("subs")) {

                 parameters.putCharSequence("fb_iap_subs_auto_renewing",
                         String.valueOf(purchase.isAutoRenewing()));
                 parameters.putCharSequence("fb_iap_subs_period", skuDetails.getSubscriptionPeriod());
                 parameters.putCharSequence("fb_free_trial_period",
                         skuDetails.getFreeTrialPeriod());
                 String introductoryPriceCycles =
                         Integer.toString(skuDetails.getIntroductoryPriceCycles());
                 if (!introductoryPriceCycles.isEmpty()) {    // 订阅优惠价
                     parameters.putCharSequence("fb_intro_price_amount_micros",
                             String.valueOf(skuDetails.getIntroductoryPriceAmountMicros()));
                     parameters.putCharSequence("fb_intro_price_cycles",
                             introductoryPriceCycles);
                 }
             }

             //如果商品是订阅类型且包含免费试用期,isTrialSubscription为true
             boolean isTrialSubscription = type.equals("subs") && (skuDetails.getFreeTrialPeriod() != null && !skuDetails.getFreeTrialPeriod().isEmpty() ); //表示此订阅是否包含免费试用期。

            // 记录购买相关数据

            if (type.equals("subs")) {//订阅类

                String eventNameSubscribe;

                // Both branches set the currency, so only the event name depends on whether a free
                // trial period is present.
                if (isTrialSubscription) {//免费试订阅
                    eventNameSubscribe = AppEventsConstants.EVENT_NAME_START_TRIAL;
                    parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);

                } else {//非试订阅
                    eventNameSubscribe = AppEventsConstants.EVENT_NAME_SUBSCRIBE;
                    parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);

                }
                // The price is logged as the value to sum, even for a trial start.
                IntLogger.logEventImplicitly(eventNameSubscribe,
                        price, parameters);

            } else {        // 非订阅类
                // Building the BigDecimal from the Double's string form keeps 4.99 as exactly
                // 4.99, instead of the long binary expansion that new BigDecimal(double) would
                // give.
                IntLogger.logPurchaseImplicitly(
                        new BigDecimal(price.toString()),
                        Currency.getInstance(currency),
                        parameters);
            }
        }catch (Exception err){

        }

    }

    /**
     * Opens the feed share dialog for the url param. The reply is success true, or success false
     * plus cancel or the error message.
     */
    public static void share(String paramJson)
    {
        final Map<String,Object> paramDic = SDKHandleClass.getAttachParamDic(paramJson);
        String url = (String)paramDic.get("url");

        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();

        // A new callback is registered on the shared dialog for each call, and shareImage and this
        // method use the same dialog.
        shareDialog.registerCallback(shareCallbackManager, new FacebookCallback<Sharer.Result>()
        {
            @Override
            public void onSuccess(Sharer.Result result)
            {
                paramDic.put("success", true);
                SDKHandleClass.clientCall(paramDic);
            }

            @Override
            public void onCancel()
            {
                paramDic.put("success", false);
                paramDic.put("cancel", true);
                SDKHandleClass.clientCall(paramDic);
            }

            @Override
            public void onError(FacebookException error)
            {
                paramDic.put("success", false);
                paramDic.put("msg", error.getMessage());
                SDKHandleClass.clientCall(paramDic);
            }
        });

        shareDialog.show(content, ShareDialog.Mode.FEED);
    }

    /**
     * Compresses the image with ShareClass, writes it to shareimg.png in the external cache
     * directory, and shares that file as a photo. If the read or the write fails, it replies
     * success false at once and shows no dialog.
     */
    public static void shareImage(String paramJson)
    {
      final Map<String,Object> paramDic = SDKHandleClass.getAttachParamDic(paramJson);
      String imagePath = (String)paramDic.get("imagePath");
      String msg = (String)paramDic.get("url");
      // The file name is fixed, so each share overwrites the image from the one before.
      String imageFilePath = activity.getExternalCacheDir() + "/shareimg.png";
      try
      {
          InputStream is;
          // Paths starting with "res/" are read from the app's assets, and all others from the
          // file system.
          if (imagePath.startsWith("res/"))
          {
              is = activity.getAssets().open(imagePath);
          }
          else
          {
              is = new FileInputStream(new File(imagePath));
          }
          byte[] imageData;
          try (is)
          {
              // The buffer is sized from available() and filled by one read call.
              imageData = new byte[is.available()];
              is.read(imageData);
          }

          imageData = ShareClass.getCompressImageData(imageData);

          try (FileOutputStream fos = new FileOutputStream(imageFilePath))  /*建立FileOutputStream对象,并指定输出的文件*/
          {
              fos.write(imageData, 0, imageData.length);
              fos.flush();
          }
      }
      catch (IOException ex)
      {
          ex.printStackTrace();
          paramDic.put("success", false);
          SDKHandleClass.clientCall(paramDic);
          return;
      }

      // The dialog receives a file URI for the compressed copy, not for the source image.
      Uri uri = Uri.fromFile(new File(imageFilePath));
      SharePhotoContent content = new SharePhotoContent.Builder()
        .addPhoto((new SharePhoto.Builder().setImageUrl(uri)).build())
        .build();

      shareDialog.registerCallback(shareCallbackManager, new FacebookCallback<Sharer.Result>()
      {
        @Override
        public void onSuccess(Sharer.Result result)
        {
            paramDic.put("success", true);
            SDKHandleClass.clientCall(paramDic);
        }

        @Override
        public void onCancel()
        {
            paramDic.put("success", false);
            paramDic.put("cancel", true);
            SDKHandleClass.clientCall(paramDic);
        }

        // On error no reply is sent here. Instead, message is copied into title and the map is
        // serialised again with getAttachParamString and handed to ShareClass.ShareObject.
        @Override
          public void onError(FacebookException arg0) {
              Log.e("jswrapper", arg0.toString());
              paramDic.put("title", paramDic.get("message"));
              ShareClass.ShareObject(SDKHandleClass.getAttachParamString(paramDic));
          }


      });
      // AUTOMATIC mode lets the SDK pick how the dialog is presented.
      shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }
    public static void sharePlayers(String paramJson)
    {
      requestDialog.registerCallback(shareCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
        @Override
        public void onSuccess(GameRequestDialog.Result result) {
         result.getRequestRecipients();

         result.getRequestId();
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException error) {
        }
      });
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage("url")
                .build();

      requestDialog.show(content);
    }
    /*
    ** @key title
    ** @key message
    ** @key data
    **/

    public static void shareInvite(String paramJson)
    {
        final Map<String,Object> paramDic = SDKHandleClass.getAttachParamDic(paramJson);
        String title = (String)paramDic.get("title");
        String message = (String)paramDic.get("message");
        String data = (String)paramDic.get("data");

        // APP_NON_USERS limits the recipient picker to friends who do not use the app. The data
        // string travels with the request, and getQuery reads it back on the recipient's device.
        GameRequestContent content = new GameRequestContent.Builder()
                .setFilters(GameRequestContent.Filters.APP_NON_USERS)
                .setMessage(message)
                .setTitle(title)
                .setData(data)
                .build();

        // The reply has the same shape as share's: success, then cancel or msg on failure.
        requestDialog.registerCallback(shareCallbackManager, new FacebookCallback<GameRequestDialog.Result>()
        {
            @Override
            public void onSuccess(GameRequestDialog.Result result)
            {
                paramDic.put("success", true);
                SDKHandleClass.clientCall(paramDic);
            }

            @Override
            public void onCancel()
            {
                paramDic.put("success", false);
                paramDic.put("cancel", true);
                SDKHandleClass.clientCall(paramDic);
            }

            @Override
            public void onError(FacebookException error)
            {
                paramDic.put("success", false);
                paramDic.put("msg", error.getMessage());
                SDKHandleClass.clientCall(paramDic);
            }
        });
        requestDialog.show(content);
    }

    public static  void onDestroy()
    {
    }

    /**
     * Reads the current user's app requests, parses the first one's data string into query, and
     * deletes that request, so the next call moves on to the next one. With no requests, the reply
     * has success true and no query.
     */
    public static void getQuery(String paramJson){
        final Map<String,Object> paramDic = SDKHandleClass.getAttachParamDic(paramJson);

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        GraphRequest request = GraphRequest.newGraphPathRequest(accessToken, "me/apprequests",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if (response.getError() != null) {
                            paramDic.put("success", false);
                            SDKHandleClass.clientCall(paramDic);
                            return;
                        }
                        JSONObject jsonObject = response.getJSONObject();
                        if (jsonObject == null){
                            paramDic.put("success", false);
                            SDKHandleClass.clientCall(paramDic);
                            return;
                        }

                        JSONArray array = jsonObject.optJSONArray("data");
                        if (array.length() > 0){
                            String dataStr = array.optJSONObject(0).optString("data");
                            // data is the string that shareInvite attached, parsed in the same way
                            // as any incoming paramJson.
                            paramDic.put("query", SDKHandleClass.getAttachParamDic(dataStr));
                            //delete
                            GraphRequest delRequest = GraphRequest.newGraphPathRequest(
                                    AccessToken.getCurrentAccessToken(),
                                    jsonObject.optJSONArray("data").optJSONObject(0).optString("id"),
                                    null);
                            // The delete runs without a callback, and the reply below does not
                            // wait for it or check its result.
                            delRequest.setHttpMethod(HttpMethod.DELETE);
                            delRequest.executeAsync();
                        }

                        paramDic.put("success", true);
                        SDKHandleClass.clientCall(paramDic);
                    }
                });
        request.setHttpMethod(HttpMethod.GET);
        request.executeAsync();
    }
}
