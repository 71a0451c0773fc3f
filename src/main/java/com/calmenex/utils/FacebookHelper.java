/*
 * Static bridge between the game and the Facebook SDK. loginWithFacebook starts a login asking for
 * public_profile and email and registers a callback on the AppActivity's CallbackManager. On
 * success, fetchProfile sends a Graph request for id, name and email, and that request ends the
 * login. The outcome reaches the game through MHJNICallHelper.fbLoginCallBack: -1 for an error, 0
 * for a cancel and 1 for success. The getters read the current AccessToken or Profile and return
 * "" when there is none.
 */
package com.calmenex.utils;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.merge.heroes.AppActivity;
import com.merge.heroes.MHJNICallHelper;

import java.util.Arrays;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class FacebookHelper {
	//登录facebook
	public static void loginWithFacebook() {
		// The current activity must be an AppActivity for the cast below, since its
		// CallbackManager receives the login result.
		LoginManager.getInstance()
				.logInWithReadPermissions(Cocos2dxHelper.getActivity(), Arrays.asList("public_profile", "email"));
		LoginManager.getInstance().registerCallback(((AppActivity)Cocos2dxHelper.getActivity()).getCallbackManager(),
				new FacebookCallback<LoginResult>() {
					@Override
					public void onError(FacebookException error) {
						MHJNICallHelper.fbLoginCallBack(-1);
					}

					@Override
					public void onSuccess(LoginResult result) {
						fetchProfile();
					}

					@Override
					public void onCancel() {
						MHJNICallHelper.fbLoginCallBack(0);
					}
				});
	}

	public static void fetchProfile() {
		// An error in the response reports -1, posted to the GL thread; any other result reports
		// 1.
		GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
				(object, response) -> {
					if (response.getError() != null) {
						Cocos2dxHelper.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								MHJNICallHelper.fbLoginCallBack(-1);
							}
						});
					} else {
						Profile profile = Profile.getCurrentProfile();
						AccessToken fbToken = AccessToken.getCurrentAccessToken();
						fbToken.getToken();
						Iterator<String> it = object.keys();
						while (it.hasNext()) {
							String name = it.next();
							object.optString(name);
						}

						MHJNICallHelper.fbLoginCallBack(1);
					}
				});

		Bundle parameters = new Bundle();
		parameters.putString("fields", "id,name,email");
		request.setParameters(parameters);
		GraphRequestBatch requestBatch = new GraphRequestBatch(request);
		// The request runs inside a batch carrying a 30000 ms (30 s) timeout.
		requestBatch.setTimeout(30000);
		requestBatch.executeAsync();
	}

	/**
	 * Returns the picture URI for the current profile at 50 by 50, or "" when isLoggedIn is false
	 * or no profile is returned.
	 */
	public static String getFbHeadUrl() {
		if (!isLoggedIn())
			return "";
		Profile profile = Profile.getCurrentProfile();
		if (profile == null)
			return "";

		Uri uri = profile.getProfilePictureUri(50, 50);
		Log.w(Cocos2dxActivity.class.getSimpleName(),
				"getFBHeadUURLByUserID:toString---" + uri.toString());
		return uri.toString();
	}

	// 注销facebook
	public static void logoutFacebook() {
		if (!isLoggedIn())
			return;
		LoginManager.getInstance().logOut();
	}

	public static String getFbName() {
		Log.w(Cocos2dxActivity.class.getSimpleName(), "getFBName");
		Profile profile = Profile.getCurrentProfile();

		if (profile == null)
			return "";
		return profile.getName();
	}

	public static String getFbToken() {
		Log.w(Cocos2dxActivity.class.getSimpleName(), "getFBToken");
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (token == null)
			return "";
		return token.getToken();
	}

	public static String getFbUserId() {
		Log.w(Cocos2dxActivity.class.getSimpleName(), "getFBUserId");
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (token == null)
			return "";
		return token.getUserId();
	}

	public static Boolean isLoggedIn() {
		return AccessToken.getCurrentAccessToken() != null;
	}
}
