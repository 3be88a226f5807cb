/* Stand-in for the Mintegral SDK's controller: it holds the application context its start gave. */
package com.mbridge.msdk.foundation.controller;

import android.content.Context;

public class c {
    private static c instance;
    private Context context;

    public static c m() {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    /** The SDK's start: keeps the application context. */
    public void a(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context c() {
        return context;
    }
}
