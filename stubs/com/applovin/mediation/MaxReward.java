/*
 * Stand-in for the AppLovin MAX SDK (ad services are not rebuilt here): the reward of a watched ad.
 */
package com.applovin.mediation;

public class MaxReward {
    public MaxReward() {
    }
}
