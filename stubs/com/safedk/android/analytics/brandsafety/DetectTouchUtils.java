/* Stand-in for SafeDK's touch reporting: each touch is logged. */
package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;

public class DetectTouchUtils {
    public static void activityOnTouch(String sdkPackage, MotionEvent event) {
        Log.d("SafeDK", "activityOnTouch " + sdkPackage + " " + MotionEvent.actionToString(event.getAction()));
    }
}
