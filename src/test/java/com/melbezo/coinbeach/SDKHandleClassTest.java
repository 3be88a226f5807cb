/*
 * Robolectric tests that call SDKHandleClass's static entry points with JSON strings and check its
 * answers. Answers sent to the game are read back through TestApp.replies and TestApp.lastReply,
 * which parse the bridge's log lines after draining the main looper. GetVersion and GetBudleID are
 * checked on their returned string instead. The query test depends on the order of its steps:
 * clipboard, then saved preference, then launch intent. Each step relies on the preference state
 * that the step before it left.
 */
package com.melbezo.coinbeach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SDKHandleClassTest {
    /**
     * Reads the same private preferences file from any AppActivity, and "" stands for a key that
     * was never written, so a test can compare against "" without a null check.
     */
    private static String savedUrl(AppActivity activity) {
        return activity.getPreferences(Context.MODE_PRIVATE).getString("openUrl", "");
    }

    @Test
    public void queryComesFromTheSavedUrlTheLaunchOrTheClipboard() throws Exception {
        AppActivity activity = TestApp.start();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // With no saved URL, no link in the launch intent and nothing on the clipboard, the reply
        // only echoes callId and carries no queryUrl key at all.
        SDKHandleClass.getQuery("{\"callId\":\"q\"}");
        JSONObject plain = TestApp.lastReply();
        assertEquals("q", plain.getString("callId"));
        assertFalse(plain.has("queryUrl"));

        // The link sits inside the href of HTML clip text, so getQuery has to find it in that
        // text. The test then expects the URL to be answered, stored under openUrl, and the
        // clipboard overwritten with empty text, so one copied link is used once.
        clipboard.setPrimaryClip(ClipData.newHtmlText("", "", "<a href=\"coinbeach://query=room5\">join</a>"));
        SDKHandleClass.getQuery("{}");
        assertEquals("coinbeach://query=room5", TestApp.lastReply().getString("queryUrl"));
        assertEquals("coinbeach://query=room5", savedUrl(activity));
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The clipboard is now empty, so this answer can only come from the preference saved by
        // the call above.
        SDKHandleClass.getQuery("{}");
        assertEquals("coinbeach://query=room5", TestApp.lastReply().getString("queryUrl"));

        // The preferences are cleared first so the launch intent is the only remaining source, and
        // the answer must be room9 rather than the earlier room5.
        activity.getPreferences(Context.MODE_PRIVATE).edit().clear().commit();
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("coinbeach://query=room9"));
        AppActivity launched = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        SDKHandleClass.getQuery("{}");
        assertEquals("coinbeach://query=room9", TestApp.lastReply().getString("queryUrl"));
        assertEquals("coinbeach://query=room9", savedUrl(launched));
    }

    @Test
    public void deepLinkIsAnsweredAndSaved() throws Exception {
        ActivityController<AppActivity> controller =
                Robolectric.buildActivity(AppActivity.class).setup();
        // No getQuery call is made here: the test expects a new VIEW intent on a running activity
        // to send a getQuery-style reply by itself, with the fixed callId
        // "SDKHandleClassgetQuery".
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("coinbeach://query=room7")));
        JSONObject reply = TestApp.lastReply();
        assertEquals("SDKHandleClassgetQuery", reply.getString("callId"));
        assertEquals("coinbeach://query=room7", reply.getString("queryUrl"));
        assertEquals("coinbeach://query=room7", savedUrl(controller.get()));
    }

    @Test
    public void deviceVersionAndBundleAreAnswered() throws Exception {
        TestApp.start();
        SDKHandleClass.GetDeviceId("{}");
        // Calling twice and comparing the first and last replies shows the id stays the same
        // between calls rather than being regenerated.
        SDKHandleClass.GetDeviceId("{}");
        String deviceId = TestApp.replies().get(0).getString("deviceId");
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, TestApp.lastReply().getString("deviceId"));
        assertEquals("2.4.17", new JSONObject(SDKHandleClass.GetVersion("{}")).getString("value"));
        assertEquals("com.melbezo.coinbeach", new JSONObject(SDKHandleClass.GetBudleID("{}")).getString("value"));
    }

    @Test
    public void storePageOpensInTheStoreOrElseOnTheWeb() throws Exception {
        AppActivity activity = TestApp.start();
        ShadowApplication application = shadowOf(activity.getApplication());
        // Robolectric does not check by default whether any activity can handle a started intent,
        // so the market intent is recorded as started, aimed at the Play Store package.
        SDKHandleClass.OpenComment("{\"callId\":\"rate\"}");
        Intent store = application.getNextStartedActivity();
        assertEquals("market://details?id=com.melbezo.coinbeach", store.getDataString());
        assertEquals("com.android.vending", store.getComponent().getPackageName());
        assertEquals("rate", TestApp.lastReply().getString("callId"));

        // From here an intent that nothing resolves throws ActivityNotFoundException. Only the
        // registered browser handles https, so the market intent fails and LaunchMarket is
        // expected to fall back to the Play web URL.
        application.checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        SDKHandleClass.LaunchMarket("{}");
        assertEquals("https://play.google.com/store/apps/details?id=com.melbezo.coinbeach", application.getNextStartedActivity().getDataString());
    }

    @Test
    public void echoRepliesKeepQuotesAndBackslashes() throws Exception {
        TestApp.start();
        // The event name holds quotes and a backslash, so the test can show that the echoed JSON
        // survives the bridge's escaping.
        JSONObject call = new JSONObject().put("eventName", "say \"hi\" \\ bye").put("parameters", new JSONObject().put("n", 1));
        SDKHandleClass.logEvent(call.toString());
        SDKHandleClass.startRecording("{\"callId\":\"rec\"}");
        SDKHandleClass.stopRecording("{\"callId\":\"stop\"}");
        // The first reply equals the whole call object, so logEvent echoes its argument unchanged.
        assertEquals(call.toString(), TestApp.replies().get(0).toString());
        assertEquals("rec", TestApp.replies().get(1).getString("callId"));
        assertEquals("stop", TestApp.lastReply().getString("callId"));
        SDKHandleClass.logEvent("{\"eventName\":\"quit\"}");
        assertEquals("quit", TestApp.lastReply().getString("eventName"));
        // The raw script is escaped twice. JSONObject.toString turns say "hi" \ bye into say
        // \"hi\" \\ bye, and the bridge escapes each backslash and quote again, so every quote
        // appears as three backslashes and a quote.
        assertTrue(TestApp.logs("Cocos2dxJavascriptJavaBridge").get(0).contains("say \\\\\\\"hi\\\\\\\" \\\\\\\\ bye"));
    }
}
