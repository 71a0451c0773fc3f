/*
 * Stand-in for the Play Billing library (billing services are not rebuilt here), under the
 * obfuscated names that BillingClientLifecycle calls: the listener of purchases made through a
 * billing flow.
 */
package com.android.billingclient.api;

import java.util.List;

public interface j {
    void c(f billingResult, List<Purchase> purchases);
}
