/*
 * Stand-in for the Play Billing library (billing services are not rebuilt here), under the
 * obfuscated names that BillingClientLifecycle calls: the listener of the connection.
 */
package com.android.billingclient.api;

public interface d_2 {
    void d(f billingResult);

    void e();
}
