/*
 * Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib). No engine runs here: it only
 * builds the frame layout with the GL view and the splash, as the engine's activity does.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public abstract class Cocos2dxActivity extends Activity {
    protected RelativeLayout mFrameLayout;
    private Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
        mFrameLayout = new RelativeLayout(this);
        mGLSurfaceView = onCreateView();
        mFrameLayout.addView(mGLSurfaceView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addSplashLayout(mFrameLayout);
        setContentView(mFrameLayout);
    }

    /**
     * Returns a bare view with no renderer set; the engine sets its renderer and GL configuration.
     */
    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void addSplashLayout(RelativeLayout frameLayout) {
    }

    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }
}
