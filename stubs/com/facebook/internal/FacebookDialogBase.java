/*
 * Stand-in for the Facebook SDK's dialog base: show starts an activity for result under the
 * dialog's request code, and the answer goes through CallbackManager.
 */
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public abstract class FacebookDialogBase<RESULT> {
    private final Activity activity;
    private final String action;
    private final int requestCode;

    protected FacebookDialogBase(Activity activity, String action, int requestCode) {
        this.activity = activity;
        this.action = action;
        this.requestCode = requestCode;
    }

    protected abstract RESULT createResult(Intent data);

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        callbackManager.registerCallback(requestCode, (resultCode, data) ->
                CallbackManager.answer(callback, resultCode, data, () -> callback.onSuccess(createResult(data))));
    }

    /**
     * Puts only the content's text and mode in extras; the SDK picks a handler to start the app
     * call.
     */
    protected void showForResult(Object content, String mode) {
        Intent intent = new Intent(action).putExtra("content", content.toString()).putExtra("mode", mode);
        activity.startActivityForResult(intent, requestCode);
    }
}
