/*
 * Stand-in for the Play Billing library (billing services are not rebuilt here), with the members
 * that BillingClientLifecycle calls: the billing client. It is a store that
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

public class BillingClient {
    public static boolean paid = false;
    private static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener purchasesListener;

        public Builder setListener(PurchasesUpdatedListener purchasesListener) {
            this.purchasesListener = purchasesListener;
            return this;
        }

        /** Enables pending purchases; every purchase of this store completes at once. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(purchasesListener);
        }
    }

    private static BillingResult ok() {
        return new BillingResult(0, "");
    }

    private static BillingResult notReady() {
        return new BillingResult(-1, "Service disconnected");
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(ok());
    }

    public void endConnection() {
        ready = false;
    }

    /** Consuming a purchase acknowledges it; the account keeps it for the whole process. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        if (!ready) {
            listener.onConsumeResponse(notReady(), params.purchaseToken);
            return;
        }
        for (Purchase purchase : owned) {
            if (purchase.purchaseToken.equals(params.purchaseToken)) {
                purchase.acknowledged = true;
                listener.onConsumeResponse(ok(), params.purchaseToken);
                return;
            }
        }
        listener.onConsumeResponse(new BillingResult(8, "Item not owned"), params.purchaseToken);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(ready ? ok() : notReady(), new ArrayList<>(owned));
    }

    /** Answers from a background thread, as the real client does; an empty id is an unknown product. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        final boolean connected = ready;
        new Thread(() -> {
            if (!connected) {
                listener.onSkuDetailsResponse(notReady(), null);
                return;
            }
            List<SkuDetails> details = new ArrayList<>();
            for (String sku : params.skus) {
                if (!sku.isEmpty()) {
                    details.add(new SkuDetails(sku));
                }
            }
            listener.onSkuDetailsResponse(ok(), details);
        }).start();
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return notReady();
        }
        mainHandler.post(() -> {
            if (!paid) {
                purchasesListener.onPurchasesUpdated(new BillingResult(1, "User canceled"), null);
                return;
            }
            String token = UUID.randomUUID().toString();
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("orderId", "GPA." + UUID.randomUUID());
            json.put("packageName", activity.getPackageName());
            json.put("productId", params.skuDetails.getSku());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseToken", token);
            json.put("obfuscatedAccountId", params.accountId);
            String originalJson = new Gson().toJson(json);
            String signature = UUID.nameUUIDFromBytes(originalJson.getBytes(StandardCharsets.UTF_8)).toString();
            Purchase purchase = new Purchase(originalJson, signature, token);
            owned.add(purchase);
            purchasesListener.onPurchasesUpdated(ok(), Collections.singletonList(purchase));
        });
        return ok();
    }
}
