/*
 * Stand-in for the AppLovin MAX SDK (ad services are not rebuilt here): the configuration the SDK
 * starts with; the consent dialog state is a setting of this stand-in, DOES_NOT_APPLY unless set.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    public enum ConsentDialogState {
        UNKNOWN, APPLIES, DOES_NOT_APPLY
    }

    public static ConsentDialogState consentDialogState = ConsentDialogState.DOES_NOT_APPLY;

    AppLovinSdkConfiguration() {
    }

    public ConsentDialogState getConsentDialogState() {
        return consentDialogState;
    }
}
