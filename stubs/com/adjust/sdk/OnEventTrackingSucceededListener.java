/*
 * Stand-in for the Adjust attribution SDK (attribution services are not rebuilt here): a listener
 * that AdjustConfig keeps; this stand-in calls none.
 */
package com.adjust.sdk;


public interface OnEventTrackingSucceededListener {
    void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData);
}
