package com.google.android.gms.ads.identifier;

import android.content.Context;

/**
 * Test fixture in place of Play services' advertising id, which components.DeviceInfo looks up by
 * reflection: there is none unless a test sets one.
 */
public class AdvertisingIdClient {
    public static String id;

    public static Info getAdvertisingIdInfo(Context context) {
        return id == null ? null : new Info();
    }

    public static class Info {
        public String getId() {
            return id;
        }
    }
}
