/*
 * Stand-in for the Cocos2d-x engine's helper: it holds the engine's activity and queues work for
 * the GL thread through the GL view.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    private static Cocos2dxActivity sActivity;

    static void init(Cocos2dxActivity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static void runOnGLThread(Runnable runnable) {
        sActivity.getGLSurfaceView().queueEvent(runnable);
    }
}
