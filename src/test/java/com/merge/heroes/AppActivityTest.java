/*
 * Starts AppActivity under Robolectric with a log server writing to a temporary file, then waits
 * until device info, a ready rewarded ad, a stored user id and a push token have all appeared. It
 * then checks what each part leaves behind: the engine's activity, log lines under the Components,
 * Adjust, MHJNICallHelper and BillingClientLifecycle tags, two network callbacks, and an ad_fill
 * record received by the log server. The server is stopped whatever the outcome.
 */
package com.merge.heroes;

import static com.merge.heroes.TestSupport.await;
import static com.merge.heroes.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.calmenex.utils.DeviceInfo;
import com.calmenex.utils.FirebaseHelper;
import com.calmenex.utils.RewardedAdManager;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import logserver.LogServer;

/** The start: run alone with -Drobolectric.logging=stdout, it is the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startCreatesAndJoinsEveryPart() throws Exception {
        // The log server appends what it receives to this file, which the last await reads back;
        // TemporaryFolder deletes it after the test.
        File records = folder.newFile("records.log");
        // The port comes from the manifest's LOG_SERVER_URL metadata, and the server starts before
        // the activity is built, so it is already listening when the components SDK sends its
        // first records.
        LogServer server = TestSupport.startLogServer(records);
        try {
            AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
            String userIdKey = "kMHSocialUserIdUserDefaultKey";
            // These values are filled in on other threads, so await keeps idling the main looper
            // for up to ten seconds until all four hold, and fails the test otherwise.
            await(() -> DeviceInfo.isInitialized() && RewardedAdManager.getInstance().isAdReady()
                    && !Cocos2dxHelper.getStringForKey(userIdKey, "").isEmpty()
                    && !FirebaseHelper.getInstance().getFcmToken().isEmpty());

            assertSame(activity, Cocos2dxHelper.getActivity());
            assertTrue(logs("Components").contains("components sdk initialised"));
            assertTrue(logs("Adjust").contains("started with app token placeholder-app-token in production"));
            assertTrue(logs("MHJNICallHelper").contains(
                    "requestFCMTokenBack(" + FirebaseHelper.getInstance().getFcmToken() + ")"));
            // Response code 0 is the ok result that the billing client's startConnection hands
            // straight to its listener.
            assertTrue(logs("BillingClientLifecycle").contains("onBillingSetupFinished: 0 "));
            assertEquals(DeviceInfo.getDeviceRegion(), Cocos2dxHelper.getStringForKey(userIdKey, ""));
            // NetworkMonitor for the game and NetworkStateMonitor for the components SDK.
            ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
            // Counts every callback registered on the shadow ConnectivityManager, so a missing or
            // an extra registration fails here.
            assertEquals(2, shadowOf(connectivity).getNetworkCallbacks().size());
            // The ad's first load reached the log server through the components SDK.
            await(() -> TestSupport.read(records).contains("\"event\":\"ad_fill\""));
            System.out.println("AppActivity started: engine, components SDK, Adjust, push token, billing,"
                    + " network monitor, device info and rewarded ad are up");
        } finally {
            // Runs even when an await or an assertion fails, so the server does not outlive the
            // test.
            server.stop();
        }
    }
}
