/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge. No script engine runs here: each script
 * the game would evaluate, which is each reply to it, is logged under this class's name.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.d("Cocos2dxJavascriptJavaBridge", script);
    }
}
