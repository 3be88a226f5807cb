/*
 * Stand-in for the Facebook SDK's LoginManager (a sign-in service). Login starts an activity for
 * result; its answer goes through CallbackManager. On RESULT_OK a token for the data's "user_id"
 * extra becomes current (its application id is the app's package name), the callback succeeds,
 * and then the profile named by the "first_name" and "name" extras is set, as the SDK loads it
 * after the token.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    static final int REQUEST_CODE = 64206;
    private static LoginManager instance;
    private String applicationId;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> CallbackManager.answer(callback, resultCode, data, () -> {
            String userId = data.getStringExtra("user_id");
            AccessToken token = new AccessToken("token-" + userId, applicationId, userId);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
            if (data.hasExtra("name")) {
                Profile.setCurrentProfile(new Profile(userId, data.getStringExtra("first_name"), data.getStringExtra("name")));
            }
        }));
    }

    /**
     * Takes any permission; the SDK throws a FacebookException when one is a publish permission.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        applicationId = activity.getPackageName();
        Intent intent = new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
