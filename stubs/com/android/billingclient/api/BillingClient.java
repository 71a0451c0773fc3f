/*
 * Stand-in for the Play Billing library (billing services are not rebuilt here), under the
 * obfuscated names that BillingClientLifecycle calls: the billing client. It is a store that
 * answers unpaid: a billing flow ends cancelled by the user, unless paid has been set, which only
 * the tests do. Purchases made while paid stay owned by the account for the whole process.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class b_2 {
    public static boolean paid = false;
    private static final List<Purchase> owned = new ArrayList<>();

    private final j purchasesListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private b_2(j purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static a_2 e(Context context) {
        return new a_2();
    }

    public static class a_2 {
        private j purchasesListener;

        public a_2 c(j purchasesListener) {
            this.purchasesListener = purchasesListener;
            return this;
        }

        /** Enables pending purchases; every purchase of this store completes at once. */
        public a_2 b() {
            return this;
        }

        public b_2 a() {
            return new b_2(purchasesListener);
        }
    }

    private static f ok() {
        return new f(0, "");
    }

    private static f notReady() {
        return new f(-1, "Service disconnected");
    }

    public boolean c() {
        return ready;
    }

    public void h(d_2 listener) {
        ready = true;
        listener.d(ok());
    }

    public void b() {
        ready = false;
    }

    public void a(g params, h listener) {
        if (!ready) {
            listener.f(notReady(), params.purchaseToken);
            return;
        }
        for (Purchase purchase : owned) {
            if (purchase.purchaseToken.equals(params.purchaseToken)) {
                purchase.acknowledged = true;
                listener.f(ok(), params.purchaseToken);
                return;
            }
        }
        listener.f(new f(8, "Item not owned"), params.purchaseToken);
    }

    public void f(String skuType, l listener) {
        listener.a(ready ? ok() : notReady(), new ArrayList<>(owned));
    }

    /** Answers from a background thread, as the real client does; an empty id is an unknown product. */
    public void g(k params, i listener) {
        final boolean connected = ready;
        new Thread(() -> {
            if (!connected) {
                listener.b(notReady(), null);
                return;
            }
            List<SkuDetails> details = new ArrayList<>();
            for (String sku : params.skus) {
                if (!sku.isEmpty()) {
                    details.add(new SkuDetails(sku));
                }
            }
            listener.b(ok(), details);
        }).start();
    }

    public f d(Activity activity, e params) {
        if (!ready) {
            return notReady();
        }
        mainHandler.post(() -> {
            if (!paid) {
                purchasesListener.c(new f(1, "User canceled"), null);
                return;
            }
            String token = UUID.randomUUID().toString();
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("orderId", "GPA." + UUID.randomUUID());
            json.put("packageName", activity.getPackageName());
            json.put("productId", params.skuDetails.b());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseToken", token);
            json.put("obfuscatedAccountId", params.accountId);
            String originalJson = new Gson().toJson(json);
            String signature = UUID.nameUUIDFromBytes(originalJson.getBytes(StandardCharsets.UTF_8)).toString();
            Purchase purchase = new Purchase(originalJson, signature, token);
            owned.add(purchase);
            purchasesListener.c(ok(), Collections.singletonList(purchase));
        });
        return ok();
    }
}
