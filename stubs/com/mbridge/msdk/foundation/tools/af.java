/* Stand-in for the Mintegral SDK's logging tool. */
package com.mbridge.msdk.foundation.tools;

import android.util.Log;

public class af {
    public static void b(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
