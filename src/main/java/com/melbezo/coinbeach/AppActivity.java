/*
 * Hosts the game engine's GL view and routes Android lifecycle, intent, activity-result, key and
 * touch events to the engine and to a set of static SDK helpers. onCreate sets those helpers up
 * only when this instance is the task root, and onResume, onPause and onDestroy repeat that check,
 * so a non-root instance skips its helper calls there. A splash view with a looping animation is
 * added through addSplashLayout and later removed by hideSplashAnim on the UI thread. Navigation
 * and media keys are queued to the renderer on the GL thread, and the fromFB flag decides whether
 * back also gets the default handling.
 */
package com.melbezo.coinbeach;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.melbezo.coinbeach.yzad.ADCenter;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.tenjin.android.TenjinSDK;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Points at the latest created instance; it is set before the task-root check, so even a
     * non-root instance replaces it.
     */
    public static Cocos2dxActivity sCocos2dxActivity = null;

    private PaymentClass payment;
    private  static AnimationDrawable animationDrawable;
    private  static RelativeLayout animLayout;
    public static boolean isInit = false;
    public static boolean isInvite = false;

    private View mAnimView;
    private LottieAnimationView mLottieView;
    private AnimationDrawable mFrameAnim;

    /**
     * Set by checkThirdParty when an intent's packageName extra starts with "com.facebook", and
     * cleared by the next back press.
     */
    private boolean fromFB = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sCocos2dxActivity = this;
        // Make sure we are running on a new task having no other activities below us.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().init(this);
        SDKHandleClass.init(this,this.getApplicationContext());
        payment=new PaymentClass();
        payment.init(this);
        ShareClass.Init(this);
        NotificationClass.init(this);
        FBSdk.init(this);
        ADCenter.init(this);
        AppAnalytic.init(this);
        // AdmobSdk.init stores this activity in a static field and starts its consent requests
        // against it.
        AdmobSdk.init(this);

        try{
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }catch (Exception e){

        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The launching intent gets the same check that onNewIntent applies to later intents.
        checkThirdParty(getIntent());
        Log.d("jswrapper", "onCreate"+getIntent().toString());
    }

    @Override
    public void addSplashLayout( RelativeLayout mFrameLayout ) {
        // Inflated with no parent and then added with MATCH_PARENT so the splash fills the frame;
        // the view is kept in mAnimView for hideSplashAnim.
        View view =LayoutInflater.from(this).inflate(R.layout.view_splash, null);
        mFrameLayout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mAnimView = view;
        loadJsonAnimaView(view);
    }

    /**
     * Once the posted removal has run, mAnimView is null and later calls return at once.
     */
    public void hideSplashAnim() {
        if ( mAnimView == null ) {
            return;
        }

        // post runs the removal on the UI thread whichever thread calls this method.
        mAnimView.post(new Runnable() {
            @Override
            public void run() {
                hideJsonAnim();
                mAnimView.setVisibility(View.GONE);
                mFrameLayout.removeView(mAnimView);
                mAnimView = null;
            }
        });
    }

    private void loadJsonAnimaView( View view ) {
        mLottieView = view.findViewById(R.id.lottie_view);
        mLottieView.setVisibility(View.VISIBLE);
        // Posting starts playback from the UI message queue after the view has been added to the
        // frame.
        mLottieView.post(new Runnable() {

            @Override
            public void run() {
                mLottieView.playAnimation();
            }
        });
    }

    private void hideJsonAnim() {
        if ( mLottieView != null ) {
            mLottieView.pauseAnimation();
            mLottieView.clearAnimation();
        }
    }

    /**
     * Builds a looping animation from drawables loading_2 through loading_39: 38 frames at 100 ms
     * each, so one cycle lasts 3.8 seconds. getIdentifier returns 0 for a name with no drawable.
     */
    private void loadFrameAnimaView( View view ) {
        mFrameAnim = new AnimationDrawable();
        for ( int i = 2; i<= 39; i ++ ) {
            int id = getResources().getIdentifier("loading_" + i, "drawable", getPackageName());

            Drawable drawable = getResources().getDrawable(id);
            mFrameAnim.addFrame(drawable, 100);
        }

        mFrameAnim.setOneShot(false);

        ImageView logoView = view.findViewById(R.id.idIVLogo);
        logoView.setVisibility(View.VISIBLE);

        logoView.setImageDrawable(mFrameAnim);
        logoView.post(new Runnable() {
            @Override
            public void run() {
                mFrameAnim.start();
            }
        });
    }

    private void hideFrameAnim() {
        if ( mFrameAnim != null ) {
            mFrameAnim.stop();
            mFrameAnim = null;
        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // 16-bit depth and 8-bit stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same root check as onCreate, so an instance whose helpers were never set up does not
        // forward to them.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onResume();

        // The analytics instance is fetched, given the Google Play store type and connected on
        // every resume of the root instance.
        TenjinSDK instance = TenjinSDK.getInstance(this, "YOUR_TENJIN_API_KEY");

        instance.setAppStore(TenjinSDK.AppStoreType.googleplay);
        instance.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        // A non-root instance still calls super.onDestroy, as Android requires, but skips the
        // helpers; payment is null here because onCreate returned before creating it.
        if (!isTaskRoot()) {
            super.onDestroy();
            return;
        }
        payment.onDestroy();
        FBSdk.onDestroy();
        SDKWrapper.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to all three handlers whatever its request code, so each one must
        // ignore codes it does not own.
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        ShareClass.onActivityResult(requestCode, resultCode, data);
        FBSdk.onActivityResult(requestCode, resultCode, data);
        Log.d("jswrapper", "onActivityResult handled by IABUtil."+requestCode);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);

        // Later intents are both handed to SDKHandleClass and checked for the packageName extra.
        SDKHandleClass.onOpenUrl(intent);
        checkThirdParty(intent);

        Log.d("jswrapper", "onNewIntent handled.");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        // The wrapper sees every back press, but the default behaviour runs only when fromFB is
        // set; clearing the flag limits that to one press per such intent.
        SDKWrapper.getInstance().onBackPressed();

        if ( fromFB ) {
            fromFB = false;
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    /**
     * A null intent or a missing extra leaves fromFB unchanged, so an earlier true value stays
     * until back clears it.
     */
    private void checkThirdParty( Intent intent ) {
        if ( intent != null ) {
            String pgkName = intent.getStringExtra("packageName");

            if ( pgkName != null ) {
                if ( pgkName.startsWith("com.facebook") ) {
                    fromFB = true;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(final int pKeyCode, KeyEvent pKeyEvent) {
        // For these keys the press is queued to the renderer, whose queueEvent runs it on the GL
        // thread, and returning true keeps the base class from handling it.
        switch (pKeyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // The key code parameter is final so the runnable can capture it.
                final Cocos2dxGLSurfaceView glSurfaceView = this.getGLSurfaceView();
                final Cocos2dxRenderer render = glSurfaceView.getCocos2dxRenderer();
                glSurfaceView.queueEvent(new Runnable() {

                    @Override
                    public void run() {
                        render.handleKeyDown(pKeyCode);
                    }
                });
                return true;
            default:
                return super.onKeyDown(pKeyCode, pKeyEvent);
        }

    }

    @Override
    public boolean onKeyUp(final int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is returned as handled without reaching the base class, so onBackPressed is
                // called here on release.
                onBackPressed();
                // falls through so the engine also receives the key
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                final Cocos2dxGLSurfaceView glSurfaceView = this.getGLSurfaceView();
                final Cocos2dxRenderer render = glSurfaceView.getCocos2dxRenderer();
                glSurfaceView.queueEvent(new Runnable() {

                    @Override
                    public void run() {
                        render.handleKeyUp(keyCode);
                    }
                });
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
        // Each touch is reported to the touch-detection utility before normal dispatch, and the
        // base class result is returned unchanged.
        DetectTouchUtils.activityOnTouch("org.coco2dx", event);
        return super.dispatchTouchEvent(event);
    }


}
