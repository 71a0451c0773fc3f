/*
 * Stand-in for Firebase Cloud Messaging (its token comes from Google's servers), with the members
 * that FirebaseHelper calls: the instance and the registration token. The token is made once per
 * install and kept in the app's preferences; without an active network the task fails.
 */
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        // The application, as Firebase's own start-up provider would hand it over.
        Context context = ActivityThread.currentApplication();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return Task.failed(new IOException("SERVICE_NOT_AVAILABLE"));
        }
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + ":APA91b" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
        }
        return Task.succeeded(token);
    }
}
