/*
 * Stand-in for the Play Billing library (billing services are not rebuilt here), under the
 * obfuscated names that BillingClientLifecycle calls: a purchase, a() its original JSON, c() its
 * signature, d() whether it is acknowledged.
 */
package com.android.billingclient.api;

public class Purchase {
    private final String originalJson;
    private final String signature;
    final String purchaseToken;
    boolean acknowledged;

    Purchase(String originalJson, String signature, String purchaseToken) {
        this.originalJson = originalJson;
        this.signature = signature;
        this.purchaseToken = purchaseToken;
    }

    public String a() {
        return originalJson;
    }

    public String c() {
        return signature;
    }

    public boolean d() {
        return acknowledged;
    }
}
