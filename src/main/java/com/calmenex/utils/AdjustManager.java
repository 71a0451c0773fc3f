/*
 * Loads per-package settings from src/adjust.json and uses them to start the Adjust SDK and to map
 * game event names to Adjust event tokens. init must run first: loadConfig fills the shared config
 * map, and initAdjust reads the app token from it, starts the SDK and registers lifecycle
 * callbacks. The tracking methods look up their token in the same map and do nothing when it is
 * missing, while setUserId, trackAdRevenue and getAdid call the SDK directly. initUserId picks a
 * user id from stored preferences or device info and passes it to setUserId.
 */
package com.calmenex.utils;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.applovin.mediation.MaxAd;
import com.calmenex.components.ObjectDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AdjustManager {
    private static final String TAG = "AdjustManager";
    private static AdjustManager instance = null;

    /**
     * Builds a production config with error-only SDK logging, and the result listeners only write
     * to the debug log. The app token is the "apptoken" value from the loaded config, so
     * loadConfig must have run first.
     */
    private void initAdjust(Application application) {
        String appToken = getConfigValue("apptoken");
        AdjustConfig config = new AdjustConfig(application, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setLogLevel(LogLevel.ERROR);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Log.d("example", "Attribution callback called!");
                Log.d("example", "Attribution: " + attribution.toString());
            }
        });
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                Log.d("example", "Event success callback called!");
                Log.d("example", "Event success data: " + eventSuccessResponseData.toString());
            }
        });
        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                Log.d("example", "Event failure callback called!");
                Log.d("example", "Event failure data: " + eventFailureResponseData.toString());
            }
        });
        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
                Log.d("example", "Session success callback called!");
                Log.d("example", "Session success data: " + sessionSuccessResponseData.toString());
            }
        });
        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
                Log.d("example", "Session failure callback called!");
                Log.d("example", "Session failure data: " + sessionFailureResponseData.toString());
            }
        });
        // Returning true from the deferred deep link callback lets the SDK go on to open the link
        // itself.
        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri deeplink) {
                Log.d("example", "Deferred deep link callback called!");
                Log.d("example", "Deep link URL: " + deeplink);
                return true;
            }
        });
        config.setSendInBackground(true);

        Adjust.onCreate(config);
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    /**
     * Forwards activity resume and pause to Adjust.onResume and Adjust.onPause for every activity
     * of the app; the other lifecycle events are ignored.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

    /**
     * Lazily creates the single shared instance. The constructor does nothing, so tracking calls
     * return early until init has loaded the config.
     */
    public static AdjustManager getInstance() {
        if (instance == null) {
            synchronized (AdjustManager.class) {
                if (instance == null) {
                    instance = new AdjustManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts empty, so before loadConfig succeeds every token lookup returns null; loadConfig
     * replaces the whole map instead of merging into it.
     */
    private HashMap<String, String> config = new HashMap<>();

    private String getConfigValue(String key) {
        return config.get(key);
    }

    private void loadConfig() {
        InputStream in = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            // A config in the files dir takes precedence over the bundled asset
            final String absolutePath = ApplicationHolder.getApplication().getFilesDir().getAbsolutePath();
            // Appends a separator only to a non-empty path, e.g. "/data/x/files" gives
            // "/data/x/files/src/adjust.json".
            final String rootPath = absolutePath.length() > 0 ? (absolutePath + "/") : absolutePath;
            File file = new File(rootPath + "src/adjust.json");
            if (file.isFile()) {
                in = new FileInputStream(file);
            } else {
                in = ApplicationHolder.getApplication().getAssets().open("src/adjust.json");
            }

            reader = new InputStreamReader(in);
            bufferedReader = new BufferedReader(reader);
            final int BUFFER_LEN = 8 * 1024;
            char[] fileBuffer = new char[BUFFER_LEN];
            StringBuilder builder = new StringBuilder();
            int realBytes;
            // Reads in 8K-char chunks until end of stream and appends only the chars actually read
            // in each pass.
            while ((realBytes = bufferedReader.read(fileBuffer, 0, BUFFER_LEN)) != -1) {
                builder.append(fileBuffer, 0, realBytes);
            }

            final GsonBuilder gsonBuilder = new GsonBuilder();
            // The adapter is registered for the same HashMap<String, Object> type passed to
            // fromJson, so the whole document goes through ObjectDeserializer and comes back as
            // nested HashMaps.
            gsonBuilder.registerTypeAdapter(new TypeToken<HashMap<String, Object>>() {
            }.getType(), new ObjectDeserializer());
            final Gson gson = gsonBuilder.create();
            final String readJson = builder.toString();
            Map<String, HashMap<String, String>> configMap = gson.fromJson(readJson, new TypeToken<HashMap<String, Object>>() {
            }.getType());

            // Only the section keyed by this app's package name is kept; its entries map
            // "apptoken" and event names to token strings. If that section is absent the previous
            // map stays.
            final HashMap data = configMap.get(ApplicationHolder.getApplication().getPackageName());
            if (data != null)
                config = data;
        } catch (Exception ex) {
            // Any failure, such as a missing asset or bad JSON, is logged and leaves config
            // unchanged.
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            // Closed outermost first. closeQuietly accepts null, which covers streams never opened
            // because an earlier step threw.
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(in);
        }
    }

    public String getAdid() {
        return Adjust.getAdid();
    }

    /**
     * 追踪自定义事件
     *
     * @param eventName   事件key
     * @param paramTitle  参数key
     * @param paramstring 参数value
     */
    public void trackEvent(String eventName, String[] paramTitle, String[] paramstring) {
        // The game's event name is looked up in the config and its value is used as the Adjust
        // event token; events with no entry are dropped.
        String key = getConfigValue(eventName);
        if (key == null) return;

        AdjustEvent adjustEvent = new AdjustEvent(key);
        for (int i = 0; i < paramTitle.length; i++) {
            adjustEvent.addCallbackParameter(paramTitle[i], paramstring[i]);
        }
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * 追踪支付事件
     *
     * @param id       商品id
     * @param price    商品价格
     * @param currency 货币
     */
    public void trackPurchase(String id, double price, String currency) {
        // Purchases are sent as the event whose token is the "Adjust_purchase" config value, with
        // the price as revenue in the given currency.
        String key = getConfigValue("Adjust_purchase");
        if (key == null) return;

        AdjustEvent adjustEvent = new AdjustEvent(key);
        adjustEvent.setRevenue(price, currency);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Attaches the id to later SDK requests as session callback parameter "U" and also hands it to
     * ReviewHelper.logSession.
     */
    public void setUserId(String userId) {
        Adjust.addSessionCallbackParameter("U", userId);

        ReviewHelper.getInstance().logSession(userId);
    }

    /**
     * Revenue is always reported in USD, together with the network, ad unit and placement of the
     * MAX ad.
     */
    public void trackAdRevenue(MaxAd ad) {
        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_SOURCE_APPLOVIN_MAX);

        adjustAdRevenue.setRevenue(ad.getRevenue(), "USD");
        adjustAdRevenue.setAdRevenueNetwork(ad.getNetworkName());
        adjustAdRevenue.setAdRevenueUnit(ad.getAdUnitId());
        adjustAdRevenue.setAdRevenuePlacement(ad.getPlacement());

        Adjust.trackAdRevenue(adjustAdRevenue);
    }

    /**
     * loadConfig runs before initAdjust because the SDK setup reads the app token from the config.
     */
    public void init(Application application) {
        loadConfig();
        initAdjust(application);
    }

    /**
     * Prefers the stored social user id. When that is empty it falls back to the cached device id
     * and then to the device region, and stores the chosen fallback under the same key. For
     * example, on a first run with no stored id and device id "abc", "abc" is saved; the next run
     * reads it back and skips saving.
     */
    public void initUserId() {
        String mhUserId = Cocos2dxHelper.getStringForKey("kMHSocialUserIdUserDefaultKey", "");
        boolean bRegisterSocialUserID = true;
        if (mhUserId.equals("")) {
            bRegisterSocialUserID = false;
            mhUserId = DeviceInfo.getCachedDeviceId();
        }
        if (mhUserId.equals("")) {
            mhUserId = DeviceInfo.getDeviceRegion();
        }
        if (!bRegisterSocialUserID) {
            Cocos2dxHelper.setStringForKey("kMHSocialUserIdUserDefaultKey", mhUserId);
        }
        setUserId(mhUserId);
    }
}
