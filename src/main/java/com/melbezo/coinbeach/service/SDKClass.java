/*
 * Implements every SDKInterface callback but acts on only three. Resume and pause go to ADCenter
 * and then to AppAnalytic, and destroy goes only to ADCenter. All other callbacks are empty,
 * including init and the GL surface view, so the wrapper's calls for them have no effect here.
 */
package com.melbezo.coinbeach.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.melbezo.coinbeach.AppAnalytic;
import com.melbezo.coinbeach.yzad.ADCenter;

/**
 * Hands the activity's resume, pause and destroy on to the ads and analytics hooks.
 */
public class SDKClass implements SDKInterface {
    @Override
    public void setGLSurfaceView(GLSurfaceView surfaceView) {
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        // Ads are resumed before analytics, and onPause below keeps the same order.
        ADCenter.onResume();
        AppAnalytic.onResume();
    }

    @Override
    public void onPause() {
        ADCenter.onPause();
        AppAnalytic.onPause();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Analytics gets no destroy call from here, only ads.
        ADCenter.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
