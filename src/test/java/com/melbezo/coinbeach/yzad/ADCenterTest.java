/*
 * Robolectric tests for ADCenter: ad setup from a JSON config, video and interstitial answers,
 * revenue events, banner placement, device id permission, lifecycle forwarding and the consent
 * check at start. Configs go in through ADCenter.initAd, and answers are read back through
 * TestApp. Ad events are counted from the AppsFlyer log tag. Loading is posted to the main looper,
 * so readiness only shows after TestApp.idle. One test places a provider straight into ADCenter's
 * private providers list so it can see lifecycle calls.
 */
package com.melbezo.coinbeach.yzad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.android.ump.ConsentInformation;
import com.melbezo.coinbeach.AppActivity;
import com.melbezo.coinbeach.AppAnalytic;
import com.melbezo.coinbeach.TestApp;
import com.melbezo.coinbeach.yzad.core.Promise;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADCenterTest {
    /**
     * An AppLovin section with one interstitial id (i1, price 5), one rewarded id (r1, price 7)
     * and no banner ids.
     */
    private static final String APPLOVIN = "{\"applovin\":{\"appId\":\"app-1\","
            + "\"iads\":[{\"id\":\"i1\",\"price\":5}],\"rads\":[{\"id\":\"r1\",\"price\":7}],\"bads\":[]}}";

    /**
     * The config travels as a string inside configJson, the way the game sends it, with the callId
     * the reply is expected to echo.
     */
    private static void initAd(String config) throws Exception {
        ADCenter.initAd(new JSONObject().put("callId", "ADCenterinitAd").put("configJson", config).toString());
    }

    private static boolean prepared(String reply) throws Exception {
        return new JSONObject(reply).getBoolean("value");
    }

    private static List<String> impressions() {
        List<String> impressions = new ArrayList<>();
        for (String event : TestApp.logs("AppsFlyer")) {
            // Only impression events from shown AppLovin ads are counted; other AppsFlyer events
            // are left out.
            if (event.startsWith("logEvent ad_max_impression")) {
                impressions.add(event);
            }
        }
        return impressions;
    }

    @Test
    public void initAdSetsUpTheConfiguredPlatformOnly() throws Exception {
        TestApp.start();
        initAd(APPLOVIN);
        // This is false straight after initAd because the ads finish loading only when the main
        // looper runs.
        assertFalse(prepared(ADCenter.isVideoPrepared("{}")));
        TestApp.idle();
        assertTrue(prepared(ADCenter.isVideoPrepared("{}")));
        assertTrue(prepared(ADCenter.isInterstitialPrepared("{}")));
        assertEquals("ADCenterinitAd", TestApp.lastReply().getString("callId"));

        // A config with no applovin section leaves nothing ready, so the platform set up by the
        // earlier call no longer counts.
        initAd("{\"other\":{}}");
        TestApp.idle();
        assertFalse(prepared(ADCenter.isVideoPrepared("{}")));

        // An applovin section with empty id lists still gives no interstitial. Each of the three
        // initAd calls answers once, which makes three replies.
        initAd("{\"applovin\":{\"iads\":[],\"rads\":[]}}");
        TestApp.idle();
        assertFalse(prepared(ADCenter.isInterstitialPrepared("{}")));
        assertEquals(3, TestApp.replies().size());
    }

    @Test
    public void videoAnswersWhetherTheUserWasRewarded() throws Exception {
        TestApp.start();
        // The empty config sets up no platform, so showVideo fails at once with success false.
        initAd("{}");
        ADCenter.showVideo("{}");
        assertFalse(TestApp.lastReply().getBoolean("success"));

        initAd(APPLOVIN);
        TestApp.idle();
        ADCenter.showVideo("{\"callId\":\"video\"}");
        JSONObject reply = TestApp.lastReply();
        assertEquals("video", reply.getString("callId"));
        assertTrue(reply.getBoolean("success"));
        // Exactly one impression event is logged for the one ad shown.
        assertEquals(1, impressions().size());

        // After closeNextShowEarly, the test expects the next video to end without a reward, so
        // success is false.
        MaxRewardedAd.closeNextShowEarly();
        ADCenter.showVideo("{\"callId\":\"closed\"}");
        reply = TestApp.lastReply();
        assertEquals("closed", reply.getString("callId"));
        assertFalse(reply.getBoolean("success"));
    }

    @Test
    public void interstitialAnswersOnceClosedAndItsRevenueIsTracked() throws Exception {
        TestApp.start();
        initAd("{}");
        ADCenter.showInterstitial("{}");
        assertFalse(TestApp.lastReply().getBoolean("success"));

        initAd(APPLOVIN);
        TestApp.idle();
        ADCenter.showInterstitial("{\"callId\":\"iad\"}");
        assertTrue(TestApp.lastReply().getBoolean("success"));
        String impression = impressions().get(0);
        assertTrue(impression.contains("af_currency=USD"));
        assertTrue(impression.contains("adNetwork=AppLovin"));
        // The impression event is logged in USD with AppLovin as the network and revenue 0.0.
        assertTrue(impression.contains("af_revenue=0.0"));
    }

    @Test
    public void admobRevenueIsTrackedWithItsEcpm() {
        TestApp.start();
        // An ecpm of 2.0 comes from 0.002 revenue times 1000.
        AppAnalytic.trackEventAdmob(0.002, "AdMob");
        String event = TestApp.logs("AppsFlyer").stream().filter(e -> e.startsWith("logEvent ad_admob_impression")).findFirst().get();
        assertTrue(event.contains("ecpm=2.0"));
        assertTrue(event.contains("af_revenue=0.002"));
        assertTrue(event.contains("af_currency=USD"));
        assertTrue(event.contains("adNetwork=AdMob"));
    }

    @Test
    public void onlyTheFirstBannerIsAddedUntilSetupRunsAgain() throws Exception {
        AppActivity activity = TestApp.start();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initAd("{}");
        View first = new View(activity);
        // The first banner after setup is attached and true is returned. A second banner is
        // refused and stays without a parent until initAd runs again and allows one more.
        assertTrue(ADCenter.onBannerLoaded(first, params, "applovin"));
        assertNotNull(first.getParent());
        View second = new View(activity);
        assertFalse(ADCenter.onBannerLoaded(second, params, "applovin"));
        assertNull(second.getParent());

        initAd("{}");
        assertTrue(ADCenter.onBannerLoaded(second, params, "applovin"));
    }

    @Test
    public void deviceIdNeedsThePhoneStatePermission() {
        AppActivity activity = TestApp.start();
        // The shadow phone reports an id, but without READ_PHONE_STATE getDeviceId returns null.
        // After the grant it returns the id, and both calls resolve the promise with what they
        // returned.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        List<Object> resolved = new ArrayList<>();
        Promise promise = new Promise() {
            @Override
            public void resolve(Object result) {
                resolved.add(result);
            }

            @Override
            public void reject(String reason, String msg) {
            }
        };
        assertNull(ADCenter.getIns().getDeviceId(promise));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("356938035643809", ADCenter.getIns().getDeviceId(promise));
        assertEquals(Arrays.asList(null, "356938035643809"), resolved);
    }

    /** An ad platform that notes the lifecycle calls it gets. */
    private static class RecordingProvider extends AdAdapter {
        final List<String> calls = new ArrayList<>();

        RecordingProvider() {
            super(null);
        }

        @Override public void setup(Activity activity) {}
        @Override public boolean hasIAD() { return false; }
        @Override public boolean showIAD() { return false; }
        @Override public boolean hasRAD() { return false; }
        @Override public boolean showRAD() { return false; }
        @Override public void onDestroy(Context context) { calls.add("destroy"); }
        @Override public void onPause(Context context) { calls.add("pause"); }
        @Override public void onResume(Context context) { calls.add("resume"); }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void activityLifecycleReachesTheAdPlatforms() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        initAd("{}");
        RecordingProvider provider = new RecordingProvider();
        // providers is private, so the recorder is added by reflection, after initAd has run.
        Field providers = ADCenter.class.getDeclaredField("providers");
        providers.setAccessible(true);
        ((List<AdAdapter>) providers.get(ADCenter.getIns())).add(provider);

        // stop is not forwarded: only pause, resume and destroy reach the providers, in the order
        // they happen.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("pause", "resume", "pause", "destroy"), provider.calls);
    }

    @Test
    public void consentIsAskedAtStartAndTheAppGoesOn() {
        TestApp.start();
        List<String> consent = TestApp.logs("gdpr");
        assertEquals(1, consent.size());
        // At start one consent line is logged under gdpr, and the test expects it to report a form
        // load failure with code 3.
        assertTrue(consent.get(0).startsWith("loadForm onConsentFormLoadFailure--->3"));

        ConsentInformation.setNextConsentStatus(ConsentInformation.ConsentStatus.REQUIRED);
        TestApp.start();
        ConsentInformation.setNextConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
        TestApp.start();
        // Two more starts, with REQUIRED and then OBTAINED as the consent status, add only one
        // line under UMP between them.
        assertEquals(1, TestApp.logs("UMP").size());
    }
}
