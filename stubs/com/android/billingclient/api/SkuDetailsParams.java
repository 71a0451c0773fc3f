/*
 * Stand-in for the Play Billing library (billing services are not rebuilt here), under the
 * obfuscated names that BillingClientLifecycle calls: the parameters of a product details query,
 * built through k.c().
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class k {
    final List<String> skus;

    private k(List<String> skus) {
        this.skus = skus;
    }

    public static a_2 c() {
        return new a_2();
    }

    public static class a_2 {
        private List<String> skus = new ArrayList<>();

        public a_2 c(String skuType) {
            return this;
        }

        public a_2 b(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        public k a() {
            return new k(skus);
        }
    }
}
