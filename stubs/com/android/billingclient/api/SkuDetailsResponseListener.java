/*
 * Stand-in for the Play Billing library (billing services are not rebuilt here), under the
 * obfuscated names that BillingClientLifecycle calls: the listener of a product details query.
 */
package com.android.billingclient.api;

import java.util.List;

public interface i {
    void b(f billingResult, List<SkuDetails> skuDetailsList);
}
