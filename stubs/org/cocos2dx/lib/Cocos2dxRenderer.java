/*
 * Stand-in for the Cocos2d-x engine's renderer: the keys it would hand to the game are logged.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxRenderer {
    private static final String TAG = "Cocos2dxRenderer";

    public void handleKeyDown(int keyCode) {
        Log.d(TAG, "handleKeyDown " + keyCode);
    }

    public void handleKeyUp(int keyCode) {
        Log.d(TAG, "handleKeyUp " + keyCode);
    }
}
