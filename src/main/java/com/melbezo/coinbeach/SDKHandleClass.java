/*
 * Bridges calls from the Cocos2d-x JavaScript layer to Android. Each public handler takes a JSON
 * string, turns it into a map, adds any result fields and echoes the map back through clientCall,
 * which evaluates a nativeClientCall script on the GL thread. init must run first because the
 * handlers read the static context and activity. Query URLs from the launch intent, onOpenUrl or
 * the clipboard are cached in the activity's private preferences under openUrl, so later getQuery
 * calls return the stored value first. GetVersion and GetBudleID instead return JSON synchronously
 * through clientCallDirect.
 */
package com.melbezo.coinbeach;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.safedk.android.utils.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKHandleClass {
    public static Activity activity;
    public static Context context;
    /**
     * Set when the first script containing loginwindow_start is sent, so hideSplashAnim is called
     * at most once per process.
     */
    private static boolean mIsSplashCompleted = false;

    public static String androidId;

    /**
     * Stores both references in statics shared by every handler, and computes the device id now so
     * later calls reuse the cached value.
     */
    public static void init(Activity activity , Context context){
        SDKHandleClass.context = context;
        SDKHandleClass.activity = activity;
        getDeviceId();
    }

    /**
     * The id is cached in androidId. If the settings lookup yields null, a random fallback such as
     * DeviceIdRandom0.42 is stored instead, so the value stays fixed for the rest of the process.
     */
    public static String getDeviceId() {
        if (androidId == null) {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (androidId == null) {
            androidId = "DeviceIdRandom" + new Random().nextDouble();
        }
        return androidId;
    }

    /**
     * Copies the top-level keys into a new map, keeping nested objects as JSONObject values.
     * Malformed JSON yields an empty map rather than an exception, so the handlers still reply.
     */
    public static Map<String, Object> getAttachParamDic(String json) {
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            JSONObject obj = new JSONObject(json);
            for (Iterator<String> iter = obj.keys(); iter.hasNext();) {
                String key = (String)iter.next();
                result.put(key, obj.get(key));
            }
        } catch (JSONException ex) {
        }
        return result;
    }

    public static String getAttachParamString(Map<String, Object> _param)
    {
        JSONObject obj = new JSONObject(_param);
        return obj.toString();
    }

    public static void clientCall(Map<String, Object> _param)
    {
        // Backslashes are escaped before quotes so the JSON can sit inside a JS string literal;
        // reversing the order would double the backslashes added for quotes. For {"a":"x"} the
        // script is nativeClientCall("{\"a\":\"x\"}");.
        final String script = "nativeClientCall(\"" + getAttachParamString(_param).replaceAll("\\\\", "\\\\\\\\").replaceAll("\"", "\\\\\"") + "\");";
        if (activity instanceof AppActivity)
        {
            // The check looks at the whole script text, so any parameter value containing
            // loginwindow_start also triggers it.
            if (script.contains("loginwindow_start") && mIsSplashCompleted == false)
            {
                mIsSplashCompleted = true;
                ((AppActivity)activity).hideSplashAnim();
            }

        }
        // Evaluation is posted to the GL thread because callers may be on other threads, for
        // example the UI thread in getQuery.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    /**
     * Wraps any value as {"value": ...}; GetVersion gives {"value":"2.4.17"}. A JSONException
     * leaves the object empty, giving {}.
     */
    public static String clientCallDirect(Object p_result)
    {
        JSONObject result = new JSONObject();
        try {
            result.put("value", p_result);
        }catch (JSONException e)
        {

        }
        return result.toString();
    }


    public static void GetDeviceId(String _param)
    {
        // Replies with the caller's parameters plus a deviceId field.
        Map result = getAttachParamDic(_param);
        result.put("deviceId", getDeviceId());
        clientCall(result);
        Log.d("jswrapper", "kevin deviceId: " + getDeviceId());
    }

    public static void OpenComment(String _param)
    {
        Map result = getAttachParamDic(_param);
        // Builds a market: URI for this package and names the store app's activity explicitly, so
        // the start throws ActivityNotFoundException when that app is absent.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        // NEW_TASK is needed because the activity is started from a Context rather than an
        // Activity.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, goToMarket);
        }
        catch (ActivityNotFoundException e)
        {
            try {
                // Play Store app missing: fall back to the web store page
                Intent  i = new Intent(Intent.ACTION_VIEW, uri);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, i);
            } catch (ActivityNotFoundException e1) {
            }
        }
        // The reply is sent whether or not either store page opened, so it carries no outcome.
        clientCall(result);
    }

    public static void LaunchMarket(String _param)
    {
        OpenComment(_param);
    }


    public static void logEvent(String _param)
    {
        Map result = getAttachParamDic(_param);
        // Reads eventName and copies each entry of the parameters object into a map and a Bundle;
        // a missing parameters key gives an empty iterator instead of a NullPointerException. The
        // request is then echoed unchanged.
        String eventName = (String)result.get("eventName");
        Map<String, String> parameters = new HashMap<String ,String>();
        Bundle param = new Bundle();
        try {
            JSONObject obj = (JSONObject)result.get("parameters");
            for(Iterator<String> iter = obj == null ? Collections.<String>emptyIterator() : obj.keys(); iter.hasNext();) {
                String key = (String)iter.next();
                parameters.put(key , obj.getString(key));
                param.putString(key , obj.getString(key));
            }
        } catch (JSONException ex) {
        }
        clientCall(result);
    }

    public static void setUserId(String _param)
    {
        Map result = getAttachParamDic(_param);
        // The userId value is null when the key is absent, and is passed on as is before the echo.
        FBSdk.setUserId((String)result.get("userId"));
        clientCall(result);
    }

    /**
     * Resolves a query URL from three sources in order: the cached openUrl preference, the
     * activity's launch intent data, then the clipboard. Every path replies exactly once, and
     * queryUrl is set only when a source matched.
     */
    public static void getQuery(String _param)
    {
        final Map result = getAttachParamDic(_param);
        String openUrl = activity.getPreferences(Context.MODE_PRIVATE).getString("openUrl", "");
        if (openUrl != null && openUrl.length() > 0)
        {
            Log.d("jswrapper", "openurl: " + openUrl);
            result.put("queryUrl", openUrl);
            clientCall(result);
        }else {
            Intent intent = activity.getIntent();
            String dataUri = intent.getDataString();
            if (dataUri == null || dataUri.indexOf("coinbeach://query") <= -1) {
                // Clipboard access runs on the UI thread, and the lambda captures the final result
                // map.
                activity.runOnUiThread(() -> {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null && clipboard.hasPrimaryClip()) {
                        ClipData.Item primaryClipItem = clipboard.getPrimaryClip().getItemAt(0);
                        String dataUri1 = "";
                        CharSequence htmlText = primaryClipItem.getHtmlText();
                        if (htmlText != null) {
                            dataUri1 = htmlText.toString();
                        }
                        String[] clipboardKbAgent = dataUri1.split("\"");
                        if (clipboardKbAgent.length >= 2 && clipboardKbAgent[1].trim().startsWith("coinbeach://query="))
                        {
                            result.put("queryUrl" ,clipboardKbAgent[1].trim());
                            clientCall(result);
                            activity.getPreferences(Context.MODE_PRIVATE).edit().putString("openUrl", clipboardKbAgent[1].trim()).apply();
                            // Clearing the clipboard after a match keeps the same link from being
                            // read from it again; the preference keeps it.
                            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
                        }else
                        {
                            clientCall(result);
                        }
                    }else {
                        clientCall(result);
                    }
                });
            } else {
                result.put("queryUrl", dataUri);
                clientCall(result);
                activity.getPreferences(Context.MODE_PRIVATE).edit().putString("openUrl", dataUri).apply();
            }
        }
    }
    /**
     * Handles URLs delivered later to a running activity. Unlike the handlers it has no request,
     * so it builds the reply itself with callId SDKHandleClassgetQuery, then caches the URL as
     * getQuery does.
     */
    public static void onOpenUrl(final Intent intent)
    {
        if (intent == null)
        {
            return;
        }
        String dataUri = intent.getDataString();
        if (dataUri != null && dataUri.indexOf("coinbeach://query=") > -1) {
            Map result = new HashMap();
            result.put("callId", "SDKHandleClassgetQuery");
            result.put("queryUrl", dataUri);
            clientCall(result);
            activity.getPreferences(Context.MODE_PRIVATE).edit().putString("openUrl", dataUri).apply();
        }
    }
    /**
     * The version and bundle id are returned directly to the caller instead of through clientCall,
     * and the parameter is ignored.
     */
    public static String GetVersion(String _param)
    {
        String mVersion = "2.4.17";
        return clientCallDirect(mVersion);
    }
    public static String GetBudleID(String _param)
    {
        String mBundleID = "com.melbezo.coinbeach";
        return clientCallDirect(mBundleID);
    }
    /**
     * startRecording and stopRecording only echo their parameters back.
     */
    public static void startRecording(String _param)
    {
        Map result = getAttachParamDic(_param);
        clientCall(result);
    }
    public static void stopRecording(String _param)
    {
        Map result = getAttachParamDic(_param);
        clientCall(result);
    }

    /**
     * Logs the call, returns on a null intent and otherwise starts the activity from the given
     * context. ActivityNotFoundException reaches the caller, which OpenComment relies on for its
     * fallback.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
        {
            return;
        }

        context.startActivity(intent);
    }
}
