/*
 * Stand-in for the Adjust attribution SDK (attribution services are not rebuilt here): the SDK. It
 * starts only with a non-empty app token and then records each event and ad revenue as one log line
 * under the tag "Adjust", with the session callback parameters.
 */
package com.adjust.sdk;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustConfig config;
    private static String adid;
    private static final Map<String, String> sessionParameters = new LinkedHashMap<>();

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        if (adjustConfig.appToken == null || adjustConfig.appToken.isEmpty()) {
            Log.e(TAG, "Missing app token, the SDK stays off");
            return;
        }
        config = adjustConfig;
        if (adid == null) {
            // This stub makes the adid a random 32-character hex id at start; the real SDK
            // receives it from Adjust's servers, so its getAdid gives null until then.
            adid = UUID.randomUUID().toString().replace("-", "");
        }
        Log.i(TAG, "started with app token " + config.appToken + " in " + config.environment);
    }

    public static synchronized void onResume() {
        if (config != null) {
            Log.d(TAG, "session resumed");
        }
    }

    public static synchronized void onPause() {
        if (config != null) {
            Log.d(TAG, "session paused");
        }
    }

    public static synchronized void addSessionCallbackParameter(String key, String value) {
        sessionParameters.put(key, value);
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (config == null) {
            return;
        }
        Log.i(TAG, "event " + event.eventToken + " revenue " + event.revenue + " " + event.currency
                + " callback " + event.callbackParameters + " session " + sessionParameters);
    }

    public static synchronized void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (config == null) {
            return;
        }
        Log.i(TAG, "ad revenue " + adRevenue.source + " " + adRevenue.revenue + " " + adRevenue.currency
                + " network " + adRevenue.adRevenueNetwork + " unit " + adRevenue.adRevenueUnit
                + " placement " + adRevenue.adRevenuePlacement + " session " + sessionParameters);
    }

    public static synchronized String getAdid() {
        return adid;
    }
}
