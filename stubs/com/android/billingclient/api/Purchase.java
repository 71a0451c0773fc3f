/*
 * Stand-in for the Play Billing library (billing services are not rebuilt here), with the members
 * that BillingClientLifecycle calls: a purchase, its original JSON, its signature and
 * whether it is acknowledged.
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

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
