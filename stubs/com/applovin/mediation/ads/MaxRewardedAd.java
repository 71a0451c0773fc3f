/*
 * Stand-in for the AppLovin MAX SDK (ad services are not rebuilt here): a rewarded ad. A load
 * answers on the main thread, failing when the device has no active network; showing a ready ad
 * plays it through to the reward and hides it, after which it is no longer ready.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd {
    private static final String TAG = "MaxRewardedAd";
    private final String adUnitId;
    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MaxRewardedAdListener listener;
    private MaxAd loadedAd;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId, activity);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i(TAG, "loadAd " + adUnitId);
        NetworkInfo network = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        mainHandler.post(() -> {
            if (network == null || !network.isConnected()) {
                listener.onAdLoadFailed(adUnitId, new MaxError("No network"));
                return;
            }
            loadedAd = new MaxAd(adUnitId);
            listener.onAdLoaded(loadedAd);
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd() {
        MaxAd ad = loadedAd;
        if (ad == null) {
            return;
        }
        loadedAd = null;
        mainHandler.post(() -> {
            listener.onAdDisplayed(ad);
            listener.onRewardedVideoStarted(ad);
            listener.onRewardedVideoCompleted(ad);
            listener.onUserRewarded(ad, new MaxReward());
            listener.onAdHidden(ad);
        });
    }
}
