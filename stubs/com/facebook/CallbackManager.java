/*
 * Stand-in for the Facebook SDK's CallbackManager. Login and the dialogs register here under
 * their request codes; the activity result for a code answers its callback: RESULT_OK succeeds,
 * RESULT_CANCELED cancels, any other result code is an error (message from the data's
 * "error_message" extra).
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * A class in this stub, while in the Facebook SDK CallbackManager is an interface, made through
 * Factory.create, whose implementation holds the callbacks.
 */
public class CallbackManager {
    private final Map<Integer, Callback> callbacks = new HashMap<>();

    /** What an activity result for a registered request code is handed to. */
    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }

    /** Answers callback for resultCode; onOk gives it its success. */
    public static void answer(FacebookCallback<?> callback, int resultCode, Intent data, Runnable onOk) {
        if (resultCode == Activity.RESULT_OK) {
            onOk.run();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            String message = data == null ? null : data.getStringExtra("error_message");
            callback.onError(new FacebookException(message != null ? message : "result code " + resultCode));
        }
    }
}
