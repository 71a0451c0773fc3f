/*
 * Runs a single-item in-app purchase around `billingClient` as a singleton lifecycle observer.
 * querySkuDetails(sku) remembers the SKU and requests its details; onSkuDetailsResponse posts the
 * reply to the main thread, where handleSkuDetailsResponse stores the details in skuDetailsLiveData
 * and at once calls launchBillingFlow for the remembered SKU. Purchase results reach
 * onPurchasesUpdated, and queryPurchases results reach onQueryPurchasesResponse; both go through
 * processPurchases to verifyPurchases, which hands each purchase that is not acknowledged to
 * MHJNICallHelper for verification. create() must run first because
 * `billingClient` is only assigned there, and setActivity must run before a flow is launched.
 * Cancellations and failures close the waiting popup through
 * MHJNICallHelper.removePaymentWaitingPopFull.
 */
package com.calmenex.billing;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.merge.heroes.MHJNICallHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This one object is passed as the listener to the builder's setListener and to every
 * `billingClient` call (startConnection, consumeAsync, queryPurchasesAsync, querySkuDetailsAsync),
 * so all results come back to the overrides below.
 */
public class BillingClientLifecycle implements LifecycleObserver, PurchasesUpdatedListener,
        BillingClientStateListener, PurchasesResponseListener, SkuDetailsResponseListener,
        ConsumeResponseListener {
    private static final String TAG = "BillingClientLifecycle";

    /**
     * 单例
     */
    private static volatile BillingClientLifecycle instance;

    /**
     * Only used in create to build the client.
     */
    private Application application;
    /**
     * Set through setActivity; launchBillingFlow passes it to billingClient.launchBillingFlow.
     */
    private Activity activity;

    /**
     * Handler on the main looper; onSkuDetailsResponse posts through it because LiveData.setValue
     * in handleSkuDetailsResponse must run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // 下单时传给 Google Play 的用户 id
    private String purchaseUserId = "";

    private BillingClient billingClient;

    // 最近一次查询的 SKU，查询成功后用它启动购买流程
    private String currentSku;
    /**
     * Always holds just the SKU of the latest querySkuDetails call, and its size is the expected
     * count checked in onSkuDetailsResponse.
     */
    private List<String> pendingSkus = new ArrayList<>();

    /**
     * 最近一次查询得到的商品详情，以 SKU 为键
     */
    public MutableLiveData<Map<String, SkuDetails>> skuDetailsLiveData = new MutableLiveData<>();

    /**
     * Only the first call's application is kept; later calls return the same instance and ignore
     * their argument. The inner null check stops two threads that both saw null from building two
     * instances.
     */
    public static BillingClientLifecycle getInstance(Application application) {
        if (instance == null) {
            synchronized (BillingClientLifecycle.class) {
                if (instance == null) {
                    instance = new BillingClientLifecycle(application);
                }
            }
        }
        return instance;
    }

    private BillingClientLifecycle(Application application) {
        this.application = application;
    }

    /**
     * 创建账单客户端并开始连接。
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        Log.d(TAG, "ON_CREATE");
        // Passes this object to the builder as the purchases listener, enables pending purchases,
        // then builds the client.
        BillingClient.Builder builder = BillingClient.newBuilder(application);
        builder.setListener(this);
        builder.enablePendingPurchases();
        billingClient = builder.build();
        // The connection is only started when the client is not ready.
        if (!billingClient.isReady()) {
            Log.d(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
    }

    /**
     * Only logs the code and message. No flag is set here, so queryPurchases and launchBillingFlow
     * check isReady() themselves instead.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);
    }

    /**
     * 销毁时
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        Log.d(TAG, "ON_DESTROY");
        // endConnection() is only called when the client is ready.
        if (billingClient.isReady()) {
            Log.d(TAG, "BillingClient can only be used once -- closing connection");
            // BillingClient can only be used once.
            // After calling endConnection(), we must create a new BillingClient.
            billingClient.endConnection();
        }
    }

    /**
     * Calls startConnection(this) again on the same client whenever it is not ready, so every
     * disconnection can start a new attempt.
     */
    @Override
    public void onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected");
        // Restart the connection right away.
        if (!billingClient.isReady()) {
            Log.d(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 确认商品全流程
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() == 0) {
            Log.d(TAG, "Acknowledge purchase response code: " +
                    billingResult.getResponseCode() +
                    " " +
                    billingResult.getDebugMessage());
        }
    }

    /**
     * Consumes the purchase, which also acknowledges it: builds parameters holding only the token
     * and passes this object as the callback, so the outcome arrives in onConsumeResponse.
     * isReady() is not checked first.
     */
    public void acknowledgePurchase(String purchaseToken) {
        Log.d(TAG, "acknowledgePurchase");
        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        builder.setPurchaseToken(purchaseToken);
        ConsumeParams consumeParams = builder.build();
        billingClient.consumeAsync(consumeParams, this);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 购买流程
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 购买结果回调：成功时处理购买，取消或失败时关闭等待弹窗。
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult == null) {
            Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        Log.d(TAG, String.format("onPurchasesUpdated: %s %s", responseCode, debugMessage));
        // On 0 the purchases are forwarded. 1, 7 and 5 only close the waiting popup. Any other
        // code gets just the log line above, so the popup stays open.
        switch (responseCode) {
            case 0:
                // Both branches reach processPurchases; with null it only logs.
                if (purchases == null) {
                    Log.d(TAG, "onPurchasesUpdated: null purchase list");
                    processPurchases(null);
                } else {
                    processPurchases(purchases);
                }
                break;
            case 1:
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                MHJNICallHelper.removePaymentWaitingPopFull();
                break;
            case 7:
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
                MHJNICallHelper.removePaymentWaitingPopFull();
                break;
            case 5:
                Log.e(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                MHJNICallHelper.removePaymentWaitingPopFull();
                break;
        }
    }

    // Receives the purchases returned by queryPurchases().
    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
        processPurchases(purchases);
    }

    /**
     * 调度商品详情响应
     */
    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        mainHandler.post(() -> {
            dispatchSkuDetails(billingResult, skuDetailsList);
        });
    }

    private void dispatchSkuDetails(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        handleSkuDetailsResponse(billingResult, skuDetailsList);
    }

    /**
     * 处理购买列表。
     */
    private void processPurchases(List<Purchase> purchasesList) {
        if (null != purchasesList) {
            Log.d(TAG, "processPurchases: " + purchasesList.size() + " purchase(s)");
            verifyPurchases(purchasesList);
        } else {
            Log.d(TAG, "processPurchases: with no purchases");
        }
    }

    /**
     * 将未确认的购买交给原生层验证，并记录已确认与未确认的数量。
     */
    private void verifyPurchases(List<Purchase> purchases) {
        int acknowledged = 0;
        int unacknowledged = 0;
        for (Purchase purchase : purchases) {
            if (!purchase.isAcknowledged()) {
                Log.d(TAG, " originalJson: " + purchase.getOriginalJson());
                Log.d(TAG, " signature: " + purchase.getSignature());
                MHJNICallHelper.sendPurchaseInfoToVerify(purchase.getOriginalJson(), purchase.getSignature());
                unacknowledged += 1;
            } else {
                acknowledged += 1;
            }
        }
        Log.d(TAG, "logAcknowledgementStatus: acknowledged=" + acknowledged + " unacknowledged=" + unacknowledged);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 查询流程
    ///////////////////////////////////////////////////////////////////////////

    // 查询应用内商品的已有购买。
    public void queryPurchases() {
        if (!billingClient.isReady()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
            return;
        }

        Log.d(TAG, ": INAPPqueryPurchases");
        billingClient.queryPurchasesAsync("inapp", this);
    }

    // 初始化买入流程的商品详情
    public void querySkuDetails(String sku) {
        // A second call before the reply replaces currentSku and the list, so only the latest SKU
        // gets its flow launched.
        currentSku = sku;
        pendingSkus.clear();
        pendingSkus.add(sku);
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setType("inapp");
        builder.setSkusList(pendingSkus);
        SkuDetailsParams skuDetailsParams = builder.build();
        // The reply comes back through onSkuDetailsResponse, which hands it on to the main thread.
        billingClient.querySkuDetailsAsync(skuDetailsParams, this);
    }

    /**
     * 启动账单流程
     */
    public void launchBillingFlow(String sku) {
        if (!billingClient.isReady()) {
            Log.e(TAG, "launchBillingFlow: BillingClient is not ready");
            return;
        }

        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSkuDetails(skuDetailsLiveData.getValue().get(sku));
        builder.setObfuscatedAccountId(purchaseUserId);

        BillingFlowParams flowParams = builder.build();
        BillingResult billingResponse = billingClient.launchBillingFlow(activity, flowParams);
        Log.d(TAG, "launchBillingFlow: BillingResponse " + billingResponse.getResponseCode() + " " + billingResponse.getDebugMessage());
    }

    /**
     * 设置当前Activity以启动账单流程。
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 设置商家中自己管理的用户id，用于在谷歌下订单时候使用
     */
    public void setPurchaseUserId(String userId) {
        Log.d(TAG, "Set purchase user id: " + userId);
        purchaseUserId = userId;
    }

    /**
     * Example: querySkuDetails("coins_100") makes pendingSkus one item, so 1 is expected. A reply
     * of code 0 with one detail whose SKU is "coins_100" builds a one-entry map, launches the flow
     * and logs "Found 1". Every non-zero code closes the waiting popup.
     */
    public void handleSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult == null) {
            Log.wtf(TAG, "onSkuDetailsResponse: null BillingResult");
            return;
        }
        int response = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        switch (response) {
            case 0:
                Log.i(TAG, "onSkuDetailsResponse: " + response + " " + debugMessage);

                int expectedSkuDetailsCount = pendingSkus.size();

                // A null list publishes an empty map, so observers see no details.
                if (skuDetailsList == null) {
                    skuDetailsLiveData.setValue(Collections.emptyMap());
                    MHJNICallHelper.removePaymentWaitingPopFull();
                    Log.e(TAG,
                            "onSkuDetailsResponse: " +
                                    "Expected " + expectedSkuDetailsCount + ", " +
                                    "Found null SkuDetails. " +
                                    "Check to see if the SKUs you requested are correctly published " +
                                    "in the Google Play Console."
                    );
                } else if(skuDetailsList.size()==0) {
                    // An empty list closes the popup, but skuDetailsLiveData keeps its previous
                    // map.
                    MHJNICallHelper.removePaymentWaitingPopFull();
                } else {
                    Map<String, SkuDetails> newSkuDetailsListMap = new HashMap<String, SkuDetails>();
                    for (SkuDetails skuDetails : skuDetailsList) {
                        // Keyed by SKU. Details sharing a SKU keep only the last one, which then
                        // shows up in the count check below as a mismatch.
                        newSkuDetailsListMap.put( skuDetails.getSku(), skuDetails);
                    }

                    skuDetailsLiveData.setValue(newSkuDetailsListMap);

                    // The flow starts before the count check, so a mismatch is only logged and
                    // does not stop the purchase.
                    launchBillingFlow(currentSku);

                    int skuDetailsCount = newSkuDetailsListMap.size();
                    if (skuDetailsCount == expectedSkuDetailsCount) {
                        Log.i(TAG, "onSkuDetailsResponse: Found " + skuDetailsCount + " SkuDetails");
                    } else {
                        Log.e(TAG,
                                "onSkuDetailsResponse: " +
                                        "Expected " + expectedSkuDetailsCount + ", " +
                                        "Found " + skuDetailsCount + " SkuDetails. " +
                                        "Check to see if the SKUs you requested are correctly published " +
                                        "in the Google Play Console."
                        );
                    }
                }
                break;
            case -1:
            case 2:
                MHJNICallHelper.removePaymentWaitingPopFull();
                Log.wtf(TAG, "onSkuDetailsResponse: " + response + " Inerternet Error");
                // falls through to the general error handling below
            case 3:
            case 4:
            case 5:
            case 6:
                MHJNICallHelper.removePaymentWaitingPopFull();
                Log.e(TAG, "onSkuDetailsResponse: " + response + " ERROR");
                break;
            // 1 gets an info log rather than an error, but like the others it closes the popup.
            case 1:
                MHJNICallHelper.removePaymentWaitingPopFull();
                Log.i(TAG, "onSkuDetailsResponse: " + response + " " + debugMessage);
                break;
            // Codes not listed above still close the popup, so the waiting UI never stays up after
            // a non-zero reply.
            default:
                MHJNICallHelper.removePaymentWaitingPopFull();
                Log.wtf(TAG, "onSkuDetailsResponse: " + response + " " + debugMessage);
                break;
        }
    }
}
