/*
 * Stand-in for the Cocos2d-x engine's helper: the current activity, the game's key-value store
 * (the preferences file "Cocos2dxPrefsFile") and posting to the GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxHelper {
    private static Activity sActivity;

    static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    private static SharedPreferences prefs() {
        return sActivity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
    }

    public static String getStringForKey(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void setStringForKey(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void runOnGLThread(Runnable r) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(r);
    }
}
