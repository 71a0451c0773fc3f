/*
 * Shared helper for Firebase Analytics events and the FCM registration token. initAnalytics must
 * be called before logAnalyticsEvent, which uses the analytics field it sets. fetchFcmToken stores
 * the token from an asynchronous task and passes it to the game through MHJNICallHelper. Until
 * then getFcmToken returns "", unless setFcmToken has set a value.
 */
package com.calmenex.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.merge.heroes.MHJNICallHelper;

public class FirebaseHelper {
    private static final String TAG = "FirebaseHelper";

    private static FirebaseHelper instance = null;

    private FirebaseAnalytics analytics;

    public static FirebaseHelper getInstance() {
        if (instance == null) {
            synchronized (FirebaseHelper.class) {
                if (instance == null) {
                    instance = new FirebaseHelper();
                }
            }
        }
        return instance;
    }

    public void logAnalyticsEvent(String eventName, String paramTitle, String paramContent) {
        String[] paramTitleA = new String[]{};
        String[] paramContentA = new String[]{};

        // Titles and contents are "&&"-joined lists paired by position: "a&&b" with "1&&2" logs
        // a=1 and b=2. Splitting an empty string yields one empty element, so "a" with "" logs a
        // as "", while two empty strings give an empty bundle.
        if (paramTitle.length() != 0 || paramContent.length() != 0) {
            paramTitleA = paramTitle.split("&&");
            paramContentA = paramContent.split("&&");
        }

        // Mismatched counts, e.g. "a&&b" with "1", drop the event without logging it.
        if (paramTitleA.length != paramContentA.length) {
            return;
        }

        Bundle bundle = new Bundle();
        for (int i = 0; i < paramTitleA.length; i++) {
            bundle.putString(paramTitleA[i], paramContentA[i]);
        }

        analytics.logEvent(eventName, bundle);

        Log.d(TAG, "dealFirebaseAnalyticsData:" + "eventName=" + eventName + "  " + "paramTitle=" + paramTitle
                + "  " + "paramContent=" + paramContent);
    }

    private String token = "";

    public String getFcmToken() {
        return token;
    }

    public void initAnalytics(Activity activity) {
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    public void fetchFcmToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // When the task fails, the token is left unchanged and the game is not called.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        token = task.getResult();

                        MHJNICallHelper.requestFCMTokenBack(token);
                    }
                });
    }

    public void setFcmToken(String token) {
        this.token = token;
    }
}
