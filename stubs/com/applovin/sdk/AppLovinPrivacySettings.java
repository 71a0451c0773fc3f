/*
 * Stand-in for the AppLovin MAX SDK (ad services are not rebuilt here): the user's consent, kept
 * for the SDK.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    private static boolean hasUserConsent;

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }

    public static boolean hasUserConsent(Context context) {
        return hasUserConsent;
    }
}
