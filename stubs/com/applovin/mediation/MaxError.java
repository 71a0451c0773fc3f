/*
 * Stand-in for the AppLovin MAX SDK (ad services are not rebuilt here): why an ad failed.
 */
package com.applovin.mediation;

public class MaxError {
    private final String message;

    public MaxError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
