/*
 * Stand-in for the Facebook SDK (sign-in services are not rebuilt here), under the names that
 * FacebookHelper calls: the sign-in: the instance, sign-in with read permissions and sign-out. The sign-in screen answers through the activity's onActivityResult with the extras
 * access_token, user_id and name.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 0xFACE;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
                return;
            }
            String token = data == null ? null : data.getStringExtra("access_token");
            if (resultCode != Activity.RESULT_OK || token == null) {
                callback.onError(new FacebookException("Login failed: no access token"));
                return;
            }
            AccessToken accessToken = new AccessToken(token, data.getStringExtra("user_id"));
            AccessToken.setCurrentAccessToken(accessToken);
            Profile.setCurrentProfile(new Profile(accessToken.getUserId(), data.getStringExtra("name")));
            callback.onSuccess(new LoginResult());
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
