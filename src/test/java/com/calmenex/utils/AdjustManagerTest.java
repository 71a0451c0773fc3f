/*
 * Checks how AdjustManager turns game events into Adjust events, read back from the Adjust log,
 * and which user id goes with a session. Event names map to event tokens, and a name without a
 * token logs nothing. The session user id is the one stored under kMHSocialUserIdUserDefaultKey.
 * When that is empty, initUserId takes the advertising id, which the test sets through
 * AdvertisingIdClient.id before each test, and stores it back under the same key.
 */
package com.calmenex.utils;

import static com.merge.heroes.TestSupport.await;
import static com.merge.heroes.TestSupport.logs;
import static com.merge.heroes.TestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdjustManagerTest {
    private static final String USER_ID_KEY = "kMHSocialUserIdUserDefaultKey";

    @Before
    public void advertisingId() {
        AdvertisingIdClient.id = "ad-id-7";
    }

    @Test
    public void gameEventsMapToTheirTokens() {
        startGame();
        AdjustManager adjust = AdjustManager.getInstance();
        // Counting first lets the test look at just the lines these three calls add: two, since
        // no_such_event has no token.
        int before = logs("Adjust").size();
        adjust.trackEvent("ads_request", new String[]{"slot"}, new String[]{"shop"});
        adjust.trackEvent("no_such_event", new String[0], new String[0]);
        adjust.trackPurchase("coins_100", 0.99, "USD");
        List<String> lines = logs("Adjust");
        assertEquals(before + 2, lines.size());
        // Callback parameters pair names with values by index, and only the purchase carries
        // revenue and currency.
        assertTrue(lines.get(before), lines.get(before).startsWith(
                "event placeholder-ads-request revenue null null callback {slot=shop} session {U="));
        assertTrue(lines.get(before + 1), lines.get(before + 1).startsWith(
                "event placeholder-purchase revenue 0.99 USD callback {}"));
        assertNotNull(adjust.getAdid());
    }

    /**
     * Tracks one more event and returns what follows {U= on its log line, up to the line's last
     * character.
     */
    private static String lastSessionUserId() {
        AdjustManager.getInstance().trackEvent("ad_fill", new String[0], new String[0]);
        List<String> lines = logs("Adjust");
        String line = lines.get(lines.size() - 1);
        return line.substring(line.indexOf("{U=") + 3, line.length() - 1);
    }

    @Test
    public void userIdIsTheStoredOneElseTheCachedDeviceId() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE)
                .edit().putString(USER_ID_KEY, "social-42").commit();
        startGame();
        assertEquals("social-42", lastSessionUserId());
        assertEquals("social-42", Cocos2dxHelper.getStringForKey(USER_ID_KEY, ""));

        // Waits for the device info before clearing the stored id. initUserId then falls back to
        // ad-id-7 and writes it to the stored key.
        await(DeviceInfo::isInitialized);
        Cocos2dxHelper.setStringForKey(USER_ID_KEY, "");
        AdjustManager.getInstance().initUserId();
        assertEquals("ad-id-7", lastSessionUserId());
        assertEquals("ad-id-7", Cocos2dxHelper.getStringForKey(USER_ID_KEY, ""));
    }
}
