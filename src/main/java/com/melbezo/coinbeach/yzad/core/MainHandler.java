/*
 * A lazily created Handler bound to the main looper, so work posted through it runs on the main
 * thread whatever thread posts it.
 */
package com.melbezo.coinbeach.yzad.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs posted work on the main thread.
 */
public class MainHandler extends Handler {
    private static MainHandler instance;

    private MainHandler() {
        // Binding to getMainLooper, not the caller's looper, is what lets background threads post
        // through this handler.
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        if (instance == null) {
            instance = new MainHandler();
        }
        return instance;
    }
}
