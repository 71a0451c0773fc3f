/*
 * Stand-in for the Adjust attribution SDK (attribution services are not rebuilt here): the settings
 * that start the SDK; the listeners are kept.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";
    public static final String AD_REVENUE_SOURCE_APPLOVIN_MAX = "applovin_max_sdk";

    final String appToken;
    final String environment;
    LogLevel logLevel;
    boolean sendInBackground;
    OnAttributionChangedListener onAttributionChangedListener;
    OnEventTrackingSucceededListener onEventTrackingSucceededListener;
    OnEventTrackingFailedListener onEventTrackingFailedListener;
    OnSessionTrackingSucceededListener onSessionTrackingSucceededListener;
    OnSessionTrackingFailedListener onSessionTrackingFailedListener;
    OnDeeplinkResponseListener onDeeplinkResponseListener;

    /**
     * The context is ignored and the token and environment are kept unchecked here; the real
     * AdjustConfig keeps the context and validates both.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setSendInBackground(boolean sendInBackground) {
        this.sendInBackground = sendInBackground;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        onAttributionChangedListener = listener;
    }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
        onEventTrackingSucceededListener = listener;
    }

    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener listener) {
        onEventTrackingFailedListener = listener;
    }

    public void setOnSessionTrackingSucceededListener(OnSessionTrackingSucceededListener listener) {
        onSessionTrackingSucceededListener = listener;
    }

    public void setOnSessionTrackingFailedListener(OnSessionTrackingFailedListener listener) {
        onSessionTrackingFailedListener = listener;
    }

    public void setOnDeeplinkResponseListener(OnDeeplinkResponseListener listener) {
        onDeeplinkResponseListener = listener;
    }
}
