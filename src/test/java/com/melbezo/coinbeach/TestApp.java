/*
 * Helpers that start AppActivity as the app would run, drain the main looper, and recover the JSON
 * the game was sent. The JSON is taken from the bridge's log lines by stripping the
 * nativeClientCall wrapper and undoing one level of backslash escaping. replies and lastReply idle
 * the looper themselves, so callers see answers that were posted but not yet run.
 */
package com.melbezo.coinbeach;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Test helper: starts the app as its launcher does and reads what the game was sent. */
public final class TestApp {
    private TestApp() {}

    public static AppActivity start() {
        // The system attaches the manifest's providers when the process starts; Robolectric
        // only on first use.
        Robolectric.buildContentProvider(FileProvider.class).create();
        // setup carries the activity through create, start and resume; the idle that follows runs
        // whatever those steps posted.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs what is waiting on the main looper: the stand-ins' answers and the engine's queue. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under tag, oldest first. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The replies to the game once the main looper is idle: each nativeClientCall script's JSON, oldest first. */
    public static List<JSONObject> replies() {
        idle();
        List<JSONObject> replies = new ArrayList<>();
        for (String script : logs("Cocos2dxJavascriptJavaBridge")) {
            // Every line under this tag is taken to have the form nativeClientCall("…"); and only
            // the text between the quotes is kept.
            String quoted = script.substring("nativeClientCall(\"".length(), script.length() - "\");".length());
            StringBuilder json = new StringBuilder();
            for (int i = 0; i < quoted.length(); i++) {
                char c = quoted.charAt(i);
                // A backslash is dropped and the character after it is kept as it is, so \"
                // becomes " and \\ becomes \. That leaves the JSON exactly as JSONObject wrote it.
                json.append(c == '\\' ? quoted.charAt(++i) : c);
            }
            try {
                replies.add(new JSONObject(json.toString()));
            } catch (JSONException e) {
                // A bridge line that is not JSON fails the test, with the whole script as the
                // message.
                throw new AssertionError(script, e);
            }
        }
        return replies;
    }

    /**
     * With no reply logged yet, the list is empty and this throws IndexOutOfBoundsException.
     */
    public static JSONObject lastReply() {
        List<JSONObject> replies = replies();
        return replies.get(replies.size() - 1);
    }
}
