/*
 * Drives the billing singleton and checks the calls it makes to the game, read from the
 * MHJNICallHelper log through calls(). Without payment a details query ends by closing the waiting
 * popup with removePaymentWaitingPopFull. With payment it instead sends the purchase JSON to
 * sendPurchaseInfoToVerify, and queryPurchases sends it again until it is acknowledged. The static
 * BillingClient.paid flag chooses between the two and is reset after each test, so one test's
 * purchase can't carry into the next.
 */
package com.calmenex.billing;

import static com.merge.heroes.TestSupport.await;
import static com.merge.heroes.TestSupport.logs;
import static com.merge.heroes.TestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BillingClientLifecycleTest {
    private BillingClientLifecycle billing;

    @Before
    public void start() {
        billing = BillingClientLifecycle.getInstance(startGame().getApplication());
    }

    @After
    public void unpaid() {
        BillingClient.paid = false;
    }

    /**
     * Keeps the game calls whose text starts with name, in log order, so the size of the list is
     * how many times that call was made.
     */
    private static List<String> calls(String name) {
        return logs("MHJNICallHelper").stream().filter(call -> call.startsWith(name)).collect(Collectors.toList());
    }

    @Test
    public void unpaidPurchaseClosesThePopup() {
        billing.setPurchaseUserId("player-7");
        billing.querySkuDetails("coins_100");
        // querySkuDetails finishes asynchronously, so the test waits for the popup to close before
        // it reads the details map.
        await(() -> calls("removePaymentWaitingPopFull").size() == 1);
        assertEquals("coins_100", billing.skuDetailsLiveData.getValue().get("coins_100").getSku());
        assertTrue(logs("BillingClientLifecycle").contains("launchBillingFlow: BillingResponse 0 "));

        // An unknown product gives an empty list.
        billing.querySkuDetails("");
        // An empty product id still ends the flow with a second close, and nothing is sent for
        // verification.
        await(() -> calls("removePaymentWaitingPopFull").size() == 2);
        assertTrue(calls("sendPurchaseInfoToVerify").isEmpty());
    }

    @Test
    public void paidPurchaseIsVerifiedRestoredAndAcknowledged() {
        BillingClient.paid = true;
        billing.setPurchaseUserId("player-7");
        billing.querySkuDetails("coins_100");
        await(() -> calls("sendPurchaseInfoToVerify").size() == 1);
        String call = calls("sendPurchaseInfoToVerify").get(0);
        // The call text holds the purchase JSON, so the cut runs from after the first '(' through
        // the first '}' and parses that as a map.
        Map<?, ?> purchase = new Gson().fromJson(call.substring(call.indexOf('(') + 1, call.indexOf('}') + 1), Map.class);
        assertEquals("coins_100", purchase.get("productId"));
        assertEquals("player-7", purchase.get("obfuscatedAccountId"));
        assertTrue(calls("removePaymentWaitingPopFull").isEmpty());

        billing.queryPurchases();
        // A purchase that isn't acknowledged is sent for verification again by queryPurchases,
        // which makes two calls.
        assertEquals(2, calls("sendPurchaseInfoToVerify").size());
        billing.acknowledgePurchase((String) purchase.get("purchaseToken"));
        assertTrue(logs("BillingClientLifecycle").contains("Acknowledge purchase response code: 0 "));
        billing.queryPurchases();
        // Once acknowledged, the same query adds no call, so the count stays at 2, and the status
        // line counts 1 acknowledged and 0 unacknowledged.
        assertEquals(2, calls("sendPurchaseInfoToVerify").size());
        assertTrue(logs("BillingClientLifecycle").contains("logAcknowledgementStatus: acknowledged=1 unacknowledged=0"));
    }

    @Test
    public void everyFailedDetailsQueryClosesThePopup() {
        // With the client destroyed, the details query still closes the popup, while
        // queryPurchases and launchBillingFlow only log that the client isn't ready.
        billing.destroy();
        billing.querySkuDetails("coins_100");
        await(() -> !calls("removePaymentWaitingPopFull").isEmpty());
        billing.queryPurchases();
        billing.launchBillingFlow("coins_100");
        List<String> lines = logs("BillingClientLifecycle");
        assertTrue(lines.contains("queryPurchases: BillingClient is not ready"));
        assertTrue(lines.contains("launchBillingFlow: BillingClient is not ready"));

        // Each failure code, passed straight to handleSkuDetailsResponse with null details, must
        // close the popup at least once more.
        for (int code : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 12}) {
            int closed = calls("removePaymentWaitingPopFull").size();
            billing.handleSkuDetailsResponse(new BillingResult(code, "failed"), null);
            assertTrue("code " + code, calls("removePaymentWaitingPopFull").size() > closed);
        }
        int closed = calls("removePaymentWaitingPopFull").size();
        // A success code with null details closes the popup exactly once and leaves the details
        // map empty.
        billing.handleSkuDetailsResponse(new BillingResult(0, ""), null);
        assertEquals(closed + 1, calls("removePaymentWaitingPopFull").size());
        assertTrue(billing.skuDetailsLiveData.getValue().isEmpty());
    }
}
