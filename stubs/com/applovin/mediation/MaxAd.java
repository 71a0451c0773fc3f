/*
 * Stand-in for the AppLovin MAX SDK (ad services are not rebuilt here): a loaded ad.
 */
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public double getRevenue() {
        return 0.01;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getPlacement() {
        return "rewarded";
    }
}
