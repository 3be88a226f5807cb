/*
 * Stand-in for the Mintegral SDK's frequency store: the campaigns' frequency records, kept in
 * memory for the application. It needs the SDK's context.
 */
package com.mbridge.msdk.foundation.db;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class g {
    private static g instance;
    final Map<String, com.mbridge.msdk.foundation.entity.g> records = new HashMap<>();

    public static synchronized g a(Context context) {
        if (context == null) {
            throw new IllegalStateException("the frequency store needs the SDK's context");
        }
        if (instance == null) {
            instance = new g();
        }
        return instance;
    }
}
