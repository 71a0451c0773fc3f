/*
 * Checks RewardedAdManager's loading, showing, consent and retries by counting the loadAd lines in
 * the MaxRewardedAd log. A watched ad rewards the player, reports revenue to Adjust and loads the
 * next ad. When consent applies, loading waits for the dialog's answer. A failed load is tried
 * again after a delay that doubles each time. AppLovinSdkConfiguration.consentDialogState is
 * static, so it is reset after each test.
 */
package com.calmenex.utils;

import static com.merge.heroes.TestSupport.logs;
import static com.merge.heroes.TestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkConfiguration.ConsentDialogState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdManagerTest {
    @After
    public void consentDoesNotApply() {
        AppLovinSdkConfiguration.consentDialogState = ConsentDialogState.DOES_NOT_APPLY;
    }

    /**
     * Counts every loadAd since the start of the test, so each test checks running totals.
     */
    private static long loads() {
        return logs("MaxRewardedAd").stream().filter(line -> line.startsWith("loadAd")).count();
    }

    @Test
    public void watchedAdRewardsThePlayerAndLoadsTheNext() {
        startGame();
        shadowOf(Looper.getMainLooper()).idle();
        RewardedAdManager ads = RewardedAdManager.getInstance();
        assertTrue(ads.isAdReady());

        ads.showAd();
        // Showing uses up the loaded ad, so the manager isn't ready until the next load completes.
        assertFalse(ads.isAdReady());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> game = logs("MHJNICallHelper");
        // The game hears adsPlayLogEvent and the reward callback, and the revenue goes to Adjust
        // as AppLovin ad revenue for the rewarded placement.
        assertTrue(game.containsAll(List.of("adsPlayLogEvent()", "maxDidRewardUserForAdCallBack(1, success)")));
        assertTrue(logs("Adjust").stream().anyMatch(line -> line.startsWith(
                "ad revenue applovin_max_sdk 0.01 USD network AppLovin unit YOUR_MAX_AD_UNIT_ID placement rewarded")));
        // Two loads: the one at start and the one after the shown ad.
        assertEquals(2, loads());
        assertTrue(ads.isAdReady());
    }

    @Test
    public void consentDialogSetsTheAnswer() {
        AppLovinSdkConfiguration.consentDialogState = ConsentDialogState.APPLIES;
        startGame();
        RewardedAdManager ads = RewardedAdManager.getInstance();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With consent applying, the start shows the dialog and doesn't load until the dialog is
        // answered.
        assertEquals(0, loads());
        // Accepting stores consent in AppLovin's privacy settings and starts the first load.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loads());
        assertTrue(AppLovinPrivacySettings.hasUserConsent(null));
        assertTrue(ads.getUserConsent());

        // initSdk shows the dialog again, and declining clears the stored consent.
        ads.initSdk();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppLovinPrivacySettings.hasUserConsent(null));

        // setUserConsent writes straight to the privacy settings, with no dialog.
        ads.setUserConsent(true);
        assertTrue(AppLovinPrivacySettings.hasUserConsent(null));
        ads.showMediationDebugger2();
        assertEquals(List.of("mediation debugger shown, provider max"), logs("AppLovinSdk"));
    }

    @Test
    public void failedLoadIsTriedAgainAfterAGrowingDelay() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, the load at start fails.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        startGame();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loads());
        assertFalse(RewardedAdManager.getInstance().isAdReady());

        // The start took a few milliseconds after the failure: 2 s later, then 4 s after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(1, loads());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, loads());
        // The retry ran at about 2.0 s, so 2.1 s shows two loads. The next waits 4 s more, about
        // 6.0 s, so there are still two loads at 5.8 s and three at 6.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3700));
        assertEquals(2, loads());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(3, loads());
        // Failed loads log no ad_fill event to Firebase.
        assertFalse(logs("FirebaseAnalytics").stream().anyMatch(line -> line.startsWith("logEvent ad_fill")));
    }
}
