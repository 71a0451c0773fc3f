/*
 * Keeps one AppLovin MAX rewarded ad loaded for the Cocos2d-x game and reports its lifecycle.
 * initSdk sets the mediation provider and starts the SDK, and its callback, or the consent dialog
 * that it may show once the dialog closes, calls initRewardedAd, which creates the ad, registers
 * this object as its listener and makes the first load request. The listener callbacks keep an ad
 * available: a dismissed ad or a display failure reloads at once, and a failed load retries after
 * a growing delay that a successful load resets. Requests and fills are reported to
 * AdjustManager, ReviewHelper and FirebaseHelper. A granted reward records revenue and calls back
 * into the game through MHJNICallHelper.
 */
package com.calmenex.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.merge.heroes.AppActivity;
import com.merge.heroes.MHJNICallHelper;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class RewardedAdManager implements MaxRewardedAdListener {

    /**
     * Shared instance, created by the first call to getInstance.
     */
    private static RewardedAdManager instance;

    /**
     * Stays null until initRewardedAd runs inside the SDK initialization callback, so isAdReady,
     * loadAd and showAd all check for null before using it.
     */
    private MaxRewardedAd rewardedAd;

    /**
     * Number of load failures in a row since the last successful load. It sets the retry delay in
     * onAdLoadFailed and is set back to zero in onAdLoaded.
     */
    private int retryCount;

    public static RewardedAdManager getInstance() {
        if (instance == null) {
            synchronized (RewardedAdManager.class) {
                if (instance == null) {
                    instance = new RewardedAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens AppLovin's mediation debugger for the current Cocos2d-x context.
     */
    public void showMediationDebugger2() {
        AppLovinSdk.getInstance(Cocos2dxActivity.getContext() ).showMediationDebugger();
    }

    /**
     * Passes the ad to AdjustManager for revenue tracking, then logs an "ads_revenue" event with
     * empty parameters to ReviewHelper and Firebase.
     */
    void trackAdRevenue(MaxAd ad) {
        ad.getRevenue();

        AdjustManager.getInstance().trackAdRevenue(ad);

        ReviewHelper.getInstance().trackEvent("ads_revenue", new String[0], new String[0]);

        FirebaseHelper.getInstance().logAnalyticsEvent("ads_revenue", "", "");
    }

    /**
     * The listener is set before loadAd so that the result of this first request reaches
     * onAdLoaded or onAdLoadFailed.
     */
    void initRewardedAd() {

        rewardedAd = MaxRewardedAd.getInstance("YOUR_MAX_AD_UNIT_ID", Cocos2dxHelper.getActivity());

        rewardedAd.setListener(this);

        loadAd();
    }

    /**
     * Set by the user's answer to the consent dialog, true for OK and false for Cancel; the answer
     * is also passed to AppLovinPrivacySettings.
     */
    private Boolean userConsent = false;

    /**
     * The mediation provider is set on the SDK instance before initializeSdk, and ads are created
     * only from the completion callback.
     */
    public void initSdk() {
        // Set Max ads
        AppLovinSdk.getInstance(Cocos2dxHelper.getActivity()).setMediationProvider("max");

        // Init sdk
        AppLovinSdk.initializeSdk(Cocos2dxActivity.getContext(), new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, configure and start loading ads.
                if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
                    // Show user consent dialog
                    new AlertDialog.Builder(Cocos2dxHelper.getActivity())
                            .setTitle("User Consent")
                            .setMessage("Merge Heroes asks for your consent to use your personal data to: Personalized ads and content, ad and content measurement, audience insights and product development Store and/or access information on a device Your personal data will be processed and information from your device (cookies, unique identifiers, and other device data) may be stored by, accessed by and shared with third party vendors, or used specifically by this site or app. Some vendors may process your personal data on the basis of legitimate interest, which you can object to by managing your options below. Look for a link in our privacy policy where you can withdraw consent.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Stores the user's agreement with AppLovin and in userConsent.
                                    userConsent = true;
                                    AppLovinPrivacySettings.setHasUserConsent(true, Cocos2dxHelper.getActivity());
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Stores the refusal with AppLovin and in userConsent.
                                    userConsent = false;
                                    AppLovinPrivacySettings.setHasUserConsent(false, Cocos2dxHelper.getActivity());
                                }
                            })
                            // The ads start once the dialog closes, after a button has stored its
                            // answer; closed with Back, they start with no consent stored.
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    initRewardedAd();
                                }
                            })
                            .create().show();
                    return;
                } else if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY) {
                    // No consent dialog is needed.
                }
                // Reached when no dialog is shown; otherwise the dialog starts the ads as it
                // closes.
                initRewardedAd();
            }
        });
    }


    /**
     * Returns the flag set by the consent dialog's answer, not the value held by
     * AppLovinPrivacySettings.
     */
    public boolean getUserConsent() {
        return userConsent;
    }

    /**
     * Returns false until initialization has created the ad.
     */
    public boolean isAdReady() {
        if (null == rewardedAd) {
            return false;
        }
        return rewardedAd.isReady();
    }

    /**
     * The three "ads_request" events are logged even when rewardedAd is still null and no request
     * is made.
     */
    public void loadAd() {
        if (rewardedAd != null) {
            rewardedAd.loadAd();
        }

        AdjustManager.getInstance().trackEvent("ads_request", new String[0], new String[0]);
        ReviewHelper.getInstance().trackEvent("ads_request", new String[0], new String[0]);
        FirebaseHelper.getInstance().logAnalyticsEvent("ads_request", "", "");

    }

    /**
     * Writes only to AppLovinPrivacySettings; getUserConsent does not reflect this value.
     */
    public void setUserConsent(boolean userConsent) {
        AppLovinPrivacySettings.setHasUserConsent( userConsent, Cocos2dxActivity.getContext() );
    }

    /**
     * Does nothing when no ad is loaded, so callers should check isAdReady first if they need to
     * know whether anything was shown.
     */
    public void showAd() {
        if (rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.showAd();
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.d(AppActivity.class.getSimpleName(), "onAdClicked----------------------------------------------------------------------");
        MHJNICallHelper.adsClickLogEvent();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Starts a new load at once so that another ad can be offered after a display failure.
        loadAd();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.d(AppActivity.class.getSimpleName(), "onAdDisplayed----------------------------------------------------------------------");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // An ad is shown only once, so the next one is requested when it is dismissed.
        loadAd();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        retryCount++;
        // Exponential backoff, capped at 2^6 seconds
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));

        // The retry is posted to the main looper, so loadAd always runs on the main thread
        // whatever thread delivered the failure.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // A successful load brings the next failure's delay back to 2 seconds.
        retryCount = 0;
        Log.d(AppActivity.class.getSimpleName(), "onAdLoaded----------------------------------------------------------------------");

        AdjustManager.getInstance().trackEvent("ad_fill", new String[0], new String[0]);
        ReviewHelper.getInstance().trackEvent("ad_fill", new String[0], new String[0]);
        FirebaseHelper.getInstance().logAnalyticsEvent("ad_fill", "", "");
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        Log.d(AppActivity.class.getSimpleName(), "onRewardedVideoCompleted----------------------------------------------------------------------");
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        Log.d(AppActivity.class.getSimpleName(), "onRewardedVideoStarted----------------------------------------------------------------------");
        // Tells the game through MHJNICallHelper that an ad has started playing.
        MHJNICallHelper.adsPlayLogEvent();
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        trackAdRevenue(ad);
        // Always reports an amount of 1 and "success" to the game, whatever amount and label the
        // MaxReward holds.
        MHJNICallHelper.maxDidRewardUserForAdCallBack(1, "success");
    }
}
