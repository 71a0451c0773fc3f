/*
 * Stand-in for Firebase Analytics, which no registry here serves: an event is recorded as one log
 * line under the tag "FirebaseAnalytics" with its name and every parameter.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> values = new TreeMap<>();
        for (String key : params.keySet()) {
            values.put(key, params.get(key));
        }
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + values);
    }
}
