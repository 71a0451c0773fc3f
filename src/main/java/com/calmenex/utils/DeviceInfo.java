/*
 * Gives the native layer static string getters for platform and device data. Most of them return
 * the result of a method of com.calmenex.components.DeviceInfo, and the getter names differ from
 * the methods they call; for example getDeviceModel returns getAndroidId and getDeviceCountry
 * returns getPackageName. init fetches getDeviceId once on a background thread, caches it, and
 * then raises isInitialized on the GL thread.
 */
package com.calmenex.utils;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class DeviceInfo {
    /**
     * Both this getter and getBlankValue return an empty string.
     */
    public static String getDefaultValue() {
        return "";
    }

    public static String getBlankValue() {
        return "";
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getDeviceModel() {
        return com.calmenex.components.DeviceInfo.getAndroidId();
    }

    public static String getDeviceBrand() {
        return com.calmenex.components.DeviceInfo.getAppName();
    }

    public static String getDeviceId() {
        return com.calmenex.components.DeviceInfo.getGoogleAdsId();
    }

    public static String getFallbackDeviceId() {
        return com.calmenex.components.DeviceInfo.getHashedUuid();
    }

    /**
     * Returns the empty string until the thread started by init has stored an id.
     */
    public static String getCachedDeviceId() {
        return null == cachedDeviceId ? getBlankValue() : cachedDeviceId;
    }

    public static String getDeviceOSVersion() {
        return com.calmenex.components.DeviceInfo.getOsVersion();
    }

    public static String getDeviceCountry() {
        return com.calmenex.components.DeviceInfo.getPackageName();
    }

    public static String getAppVersion() {
        return com.calmenex.components.DeviceInfo.getLanguage();
    }

    public static String getSdkVersion() {
        return com.calmenex.components.DeviceInfo.getModel();
    }

    public static String getChannelName() {
        return com.calmenex.components.DeviceInfo.getNetworkCountryIso();
    }

    public static String getDeviceRegion() {
        return com.calmenex.components.DeviceInfo.getDuid();
    }

    /**
     * Returns the hashed UUID from the components class until a cached id exists.
     */
    public static String getDeviceIdOrFallback() {
        return (null == cachedDeviceId ? getFallbackDeviceId() : cachedDeviceId);
    }

    /**
     * Null until the background thread in init assigns it.
     */
    private static String cachedDeviceId;

    public static boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Becomes true only on the GL thread, and only after cachedDeviceId has been assigned, because
     * the flag update is queued after that assignment.
     */
    private static boolean isInitialized;

    /**
     * The early return happens only after a fetch has finished. Calls made while a fetch is still
     * running each start another thread.
     */
    public static void init() {
        if (isInitialized) {
            return;
        }

        // Fetch the device id off the main thread, then flag completion on the GL thread
        new Thread(() -> {
            // getDeviceId returns getGoogleAdsId from the components class and runs here, away
            // from the caller's thread.
            cachedDeviceId = getDeviceId();
            Cocos2dxGLSurfaceView.getInstance().queueEvent(() -> isInitialized = true);
        }).start();
    }
}
