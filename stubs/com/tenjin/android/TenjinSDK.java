/* Stand-in for the Tenjin SDK (attribution): its calls are logged. */
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

public class TenjinSDK {
    private static final String TAG = "TenjinSDK";
    private static TenjinSDK instance;

    public enum AppStoreType {
        googleplay
    }

    /**
     * Ignores the API key, which the SDK sends with its events.
     */
    public static TenjinSDK getInstance(Context context, String apiKey) {
        if (instance == null) {
            instance = new TenjinSDK();
        }
        return instance;
    }

    public void setAppStore(AppStoreType appStoreType) {
        Log.d(TAG, "setAppStore " + appStoreType);
    }

    public void connect() {
        Log.d(TAG, "connect");
    }
}
