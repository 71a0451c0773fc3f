/*
 * Stand-in for the Play Billing library (billing services are not rebuilt here), with the members
 * that BillingClientLifecycle calls: the result of a billing call, its code and its message.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int code;
    private final String message;

    public BillingResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getResponseCode() {
        return code;
    }

    public String getDebugMessage() {
        return message;
    }
}
