/*
 * Stand-in for the Play Billing library (billing services are not rebuilt here), with the members
 * that BillingClientLifecycle calls: the parameters of a consumption, built through newBuilder().
 */
package com.android.billingclient.api;

public class ConsumeParams {
    final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            return new ConsumeParams(purchaseToken);
        }
    }
}
