/*
 * Stand-in for the Play Billing library (billing services are not rebuilt here), under the
 * obfuscated names that BillingClientLifecycle calls: the parameters of an acknowledgement, built
 * through g.b().
 */
package com.android.billingclient.api;

public class g {
    final String purchaseToken;

    private g(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static a_2 b() {
        return new a_2();
    }

    public static class a_2 {
        private String purchaseToken;

        public a_2 b(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public g a() {
            return new g(purchaseToken);
        }
    }
}
