/*
 * Drives FBSdk through login, user info, friends, events, link and image sharing, game requests
 * and the app-request query, using the token, profile and Graph responses each test sets. Every
 * dialog FBSdk starts for a result is answered through answer, and the reply the game would
 * receive is read with TestApp.lastReply. Graph requests are served from GraphRequest.graph, a map
 * from request path to JSON response.
 */
package com.melbezo.coinbeach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.Profile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FBSdkTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = TestApp.start();
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        GraphRequest.graph.clear();
    }

    private static void signIn() {
        // A current token with user id 7 is what the calls below treat as signed in.
        AccessToken.setCurrentAccessToken(new AccessToken("token-7", "app", "7"));
    }

    /** Answers the activity the app started last for a result, as that activity would. */
    private Intent answer(int resultCode, Intent data) {
        // Takes the activity's most recent start-for-result and hands it back with the given code
        // and data, as the dialog would. It returns the started intent so a test can check what
        // was asked for.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        return started.intent;
    }

    private static Intent error(String message) {
        // The failure tests expect this extra's text back as the reply's msg.
        return new Intent().putExtra("error_message", message);
    }

    @Test
    public void loginAnswersTheUserOnceTheProfileArrives() throws Exception {
        FBSdk.login("{\"callId\":\"login\"}");
        // The login result carries user_id, first_name and name, which the reply maps to userId,
        // name and fullName.
        answer(Activity.RESULT_OK, new Intent().putExtra("user_id", "42").putExtra("first_name", "Ann").putExtra("name", "Ann Lee"));
        JSONObject reply = TestApp.lastReply();
        assertEquals("42", reply.getString("userId"));
        assertEquals("Ann", reply.getString("name"));
        assertEquals("Ann Lee", reply.getString("fullName"));
        // The avatar is the Graph picture address built from the user id at 100 by 100, and
        // country is the default locale string.
        assertEquals("https://graph.facebook.com/42/picture?width=100&height=100", reply.getString("avatar"));
        assertEquals(Locale.getDefault().toString(), reply.getString("country"));
        // One login gives exactly one reply.
        assertEquals(1, TestApp.replies().size());

        FBSdk.login("{\"callId\":\"login\"}");
        // A cancelled login still answers, but without a userId.
        answer(Activity.RESULT_CANCELED, null);
        assertFalse(TestApp.lastReply().has("userId"));
    }

    @Test
    public void userInfoAnswersWhatTheTokenAndProfileGive() throws Exception {
        // When signed out, the reply has no userId.
        FBSdk.getUserInfo("{}");
        assertFalse(TestApp.lastReply().has("userId"));

        signIn();
        FBSdk.getUserInfo("{}");
        // With only a token, the user id comes from the token and the reply has no name.
        JSONObject tokenOnly = TestApp.lastReply();
        assertEquals("7", tokenOnly.getString("userId"));
        assertFalse(tokenOnly.has("name"));

        // Once a profile exists, the reply adds name, full name, avatar and country.
        Profile.setCurrentProfile(new Profile("7", "Bo", "Bo Chen"));
        FBSdk.getUserInfo("{}");
        JSONObject full = TestApp.lastReply();
        assertEquals("Bo", full.getString("name"));
        assertEquals("Bo Chen", full.getString("fullName"));
        assertTrue(full.getString("avatar").contains("/7/picture"));
        assertTrue(full.has("country"));
    }

    @Test
    public void friendsAreGatheredOverEveryPageAndAnsweredOnce() throws Exception {
        signIn();
        // The first page links to a second page through paging.next. The ids from both pages, 1, 2
        // and 3, are expected together in one list in a single reply.
        GraphRequest.graph.put("me/friends", new JSONObject("{\"data\":[{\"id\":\"1\"},{\"id\":\"2\"}],\"paging\":{\"next\":\"me/friends?after=2\"}}"));
        GraphRequest.graph.put("me/friends?after=2", new JSONObject("{\"data\":[{\"id\":\"3\"}]}"));
        FBSdk.getFriends("{}");
        assertEquals("[\"1\",\"2\",\"3\"]", TestApp.lastReply().getJSONArray("ids").toString());

        // With the second page missing, the first page's ids are still answered. Each call gives
        // exactly one reply, two in all.
        GraphRequest.graph.remove("me/friends?after=2");
        FBSdk.getFriends("{}");
        assertEquals("[\"1\",\"2\"]", TestApp.lastReply().getJSONArray("ids").toString());
        assertEquals(2, TestApp.replies().size());
    }

    @Test
    public void userIdGoesToTheEventsLogger() throws Exception {
        // The id from the handler's JSON reaches the Facebook events logger and is echoed in the
        // reply.
        SDKHandleClass.setUserId("{\"userId\":\"u-9\"}");
        assertTrue(TestApp.logs("FacebookAppEvents").contains("setUserID u-9"));
        assertEquals("u-9", TestApp.lastReply().getString("userId"));
    }

    @Test
    public void eventIsLoggedWithStringParameters() throws Exception {
        // The parameters object becomes the event Bundle, so level 3 appears as level=3.
        FBSdk.logEvent("{\"eventName\":\"level_up\",\"parameters\":{\"level\":3}}");
        assertTrue(TestApp.logs("FacebookAppEvents").contains("logEvent level_up Bundle[{level=3}]"));
        assertEquals("level_up", TestApp.lastReply().getString("eventName"));
        // Without parameters, the event is logged with an empty Bundle.
        FBSdk.logEvent("{\"eventName\":\"quit\"}");
        assertTrue(TestApp.logs("FacebookAppEvents").contains("logEvent quit Bundle[{}]"));
        assertEquals("quit", TestApp.lastReply().getString("eventName"));
    }

    @Test
    public void linkShareAnswersSuccessCancelAndError() throws Exception {
        FBSdk.share("{\"url\":\"https://example.com/coin\"}");
        // A link share opens the dialog in FEED mode, and RESULT_OK answers success.
        Intent dialog = answer(Activity.RESULT_OK, null);
        assertEquals("FEED", dialog.getStringExtra("mode"));
        assertTrue(TestApp.lastReply().getBoolean("success"));

        FBSdk.share("{\"url\":\"https://example.com/coin\"}");
        // A cancelled dialog answers cancel true.
        answer(Activity.RESULT_CANCELED, null);
        assertTrue(TestApp.lastReply().getBoolean("cancel"));

        FBSdk.share("{\"url\":\"https://example.com/coin\"}");
        // Any other result code counts as an error: the reply has success false and the
        // error_message text as msg.
        answer(Activity.RESULT_FIRST_USER, error("no network"));
        JSONObject failed = TestApp.lastReply();
        assertFalse(failed.getBoolean("success"));
        assertEquals("no network", failed.getString("msg"));
    }

    @Test
    public void imageShareWritesTheScaledImageAndFallsBackOnError() throws Exception {
        File image = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 100 by 2272 PNG in the cache dir serves as the source image.
            Bitmap.createBitmap(100, 2272, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String param = "{\"imagePath\":\"" + image.getPath() + "\",\"message\":\"look\"}";
        FBSdk.shareImage(param);
        // The shared copy is written to the external cache dir as shareimg.png, and its path
        // appears in the dialog's content.
        File shared = new File(activity.getExternalCacheDir(), "shareimg.png");
        assertTrue(answer(Activity.RESULT_OK, null).getStringExtra("content").contains(shared.getPath()));
        // The copy is expected at height 1136, half of the 2272 source.
        assertEquals(1136, android.graphics.BitmapFactory.decodeFile(shared.getPath()).getHeight());
        assertTrue(TestApp.lastReply().getBoolean("success"));

        FBSdk.shareImage(param);
        // When the share dialog fails, a system chooser is started for a result in its place.
        answer(Activity.RESULT_FIRST_USER, error("no app"));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void gameRequestsShowTheDialogAndAnswerInvites() throws Exception {
        FBSdk.sharePlayers("{}");
        // Sharing with players starts the game request dialog, recognised by its action.
        assertEquals("com.facebook.GAME_REQUEST", answer(Activity.RESULT_OK, new Intent()).getAction());

        // The invite's data field is itself a JSON string, escaped inside the parameter.
        String invite = "{\"title\":\"Join\",\"message\":\"Play with me\",\"data\":\"{\\\"room\\\":\\\"5\\\"}\"}";
        FBSdk.shareInvite(invite);
        // The invite dialog's content carries the message, and a result holding a request id
        // answers success.
        assertTrue(answer(Activity.RESULT_OK, new Intent().putExtra("request", "r1")).getStringExtra("content").contains("Play with me"));
        assertTrue(TestApp.lastReply().getBoolean("success"));

        FBSdk.shareInvite(invite);
        // Cancel and error follow the same reply rules as link shares.
        answer(Activity.RESULT_CANCELED, null);
        assertTrue(TestApp.lastReply().getBoolean("cancel"));

        FBSdk.shareInvite(invite);
        answer(Activity.RESULT_FIRST_USER, error("blocked"));
        assertEquals("blocked", TestApp.lastReply().getString("msg"));
    }

    @Test
    public void queryReadsTheAppRequestAndDeletesIt() throws Exception {
        FBSdk.getQuery("{}");
        // When signed out, the query answers success false.
        assertFalse(TestApp.lastReply().getBoolean("success"));

        signIn();
        // The app request's data is a JSON string, and the reply returns it parsed as the query
        // object.
        GraphRequest.graph.put("me/apprequests", new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("id", "req-1").put("data", "{\"room\":\"5\"}"))));
        GraphRequest.graph.put("req-1", new JSONObject().put("id", "req-1"));
        FBSdk.getQuery("{}");
        JSONObject reply = TestApp.lastReply();
        assertTrue(reply.getBoolean("success"));
        assertEquals("5", reply.getJSONObject("query").getString("room"));
        // After reading the request the query deletes it, so req-1 is gone from the graph map.
        assertNull(GraphRequest.graph.get("req-1"));
    }
}
