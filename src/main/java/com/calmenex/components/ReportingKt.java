/*
 * Static entry points that forward to ComponentsSdk.INSTANCE: runWithContext to init, trackEvent
 * to trackEventAsync, and sendLog to setUserIdAsync with its string unchanged.
 */
package com.calmenex.components;

import android.content.Context;

import java.util.Map;

public final class ReportingKt {
    public static final void runWithContext(Context context, Runnable init) {
        ComponentsSdk.INSTANCE.init(context, init);
    }

    public static final void trackEvent(String eventName, Map<String, ? extends Object> attributes) {
        ComponentsSdk.INSTANCE
                .trackEventAsync(eventName, attributes);
    }

    public static final void sendLog(String userId) {
        ComponentsSdk.INSTANCE
                .setUserIdAsync(userId);
    }
}
