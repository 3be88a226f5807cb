/* Stand-in for AppLovin's privacy settings: they are logged. */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    /**
     * These settings are only logged in this stub, where AppLovin stores the flags and applies
     * them to its ad requests.
     */
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        Log.d(AppLovinSdk.TAG, "setHasUserConsent " + hasUserConsent);
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
        Log.d(AppLovinSdk.TAG, "setDoNotSell " + doNotSell);
    }
}
