/*
 * Declares a contract that mirrors an Android activity's lifecycle, state-saving, back-press,
 * result and configuration callbacks. It adds an init step that takes a Context and a setter for a
 * GLSurfaceView, so an implementation can be driven from an activity's matching callbacks.
 */
package com.melbezo.coinbeach.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

public interface SDKInterface {
    void setGLSurfaceView(GLSurfaceView surfaceView);

    void init(Context context);

    void onNewIntent(final Intent intent);

    void onRestart();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onConfigurationChanged(Configuration newConfig);
}
