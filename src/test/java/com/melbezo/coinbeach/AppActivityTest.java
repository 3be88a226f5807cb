package com.melbezo.coinbeach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.BillingClient;
import com.melbezo.coinbeach.yzad.ADCenter;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app: AppActivity launched in Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startShowsTheSplashOverTheGameAndStartsEveryWrapper() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        LottieAnimationView lottie = frame.getChildAt(1).findViewById(R.id.lottie_view);
        assertEquals(View.VISIBLE, lottie.getVisibility());
        assertTrue(lottie.isAnimating());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        for (Object held : new Object[]{SDKHandleClass.activity, ShareClass.activity, NotificationClass.activity,
                FBSdk.activity, ADCenter.activity, AppAnalytic.activity, AdmobSdk.activity}) {
            assertSame(activity, held);
        }
        assertEquals(BillingClient.BillingResponseCode.OK, PaymentClass.instance.getBillingClientResponseCode());
    }
}
