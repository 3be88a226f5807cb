/*
 * Declares what each ad platform must offer: checks and show calls for both ad kinds, each
 * returning a boolean, and lifecycle methods that receive a Context rather than an Activity.
 */
package com.melbezo.coinbeach.yzad;

import android.app.Activity;
import android.content.Context;

/**
 * An ad platform as ADCenter drives it: set up once, then asked for interstitial (IAD) and
 * rewarded (RAD) ads, and told of the activity's lifecycle.
 */
public interface IADProvider {
    void setup(Activity activity);

    boolean hasIAD();

    boolean showIAD();

    boolean hasRAD();

    boolean showRAD();

    void onDestroy(Context context);

    void onPause(Context context);

    void onResume(Context context);
}
