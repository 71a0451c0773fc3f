/*
 * Stand-in for the Play Billing library (billing services are not rebuilt here), under the
 * obfuscated names that BillingClientLifecycle calls: the result of a billing call, b() its code
 * and a() its message.
 */
package com.android.billingclient.api;

public class f {
    private final int code;
    private final String message;

    public f(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int b() {
        return code;
    }

    public String a() {
        return message;
    }
}
