/*
 * Stand-in for the Play Billing library (billing services are not rebuilt here), under the
 * obfuscated names that BillingClientLifecycle calls: the parameters of a billing flow, built
 * through e.b().
 */
package com.android.billingclient.api;

public class e {
    final SkuDetails skuDetails;
    final String accountId;

    private e(SkuDetails skuDetails, String accountId) {
        this.skuDetails = skuDetails;
        this.accountId = accountId;
    }

    public static a_2 b() {
        return new a_2();
    }

    public static class a_2 {
        private SkuDetails skuDetails;
        private String accountId;

        public a_2 c(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public a_2 b(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public e a() {
            return new e(skuDetails, accountId);
        }
    }
}
