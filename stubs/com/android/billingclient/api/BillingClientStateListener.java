/*
 * Stand-in for the Play Billing library (billing services are not rebuilt here), with the members
 * that BillingClientLifecycle calls: the listener of the connection.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
