/* Stand-in for the Facebook SDK's internal app events logger: each event it would send is logged. */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class InternalAppEventsLogger {
    /**
     * Ignores the context, which the SDK's logger uses.
     */
    public InternalAppEventsLogger(Context context) {
    }

    public void logEventImplicitly(String eventName, Double valueToSum, Bundle parameters) {
        Log.d(AppEventsLogger.TAG, "logEventImplicitly " + eventName + " " + valueToSum + " " + parameters);
    }

    public void logPurchaseImplicitly(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.d(AppEventsLogger.TAG, "logPurchaseImplicitly " + purchaseAmount + " " + currency + " " + parameters);
    }
}
