/*
 * Launches AppActivity under Robolectric and checks what the game shell does with it. It covers
 * the splash layout over the game surface, every integration holding the activity, key and touch
 * routing, removal of the splash on the game's login call, and the analytics and billing hooks
 * tied to the lifecycle. Most tests start through TestApp and read the lines TestApp.logs returns
 * for an SDK's tag to see what that SDK was asked to do.
 */
package com.melbezo.coinbeach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.melbezo.coinbeach.yzad.ADCenter;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Starts the app: AppActivity launched in Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startShowsTheSplashOverTheGameAndStartsEveryWrapper() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Idling the main looper runs the work posted during setup, so the splash and the wrappers
        // are in place before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // The content view's first child is a frame that stacks the game surface at index 0 and
        // the splash layout at index 1; the splash animation must be visible and running.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        LottieAnimationView lottie = frame.getChildAt(1).findViewById(R.id.lottie_view);
        assertEquals(View.VISIBLE, lottie.getVisibility());
        assertTrue(lottie.isAnimating());
        // The window must carry the keep-screen-on flag.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Each wrapper keeps the activity in a static field, and all seven must hold this same
        // instance after setup.
        for (Object held : new Object[]{SDKHandleClass.activity, ShareClass.activity, NotificationClass.activity,
                FBSdk.activity, ADCenter.activity, AppAnalytic.activity, AdmobSdk.activity}) {
            assertSame(activity, held);
        }
        // Setup is expected to have connected billing with an OK response code.
        assertEquals(BillingClient.BillingResponseCode.OK, PaymentClass.instance.getBillingClientResponseCode());
    }

    /**
     * Sends a down event and then an up event, then idles so posted work runs. Returns true only
     * when the activity handled both events.
     */
    private static boolean press(AppActivity activity, int keyCode) {
        boolean down = activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        boolean up = activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        TestApp.idle();
        return down && up;
    }

    @Test
    public void gameKeysGoToTheEngineAndOthersToTheSystem() {
        AppActivity activity = TestApp.start();
        // Each of these keys, back included, must be handled and reach the engine as a down and up
        // pair. The last two renderer log lines are compared after each press.
        for (int key : new int[]{KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_BACK}) {
            assertTrue(press(activity, key));
            List<String> engine = TestApp.logs("Cocos2dxRenderer");
            assertEquals(Arrays.asList("handleKeyDown " + key, "handleKeyUp " + key), engine.subList(engine.size() - 2, engine.size()));
        }
        // Back was pressed in the loop, yet a normal launch must not finish.
        assertFalse(activity.isFinishing());
        int handled = TestApp.logs("Cocos2dxRenderer").size();
        // A letter key is not a game key, so the press returns false and the renderer log does not
        // grow.
        assertFalse(press(activity, KeyEvent.KEYCODE_A));
        assertEquals(handled, TestApp.logs("Cocos2dxRenderer").size());
    }

    @Test
    public void backFinishesOnlyWhenLaunchedFromFacebook() {
        // The launch intent names the Facebook app in its packageName extra, the one case where
        // back finishes the activity.
        Intent fromFacebook = new Intent(Intent.ACTION_MAIN).putExtra("packageName", "com.facebook.katana");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, fromFacebook).setup().get();
        press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void touchesAreReportedThenDispatched() {
        AppActivity activity = TestApp.start();
        List<MotionEvent> received = new ArrayList<>();
        // The listener records each event the surface receives, so its count shows the touch was
        // also passed on to the game surface.
        activity.getGLSurfaceView().setOnTouchListener((view, event) -> received.add(event));
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // Expects exactly one SafeDK touch report for the down event.
        assertEquals(Arrays.asList("activityOnTouch org.coco2dx ACTION_DOWN"), TestApp.logs("SafeDK"));
        assertEquals(1, received.size());
    }

    @Test
    public void loginWindowStartRemovesTheSplashOnce() {
        AppActivity activity = TestApp.start();
        // The surface's parent is the frame that also holds the splash, so its child count shows
        // whether the splash is gone.
        ViewGroup frame = (ViewGroup) activity.getGLSurfaceView().getParent();
        Map<String, Object> reply = new HashMap<>();
        reply.put("callId", "loginwindow_start");
        SDKHandleClass.clientCall(reply);
        TestApp.idle();
        // Only the game surface is left after the first call.
        assertEquals(1, frame.getChildCount());
        SDKHandleClass.clientCall(reply);
        TestApp.idle();
        // The repeat call must still be answered, giving two replies in all, even though the
        // splash is already gone.
        assertEquals(2, TestApp.replies().size());
    }

    @Test
    public void resumeConnectsTenjinAndDestroyEndsBilling() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Setup alone is expected to set the store to googleplay and then connect, in that order.
        assertEquals(Arrays.asList("setAppStore googleplay", "connect"), TestApp.logs("TenjinSDK"));
        // Running the full teardown must end the billing connection.
        controller.pause().stop().destroy();
        assertTrue(TestApp.logs("PlayBilling").contains("endConnection"));
    }

    @Test
    public void appsFlyerStartsWithTheDevKeyAndKeepsOneConversion() throws Exception {
        TestApp.start();
        assertTrue(TestApp.logs("AppsFlyer").contains("start YOUR_APPSFLYER_DEV_KEY"));
        // The install conversion text has five lines, from the install type at the top to the
        // first-launch flag at the bottom.
        String[] lines = AppAnalytic.InstallConversionData.split("\n");
        assertEquals(5, lines.length);
        assertEquals("Install Type: Organic", lines[0]);
        assertEquals("Is First Launch: true", lines[4]);

        // The user id is read from the userId field of the JSON argument.
        AppAnalytic.setUserId("{\"userId\":\"u-3\"}");
        assertTrue(TestApp.logs("AppsFlyer").contains("setCustomerUserId u-3"));
        // The parameters object becomes a map for the event, and the reply repeats the event name.
        AppAnalytic.logEvent("{\"eventName\":\"win\",\"parameters\":{\"coins\":5}}");
        assertTrue(TestApp.logs("AppsFlyer").contains("logEvent win {coins=5}"));
        JSONObject reply = TestApp.lastReply();
        assertEquals("win", reply.getString("eventName"));
        // With no parameters object, the event is logged with an empty map.
        AppAnalytic.logEvent("{\"eventName\":\"quit\"}");
        assertTrue(TestApp.logs("AppsFlyer").contains("logEvent quit {}"));
        assertEquals("quit", TestApp.lastReply().getString("eventName"));

        // A one-time price of 1990000 micros in EUR is logged as revenue 1.99, which is micros
        // divided by one million, with currency EUR.
        AppAnalytic.logPurchaseOver(new ProductDetails("{\"productId\":\"punkbox.1\",\"type\":\"inapp\",\"oneTimePurchaseOfferDetails\":"
                + "{\"priceAmountMicros\":1990000,\"priceCurrencyCode\":\"EUR\"}}"));
        String purchase = TestApp.logs("AppsFlyer").stream().filter(e -> e.startsWith("logEvent af_purchase")).findFirst().get();
        assertTrue(purchase.contains("af_revenue=1.99") && purchase.contains("af_currency=EUR"));
    }
}
