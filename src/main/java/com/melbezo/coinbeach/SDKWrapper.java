/*
 * Passes each activity lifecycle and result callback on to every SDKInterface in its list, in list
 * order, so the activity makes one call per event rather than one per integration. The single
 * instance is made on the first getInstance call. Its list is filled once, in the constructor,
 * with one SDKClass. Nothing else adds to or removes from the list, so every forwarded call
 * reaches that SDKClass.
 */
package com.melbezo.coinbeach;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.melbezo.coinbeach.service.SDKClass;
import com.melbezo.coinbeach.service.SDKInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Hands every activity callback it gets on to each SDK integration it holds.
 */
public class SDKWrapper {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static SDKWrapper instance;
    /**
     * Final and filled only in the constructor, so forwarded calls always see the same
     * integrations in the same order.
     */
    private final List<SDKInterface> sdkClasses = new ArrayList<SDKInterface>();

    private SDKWrapper() {
        sdkClasses.add(new SDKClass());
    }

    public static SDKWrapper getInstance() {
        if (instance == null) {
            instance = new SDKWrapper();
        }
        return instance;
    }

    /**
     * Runs the action on each integration in insertion order. An exception from one integration
     * ends the loop, so the integrations after it miss that event.
     */
    private void forEach(Consumer<SDKInterface> call) {
        for (SDKInterface sdk : sdkClasses) {
            call.accept(sdk);
        }
    }

    public void init(Context context) {
        forEach(sdk -> sdk.init(context));
    }

    /**
     * The context argument is not passed on; each integration gets only the view.
     */
    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        forEach(sdk -> sdk.setGLSurfaceView(view));
    }

    public void onResume() {
        forEach(SDKInterface::onResume);
    }

    public void onPause() {
        forEach(SDKInterface::onPause);
    }

    public void onDestroy() {
        forEach(SDKInterface::onDestroy);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        forEach(sdk -> sdk.onActivityResult(requestCode, resultCode, data));
    }

    public void onNewIntent(Intent intent) {
        forEach(sdk -> sdk.onNewIntent(intent));
    }

    public void onRestart() {
        forEach(SDKInterface::onRestart);
    }

    public void onStop() {
        forEach(SDKInterface::onStop);
    }

    public void onBackPressed() {
        forEach(SDKInterface::onBackPressed);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        forEach(sdk -> sdk.onConfigurationChanged(newConfig));
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        forEach(sdk -> sdk.onRestoreInstanceState(savedInstanceState));
    }

    public void onSaveInstanceState(Bundle outState) {
        forEach(sdk -> sdk.onSaveInstanceState(outState));
    }

    public void onStart() {
        forEach(SDKInterface::onStart);
    }
}
