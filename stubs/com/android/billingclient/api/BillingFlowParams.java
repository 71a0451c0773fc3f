/*
 * Stand-in for the Play Billing library (billing services are not rebuilt here), with the members
 * that BillingClientLifecycle calls: the parameters of a billing flow, built through newBuilder().
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    final SkuDetails skuDetails;
    final String accountId;

    private BillingFlowParams(SkuDetails skuDetails, String accountId) {
        this.skuDetails = skuDetails;
        this.accountId = accountId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails skuDetails;
        private String accountId;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails, accountId);
        }
    }
}
