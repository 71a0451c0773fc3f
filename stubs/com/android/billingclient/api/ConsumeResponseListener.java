/*
 * Stand-in for the Play Billing library (billing services are not rebuilt here), under the
 * obfuscated names that BillingClientLifecycle calls: the listener of an acknowledgement.
 */
package com.android.billingclient.api;

public interface h {
    void f(f billingResult, String purchaseToken);
}
