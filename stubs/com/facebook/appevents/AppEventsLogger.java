/* Stand-in for the Facebook SDK's app events logger: each event it would send is logged. */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    static final String TAG = "FacebookAppEvents";

    /**
     * Ignores the context, which the SDK's logger is built from.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void setUserID(String userID) {
        Log.d(TAG, "setUserID " + userID);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d(TAG, "logEvent " + eventName + " " + parameters);
    }
}
