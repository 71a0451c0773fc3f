/*
 * Stand-in for the AppLovin MAX SDK (ad services are not rebuilt here): the listener of a rewarded
 * ad.
 */
package com.applovin.mediation;

public interface MaxRewardedAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayed(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, MaxError error);

    void onAdClicked(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
